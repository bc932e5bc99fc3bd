/*
 * The module catalogue: every controller model the program knows (CPUs, I/O and communication
 * modules, bases, drives, motion and Protos X modules) with its module id (the id the controller
 * reports for the hardware), part number, description, image group and implementing class. Each
 * family is an enum of ModelDef; the static lookups search all families by part number, by id or
 * by implementing class. A model whose class is not part of this installation is listed but not
 * available, and creating it fails.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.LocationSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface AdcModuleDefine {

    /**
     * One catalogue entry.
     */
    public interface ModelDef extends AdcModuleDefine {
        /** The module id reported by the controller for this model. */
        int getId();

        /** The part number, e.g. "P3-550". */
        String getPartNumber();

        String getDescription();

        /** The folder of the model's images, e.g. "p3". */
        String getGroupName();

        /** The class that implements the model, or null when it is not installed. */
        Class<?> getModelClass();

        /** The enum constant name of the entry. */
        String name();

        /** The enum family of the entry. */
        Class<?> getDeclaringClass();

        /**
         * Whether the model can be created in this installation.
         */
        default boolean isAvailable() {
            return getModelClass() != null;
        }

        /**
         * Whether a base of this model names itself (rather than by its power supply).
         */
        default boolean isMutable() {
            return false;
        }

        /**
         * The model whose projects this model shares, under which the portable-media transfer
         * groups it; a model with none stands for itself.
         */
        default ModelDef getEquivalent() {
            return this;
        }

        /**
         * Creates and initializes a new object of this model.
         */
        default Object createModelObject() {
            Class<?> modelClass = getModelClass();
            if (modelClass == null) {
                throw new LocationSource.UnavailableModelException(this);
            }
            try {
                Object object = modelClass.getDeclaredConstructor().newInstance();
                if (object instanceof AdcModule) {
                    ((AdcModule) object).setModelDef(this);
                }
                if (object instanceof LocationSource) {
                    ((LocationSource) object).init();
                }
                return object;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + getPartNumber(), e);
            }
        }
    }

    /**
     * A model of a PLC family (P1000, P2000, P3000).
     */
    public interface PlcModelDef extends ModelDef {
        /** The marker interface implemented by all modules of the family. */
        Class<?> getPlcFamilyClass();

        /** The family logo text shown on print-outs and views. */
        String getLogo();

        /** Whether the model has an LCD display. */
        default boolean hasDisplay() {
            Class<?> c = getModelClass();
            return c != null && AdcHubModule.LcdInterface.class.isAssignableFrom(c);
        }

        /** Whether the model has a port for portable media (USB or SD). */
        default boolean supportsPortableMedia() {
            Class<?> c = getModelClass();
            return c != null && AdcCpuModule.PortableMediaInterface.class.isAssignableFrom(c);
        }
    }

    /**
     * A model of a stackable module whose first module also makes its base.
     */
    public interface StackableModelDef extends ModelDef {
        AdcBaseChassis createBase();
    }

    /**
     * A model that forms a base group of its own (a motion module, a coupler).
     */
    public interface GroupedModelDef extends ModelDef {
        AdcBaseGroup createGroup(int groupNumber);
    }

    /**
     * Resolves and caches the implementing classes by name.
     */
    final class Classes {
        private static final Map<String, Class<?>> resolved = new HashMap<>();

        private Classes() {
        }

        static synchronized Class<?> forName(String name) {
            if (name == null) {
                return null;
            }
            if (!resolved.containsKey(name)) {
                Class<?> c;
                try {
                    c = Class.forName(name, false, AdcModuleDefine.class.getClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    c = null;
                }
                resolved.put(name, c);
            }
            return resolved.get(name);
        }

        static String partNumber(String enumName) {
            return enumName.replace('_', '-');
        }
    }

    static final String PLC = "com.renlalio.common.model.plc.";

    public enum P3ModelDef implements PlcModelDef {
        P3_550(0x3101, "CPU, 2 serial, 2 Ethernet, USB, LCD", "AdcModule_P3_550"),
        P3_550E(0x3102, "CPU, 2 Ethernet, USB, LCD", "AdcModule_P3_550E"),
        P3_530(0x3103, "CPU, 2 serial, Ethernet", null),
        P3_622(0x3104, "CPU, Ethernet, serial, USB, LCD", "AdcModule_P3_622"),
        P3_RS(0x3110, "Remote slave, serial", null),
        P3_RX(0x3111, "Remote slave, Ethernet", null),
        P3_ESCM(0x3120, "Ethernet/serial communication module", null),
        P3_SCM(0x3121, "Serial communication module", null),
        P3_EX(0x3130, "Expansion module", "AdcExpansionModule"),
        P3_HSI(0x3140, "High-speed input module", null),
        P3_HSO(0x3141, "High-speed pulse output module", "AdcModule_P3_HSO"),
        P3_64ND3(0x3201, "64-point 12-24 VDC sink/source input", "AdcModule_P3_64ND3"),
        P3_64TD1(0x3202, "64-point 12-24 VDC sinking output", "AdcModule_P3_64TD1"),
        P3_64TD2(0x3203, "64-point 12-24 VDC sourcing output", "AdcModule_P3_64TD2"),
        P3_8AD4DA_1(0x3301, "8-channel current input, 4-channel current output", "AdcModule_P3_8AD4DA_1"),
        P3_8AD4DA_2(0x3302, "8-channel voltage input, 4-channel voltage output", "AdcModule_P3_8AD4DA_2"),
        P3_05B(0x3405, "5-slot base", "P3Chassis$B05"),
        P3_08B(0x3408, "8-slot base", "P3Chassis$B08"),
        P3_11B(0x340B, "11-slot base", "P3Chassis$B11");

        private final int id;
        private final String description;
        private final String className;

        P3ModelDef(int id, String description, String className) {
            this.id = id;
            this.description = description;
            this.className = className == null ? null : PLC + className;
        }

        @Override public int getId() { return id; }
        @Override public String getPartNumber() { return Classes.partNumber(name()); }
        @Override public String getDescription() { return description; }
        @Override public String getGroupName() { return "p3"; }
        @Override public Class<?> getModelClass() { return Classes.forName(className); }
        @Override public boolean isMutable() { return name().endsWith("B"); }
        @Override public Class<?> getPlcFamilyClass() { return AdcP3Module.class; }
        @Override public String getLogo() { return "P3000"; }
    }

    public enum P2ModelDef implements PlcModelDef {
        P2_550(0x2101, "CPU, 2 Ethernet, 2 serial, SD, LCD", "p2.AdcModule_P2_550"),
        P2_622(0x2102, "CPU, 2 Ethernet, serial, SD, LCD", "p2.AdcModule_P2_622"),
        P2_722(0x2103, "CPU, 2 Ethernet, serial, SD, LCD", "p2.AdcModule_P2_722"),
        P2_412(0x2104, "CPU, Ethernet, serial", "p2.AdcModule_P2_412"),
        P2_RS(0x2110, "Remote slave, serial", null),
        P2_RX(0x2111, "Remote slave, Ethernet", null),
        P2_ESCM(0x2120, "Ethernet/serial communication module", "p2.AdcModule_P2_ESCM"),
        P2_SCM(0x2121, "Serial communication module", "p2.AdcModule_P2_SCM"),
        P2_HSI(0x2140, "High-speed input module", "p2.AdcModule_P2_HSI"),
        P2_HSO(0x2141, "High-speed pulse output module", "p2.AdcModule_P2_HSO"),
        P2_HSC(0x2142, "High-speed counter module", "p2.AdcModule_P2_HSC"),
        P2_08NAS(0x2201, "8-point 100-240 VAC isolated input", "p2.AdcModule_P2_08NAS"),
        P2_08ND3(0x2202, "8-point 12-24 VDC sink/source input", "p2.AdcModule_P2_08ND3"),
        P2_08ND3_1(0x2203, "8-point 12-24 VDC sink/source fast input", "p2.AdcModule_P2_08ND3_1"),
        P2_08NE3(0x2204, "8-point 24 VAC/VDC sink/source input", "p2.AdcModule_P2_08NE3"),
        P2_08SIM(0x2205, "8-point input simulator", "p2.AdcModule_P2_08SIM"),
        P2_06TRS(0x2211, "6-point isolated relay output", "p2.AdcModule_P2_06TRS"),
        P2_08TAS(0x2212, "8-point 100-240 VAC isolated output", "p2.AdcModule_P2_08TAS"),
        P2_08TD1P(0x2213, "8-point 12-24 VDC sinking protected output", "p2.AdcModule_P2_08TD1P"),
        P2_08TD1S(0x2214, "8-point 12-24 VDC isolated sinking output", "p2.AdcModule_P2_08TD1S"),
        P2_08TD2P(0x2215, "8-point 12-24 VDC sourcing protected output", "p2.AdcModule_P2_08TD2P"),
        P2_08TD2S(0x2216, "8-point 12-24 VDC isolated sourcing output", "p2.AdcModule_P2_08TD2S"),
        P2_08TEPS(0x2217, "8-point 24 VDC protected relay output", "p2.AdcModule_P2_08TEPS"),
        P2_06ADHS(0x2301, "6-channel high-speed analog input", "p2.AdcModule_P2_06ADHS"),
        P2_06RTD(0x2302, "6-channel RTD input", "p2.AdcModule_P2_06RTD"),
        P2_08NTC(0x2303, "8-channel thermistor input", "p2.AdcModule_P2_08NTC"),
        P2_08AD_1(0x2311, "8-channel current input", "p2.AdcModule_P2_08AD_1"),
        P2_08AD_2(0x2312, "8-channel voltage input", "p2.AdcModule_P2_08AD_2"),
        P2_08ADL_1(0x2313, "8-channel current input, low cost", "p2.AdcModule_P2_08ADL_1"),
        P2_08ADL_2(0x2314, "8-channel voltage input, low cost", "p2.AdcModule_P2_08ADL_2"),
        P2_08ADS_1(0x2315, "8-channel isolated current input", "p2.AdcModule_P2_08ADS_1"),
        P2_08ADS_2(0x2316, "8-channel isolated voltage input", "p2.AdcModule_P2_08ADS_2"),
        P2_08DA_1(0x2321, "8-channel current output", "p2.AdcModule_P2_08DA_1"),
        P2_08DA_2(0x2322, "8-channel voltage output", "p2.AdcModule_P2_08DA_2"),
        P2_08DAL_1(0x2323, "8-channel current output, low cost", "p2.AdcModule_P2_08DAL_1"),
        P2_08DAL_2(0x2324, "8-channel voltage output, low cost", "p2.AdcModule_P2_08DAL_2"),
        P2_8AD4DA_1(0x2331, "8-channel current input, 4-channel current output", "p2.AdcModule_P2_8AD4DA_1"),
        P2_8AD4DA_2(0x2332, "8-channel voltage input, 4-channel voltage output", "p2.AdcModule_P2_8AD4DA_2"),
        P2_04B(0x2404, "4-slot base", "P2Chassis$B04"),
        P2_07B(0x2407, "7-slot base", "P2Chassis$B07"),
        P2_09B(0x2409, "9-slot base", "P2Chassis$B09"),
        P2_11B(0x240B, "11-slot base", "P2Chassis$B11");

        private final int id;
        private final String description;
        private final String className;

        P2ModelDef(int id, String description, String className) {
            this.id = id;
            this.description = description;
            this.className = className == null ? null : PLC + className;
        }

        @Override public int getId() { return id; }
        @Override public String getPartNumber() { return Classes.partNumber(name()); }
        @Override public String getDescription() { return description; }
        @Override public String getGroupName() { return "p2"; }
        @Override public Class<?> getModelClass() { return Classes.forName(className); }
        @Override public boolean isMutable() { return name().endsWith("B"); }
        @Override public Class<?> getPlcFamilyClass() { return AdcP2Module.class; }
        @Override public String getLogo() { return "P2000"; }
    }

    public enum P1ModelDef implements PlcModelDef {
        P1_540(0x1101, "CPU, Ethernet, 2 serial", "p1.AdcModule_P1_540"),
        P1_550(0x1102, "CPU, 2 Ethernet, 2 serial", "p1.AdcModule_P1_550"),
        P1_550HS(0x1103, "CPU, 2 Ethernet, 2 serial, high-speed I/O", "p1.AdcModule_P1_550HS"),
        P1_520(0x1104, "CPU, serial", "p1.AdcModule_P1_520"),
        P1_622(0x1105, "CPU, Ethernet, serial", "p1.AdcModule_P1_622"),
        P1_412(0x1106, "CPU, Ethernet, serial", "p1.AdcModule_P1_412"),
        P1_1011DR(0x1111, "Brick CPU, 10 inputs, 11 relay outputs", "p1.AdcModule_P1_1011DR"),
        P1_1011DR1(0x1112, "Brick CPU, 10 inputs, 11 relay outputs, 1 analog", "p1.AdcModule_P1_1011DR1"),
        P1_1011DR2(0x1113, "Brick CPU, 10 inputs, 11 relay outputs, 2 analog", "p1.AdcModule_P1_1011DR2"),
        P1_1011DRA(0x1114, "Brick CPU, 10 AC inputs, 11 relay outputs", "p1.AdcModule_P1_1011DRA"),
        P1_RX(0x1120, "Remote slave, Ethernet", "p1.AdcModule_P1_RX"),
        P1_HSC(0x1140, "High-speed counter module", "p1.AdcModule_P1_HSC"),
        P1_PWM(0x1141, "Pulse width modulation output module", "p1.AdcModule_P1_PWM"),
        P1_16NA(0x1201, "16-point 100-120 VAC input", "p1.AdcModule_P1_16NA"),
        P1_16ND3(0x1202, "16-point 12-24 VDC sink/source input", "p1.AdcModule_P1_16ND3"),
        P1_16NE3(0x1203, "16-point 24 VAC/VDC sink/source input", "p1.AdcModule_P1_16NE3"),
        P1_16TA(0x1204, "16-point TTL input", "p1.AdcModule_P1_16TA"),
        P1_08TA(0x1211, "8-point 17-240 VAC output", "p1.AdcModule_P1_08TA"),
        P1_08TD1(0x1212, "8-point 12-24 VDC sinking output", "p1.AdcModule_P1_08TD1"),
        P1_08TD2(0x1213, "8-point 12-24 VDC sourcing output", "p1.AdcModule_P1_08TD2"),
        P1_08TD1S(0x1214, "8-point isolated sinking output", "p1.AdcModule_P1_08TD1S"),
        P1_08TD2S(0x1215, "8-point isolated sourcing output", "p1.AdcModule_P1_08TD2S"),
        P1_08TD_TTL(0x1216, "8-point TTL output", "p1.AdcModule_P1_08TD_TTL"),
        P1_08TRS(0x1217, "8-point isolated relay output", "p1.AdcModule_P1_08TRS"),
        P1_15TD1(0x1218, "15-point 12-24 VDC sinking output", "p1.AdcModule_P1_15TD1"),
        P1_15TD2(0x1219, "15-point 12-24 VDC sourcing output", "p1.AdcModule_P1_15TD2"),
        P1_16TR(0x121A, "16-point relay output", "p1.AdcModule_P1_16TR"),
        P1_12CDRS(0x1221, "8-point input, 4-point isolated relay output", "p1.AdcModule_P1_12CDRS"),
        P1_15CDD1(0x1222, "8-point input, 7-point sinking output", "p1.AdcModule_P1_15CDD1"),
        P1_15CDD2(0x1223, "8-point input, 7-point sourcing output", "p1.AdcModule_P1_15CDD2"),
        P1_16CDR(0x1224, "8-point input, 8-point relay output", "p1.AdcModule_P1_16CDR"),
        P1_04THM(0x1301, "4-channel thermocouple input", "p1.AdcModule_P1_04THM"),
        P1_08THM(0x1302, "8-channel thermocouple input", "p1.AdcModule_P1_08THM"),
        P1_4AD2DA_1(0x1311, "4-channel current input, 2-channel current output", "p1.AdcModule_P1_4AD2DA_1"),
        P1_4AD2DA_2(0x1312, "4-channel voltage input, 2-channel voltage output", "p1.AdcModule_P1_4AD2DA_2"),
        P1_4ADL2DAL_1(0x1313, "4-channel current input, 2-channel current output, low cost", "p1.AdcModule_P1_4ADL2DAL_1"),
        P1_4ADL2DAL_2(0x1314, "4-channel voltage input, 2-channel voltage output, low cost", "p1.AdcModule_P1_4ADL2DAL_2"),
        P1_8AD4DA_1(0x1315, "8-channel current input, 4-channel current output", "p1.AdcModule_P1_8AD4DA_1"),
        P1_8AD4DA_2(0x1316, "8-channel voltage input, 4-channel voltage output", "p1.AdcModule_P1_8AD4DA_2"),
        P1_STACK(0x1400, "Stack of the CPU and the modules beside it (no slotted base)", "p1.P1Chassis");

        private final int id;
        private final String description;
        private final String className;

        P1ModelDef(int id, String description, String className) {
            this.id = id;
            this.description = description;
            this.className = className == null ? null : PLC + className;
        }

        @Override public int getId() { return id; }
        @Override public String getPartNumber() { return Classes.partNumber(name()); }
        @Override public String getDescription() { return description; }
        @Override public String getGroupName() { return "p1"; }
        @Override public Class<?> getModelClass() { return Classes.forName(className); }
        @Override public boolean isMutable() { return this == P1_STACK; }
        @Override public Class<?> getPlcFamilyClass() { return AdcP1Module.class; }
        @Override public String getLogo() { return "P1000"; }
    }

    public enum PxModelDef implements ModelDef {
        PX_BC1(0x4101, StackType.PX_BC1, "Protos X EtherNet/IP bus coupler", "px.PxCouplerModule"),
        PX_BC2(0x4102, StackType.PX_BC2, "Protos X Modbus TCP bus coupler", "px.PxCouplerModule"),
        PX_901(0x4190, StackType.PX_END, "Protos X end module", "px.AdcModule_PX_901");

        /** The Protos X logo text. */
        public static final String logo = "Protos X";

        /** The kind of terminal in a Protos X stack. */
        public enum StackType {
            PX_BC1, PX_BC2, PX_IO, PX_POWER, PX_END
        }

        private final int id;
        private final StackType formType;
        private final String description;
        private final String className;

        PxModelDef(int id, StackType formType, String description, String className) {
            this.id = id;
            this.formType = formType;
            this.description = description;
            this.className = PLC + className;
        }

        public StackType getFormType() { return formType; }
        @Override public int getId() { return id; }
        @Override public String getPartNumber() { return Classes.partNumber(name()); }
        @Override public String getDescription() { return description; }
        @Override public String getGroupName() { return "px"; }
        @Override public Class<?> getModelClass() { return Classes.forName(className); }
    }

    /**
     * GS series AC drives. GS30 drives are numbered from 0x160000 in table order and GS4 drives from
     * 5121; the drive classes look their rating tables up by these ids.
     */
    public enum GSModelDef implements ModelDef {
        GS31_20P5(0x160000, "gs30.AdcModule_GS31_20P5"), GS31_21P0(0x160001, "gs30.AdcModule_GS31_21P0"),
        GS31_22P0(0x160002, "gs30.AdcModule_GS31_22P0"), GS31_23P0(0x160003, "gs30.AdcModule_GS31_23P0"),
        GS33_20P5(0x160004, "gs30.AdcModule_GS33_20P5"), GS33_21P0(0x160005, "gs30.AdcModule_GS33_21P0"),
        GS33_22P0(0x160006, "gs30.AdcModule_GS33_22P0"), GS33_23P0(0x160007, "gs30.AdcModule_GS33_23P0"),
        GS33_25P0(0x160008, "gs30.AdcModule_GS33_25P0"), GS33_27P5(0x160009, "gs30.AdcModule_GS33_27P5"),
        GS33_2010(0x16000A, "gs30.AdcModule_GS33_2010"), GS33_2015(0x16000B, "gs30.AdcModule_GS33_2015"),
        GS33_2020(0x16000C, "gs30.AdcModule_GS33_2020"), GS33_2025(0x16000D, "gs30.AdcModule_GS33_2025"),
        GS33_2030(0x16000E, "gs30.AdcModule_GS33_2030"), GS33_2040(0x16000F, "gs30.AdcModule_GS33_2040"),
        GS33_2050(0x160010, "gs30.AdcModule_GS33_2050"), GS33_40P5(0x160011, "gs30.AdcModule_GS33_40P5"),
        GS33_41P0(0x160012, "gs30.AdcModule_GS33_41P0"), GS33_42P0(0x160013, "gs30.AdcModule_GS33_42P0"),
        GS33_43P0(0x160014, "gs30.AdcModule_GS33_43P0"), GS33_45P0(0x160015, "gs30.AdcModule_GS33_45P0"),
        GS33_47P5(0x160016, "gs30.AdcModule_GS33_47P5"), GS33_4010(0x160017, "gs30.AdcModule_GS33_4010"),
        GS33_4015(0x160018, "gs30.AdcModule_GS33_4015"), GS33_4020(0x160019, "gs30.AdcModule_GS33_4020"),
        GS33_4025(0x16001A, "gs30.AdcModule_GS33_4025"), GS33_4030(0x16001B, "gs30.AdcModule_GS33_4030"),
        GS33_4040(0x16001C, "gs30.AdcModule_GS33_4040"), GS33_4050(0x16001D, "gs30.AdcModule_GS33_4050"),
        GS33_4060(0x16001E, "gs30.AdcModule_GS33_4060"), GS33_4075(0x16001F, "gs30.AdcModule_GS33_4075"),
        GS33_4100(0x160020, "gs30.AdcModule_GS33_4100"),
        GS4_21P0(5121, "gs4.AdcGs4DriveModule"), GS4_22P0(5122, "gs4.AdcGs4DriveModule"),
        GS4_23P0(5123, "gs4.AdcGs4DriveModule"), GS4_25P0(5124, "gs4.AdcGs4DriveModule"),
        GS4_27P5(5125, "gs4.AdcGs4DriveModule"), GS4_2010(5126, "gs4.AdcGs4DriveModule"),
        GS4_2015(5127, "gs4.AdcGs4DriveModule"), GS4_2020(5128, "gs4.AdcGs4DriveModule"),
        GS4_2025(5129, "gs4.AdcGs4DriveModule"), GS4_2030(5130, "gs4.AdcGs4DriveModule"),
        GS4_2040(5131, "gs4.AdcGs4DriveModule"), GS4_2050(5132, "gs4.AdcGs4DriveModule"),
        GS4_2060(5133, "gs4.AdcGs4DriveModule"), GS4_2075(5134, "gs4.AdcGs4DriveModule"),
        GS4_2100(5135, "gs4.AdcGs4DriveModule"), GS4_41P0(5136, "gs4.AdcGs4DriveModule"),
        GS4_42P0(5137, "gs4.AdcGs4DriveModule"), GS4_43P0(5138, "gs4.AdcGs4DriveModule"),
        GS4_45P0(5139, "gs4.AdcGs4DriveModule"), GS4_47P5(5140, "gs4.AdcGs4DriveModule"),
        GS4_4010(5141, "gs4.AdcGs4DriveModule"), GS4_4015(5142, "gs4.AdcGs4DriveModule"),
        GS4_4020(5143, "gs4.AdcGs4DriveModule"), GS4_4025(5144, "gs4.AdcGs4DriveModule"),
        GS4_4030(5145, "gs4.AdcGs4DriveModule"), GS4_4040(5146, "gs4.AdcGs4DriveModule"),
        GS4_4050(5147, "gs4.AdcGs4DriveModule"), GS4_4060(5148, "gs4.AdcGs4DriveModule"),
        GS4_4075(5149, "gs4.AdcGs4DriveModule"), GS4_4100(5150, "gs4.AdcGs4DriveModule"),
        GS4_4125(5151, "gs4.AdcGs4DriveModule"), GS4_4150(5152, "gs4.AdcGs4DriveModule"),
        GS4_4175(5153, "gs4.AdcGs4DriveModule"), GS4_4200(5154, "gs4.AdcGs4DriveModule"),
        GS4_4250(5155, "gs4.AdcGs4DriveModule"), GS4_4300(5156, "gs4.AdcGs4DriveModule");

        private final int id;
        private final String className;

        GSModelDef(int id, String className) {
            this.id = id;
            this.className = PLC + className;
        }

        @Override public int getId() { return id; }
        @Override public String getPartNumber() { return Classes.partNumber(name()); }

        /** E.g. "GS4 AC drive, 230 V, 10.0 hp" for GS4_2010. */
        @Override
        public String getDescription() {
            String n = name();
            String rating = n.substring(n.indexOf('_') + 1);
            String volts = rating.charAt(0) == '2' ? "230 V" : "460 V";
            String hp = rating.substring(1);
            hp = hp.contains("P") ? Integer.parseInt(hp.substring(0, hp.indexOf('P'))) + "." + hp.substring(hp.indexOf('P') + 1)
                    : Integer.parseInt(hp) + ".0";
            return n.substring(0, n.indexOf('_')) + " AC drive, " + volts + ", " + hp + " hp";
        }

        @Override public String getGroupName() { return "gs"; }
        @Override public Class<?> getModelClass() { return Classes.forName(className); }
    }

    /**
     * Motion (AMC) modules, numbered by axis count; each forms a remote group of its own.
     */
    public enum AmcModuleDef implements GroupedModelDef {
        AMC1(0x5101, 1), AMC2(0x5102, 2), AMC3(0x5103, 3), AMC4(0x5104, 4);

        private final int id;
        private final int numAxes;

        AmcModuleDef(int id, int numAxes) {
            this.id = id;
            this.numAxes = numAxes;
        }

        public int getNumAxes() { return numAxes; }
        @Override public int getId() { return id; }
        @Override public String getPartNumber() { return Classes.partNumber(name()); }
        @Override public String getDescription() { return numAxes + "-axis motion controller"; }
        @Override public String getGroupName() { return "amc"; }
        @Override public Class<?> getModelClass() { return Classes.forName(PLC + "amc.AdcAmcModule"); }

        @Override
        public AdcBaseGroup createGroup(int groupNumber) {
            Class<?> groupClass = Classes.forName(PLC + "amc.AdcAmcBaseGroup");
            if (groupClass == null) {
                throw new LocationSource.UnavailableModelException(this);
            }
            try {
                AdcBaseGroup group = (AdcBaseGroup) groupClass.getDeclaredConstructor().newInstance();
                group.setGroupNumber(groupNumber);
                return group;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + getPartNumber(), e);
            }
        }
    }

    /**
     * The base of an AMC module, the one a CPU reports for the group the module forms; it makes that
     * group an AMC group.
     */
    public enum AmcBaseDef implements GroupedModelDef {
        AMC_00B(0x5100);

        private final int id;

        AmcBaseDef(int id) {
            this.id = id;
        }

        @Override public int getId() { return id; }
        @Override public String getPartNumber() { return Classes.partNumber(name()); }
        @Override public String getDescription() { return "AMC module base"; }
        @Override public String getGroupName() { return "amc"; }
        @Override public Class<?> getModelClass() { return Classes.forName(PLC + "amc.AdcChassis_AMC_00B"); }
        @Override public AdcBaseGroup createGroup(int groupNumber) { return AmcModuleDef.AMC1.createGroup(groupNumber); }
    }

    /**
     * The kinds of devices that have a predefined structure of status tags.
     */
    public enum StructureType {
        AMC1("AMC module, 1 axis"),
        AMC2("AMC module, 2 axes"),
        AMC3("AMC module, 3 axes"),
        AMC4("AMC module, 4 axes"),
        CPED("Custom Protocol over Ethernet device"),
        EIPD("EtherNet/IP device"),
        HMID("HMI device"),
        MQTT("MQTT client"),
        MBUSD("Modbus device"),
        USBFILESYS("USB file system"),
        MSDFILESYS("microSD file system");

        private final String description;

        StructureType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * All entries of all families.
     */
    public static List<ModelDef> getModelDefs() {
        return Stream.of(P3ModelDef.values(), P2ModelDef.values(), P1ModelDef.values(), PxModelDef.values(),
                GSModelDef.values(), AmcModuleDef.values(), AmcBaseDef.values()).flatMap(Stream::of).collect(Collectors.toList());
    }

    /**
     * The entry with the part number, compared without case and with '_' taken as '-', or null.
     */
    public static ModelDef getModelDef(String partNumber) {
        if (partNumber == null) {
            return null;
        }
        String pn = partNumber.trim().replace('_', '-');
        return getModelDefs().stream().filter(d -> d.getPartNumber().equalsIgnoreCase(pn)).findFirst().orElse(null);
    }

    /**
     * The entry with the module id, or null.
     */
    public static ModelDef getModelDef(int id) {
        return getModelDefs().stream().filter(d -> d.getId() == id).findFirst().orElse(null);
    }

    /**
     * The first entry implemented exactly by the class, or null.
     */
    public static ModelDef getModelDef(Class<?> modelClass) {
        return getModelDefs().stream().filter(d -> d.getModelClass() == modelClass).findFirst().orElse(null);
    }

    /**
     * The available entries whose class is the given class or one of its subtypes.
     */
    public static List<ModelDef> getModelDefList(Class<?> baseClass) {
        List<ModelDef> result = new ArrayList<>();
        for (ModelDef def : getModelDefs()) {
            Class<?> c = def.getModelClass();
            if (c != null && baseClass.isAssignableFrom(c)) {
                result.add(def);
            }
        }
        return result;
    }

    /**
     * The part number of the module id, or null for an unknown id.
     */
    public static String getPartNumber(int id) {
        ModelDef def = getModelDef(id);
        return def == null ? null : def.getPartNumber();
    }

    /**
     * Creates a new object of the model with the module id, or null for an unknown id.
     */
    public static Object createModelObject(int id) {
        ModelDef def = getModelDef(id);
        return def == null ? null : def.createModelObject();
    }

    /**
     * Creates the GS drive a controller reported at a drive node: the drive of the model id with its
     * node number set, or null when the id is not a known GS drive.
     */
    public static AdcGsDriveModule createGsDrive(int nodeNumber, int modelId, int status) {
        ModelDef def = getModelDef(modelId);
        if (!(def instanceof GSModelDef) || !def.isAvailable()) {
            return null;
        }
        AdcGsDriveModule drive = (AdcGsDriveModule) def.createModelObject();
        drive.setNodeNumber(nodeNumber);
        drive.setDriveStatus(status);
        return drive;
    }
}
