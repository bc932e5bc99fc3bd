/*
 * Works out which firmware-dependent features a PLC project or a single task uses, and compares
 * them with a built-in table of minimum firmware versions for each module model. The private
 * constructor fills versionsByModel and versionsById once for the shared INSTANCE, and the static
 * entry points delegate to it. A check stores the project and the instructions it needs, then runs
 * each Feature's tester, and every tester calls markFeature to record features against module
 * locations in featuresByLocation. checkProject then reports versions that are too low and raises
 * module config versions, and both entry points clear the shared state before returning.
 */
package unnamed;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcInst_AIN;
import com.renlalio.common.model.instruction.AdcInst_CPS;
import com.renlalio.common.model.instruction.AdcInst_MMSEQ;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.instruction.AdcInst_PLS;
import com.renlalio.common.model.instruction.AdcInst_PST;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.HsModelIfc;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.AmcModuleDef;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.P1ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.P2ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcP2ModelObject;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcP3ModelObject;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSerialInterfaceModule;
import com.renlalio.common.model.plc.ArmCpuModule;
import com.renlalio.common.model.plc.HybridHsInputModule;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.p1.AdcModule_P1_540;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.comm.data.CommConnection;
import unnamed.CompilerException.ErrorCode;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toCollection;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;

/**
 * All state lives in one private INSTANCE, and project, instructionsByTask and featuresByLocation
 * are filled and cleared within a single call, so one check must finish before another one starts.
 */
public class FirmwareFeatures {
    /**
     * Each constant pairs an optional tester, which detects use of the feature, with the text and
     * error code used to report it; features built with only a description have no tester and are
     * never detected here.
     */
    public enum Feature {
        MOBILE(true, features -> features.testMobile(), "Mobile", "The Mobile function is only available on newer firmware.\n" +
                "Please upgrade the firmware or disable the function on the CPU module."),
        /**
         * Built with an explicit ErrorCode and no template, so describeFor returns an empty string
         * for it whenever the module is found.
         */
        BUF_CLR(true, features -> features.testBufferClear(), "AIN Buffer", ErrorCode.AIN_BUFFER_OPTION_NOT_ALLOWED, AdcInst_AIN.class),
        REMOTE(true, features -> features.testRemote(), "P2 Remote", "Remote devices are only suuported by P2000 CPU with newer firmware.\n" +
                "Please upgrade the CPU firmware."),
        SCM(true, features -> features.testScm(), "SCM", "SCM modles are only supported by newer firmware.\n" +
                "Please upgrade the firmware on %s."),
        DUPLEX(true, features -> features.testDuplex(), "P3 Duplex", "Full duplex and RTS modes are only supported in P3000 with newer firmware.\n" +
                "Please upgrade the firmware on %s."),
        EIP(true, features -> features.testEip(), "EIP", "EtherNet/IP feature is only supported by CPU with newer firmware.\nPlease upgrade the CPU firmware."),
        PORT2(true, features -> features.testPort2(), "Port 2 Open", "Setting the IP Address on the Remote Ethernet port is only available on newer firmware." +
                "\nPlease upgrade the firmware or set the Remote Port to Default on the CPU module."),
        DNS(true, features -> features.testDns(), "DNS", "DNS setting is only available on newer firmware." +
                "\nPlease upgrade the firmware or remove the DNS setting on the CPU module."),
        MAIL(true, features -> features.testMail(), "Mail", "Mail accounts are only available on newer firmware." +
                "\nPlease upgrade the CPU firmware or remove the mail accounts."),
        SNTP(true, features -> features.testSntp(), "SNTP", "Network Time Service is only available on newer firmware." +
                "\nPlease upgrade the CPU firmware or disable network time service."),
        CPS(false, features -> features.testCps(), "CPS", "CPS instructions are only supported by newer firmware.\nPlease upgrade the firmware on %s.", AdcInst_CPS.class),
        PLS_PST(true, features -> features.testPlsPst(), "PLS & PST", "PLS and PST instructions are only supported by newer firmware.\nPlease upgrade the firmware on %s.", AdcInst_PLS.class, AdcInst_PST.class),
        EXTENDED_SLOTS(true, features -> features.testExtendedSlots(), "Extended Slots",
                "The number of modules of nine or more is only supported by newer firmware." +
                        "\nPlease upgrade the CPU firmware or reduce the number of modules."),
        PX(true, "Protos X"),
        AMC(true, "Advanced Motion Controller"),
        HSC(true, features -> features.testHsc(), "High Speed Counter Module", "HSC module is only supported by newer firmware." +
                "\nPlease upgrade the firmware on %s or remove the HSC module."),
        P2W4(true, "P2000 Wave 4"),
        P1_RX(true, features -> features.testP1Remote(), "P1 Remote Slave", "P1000 remote slave is only supported by newer CPU firmware.\nPlease upgrade the CPU firmware."),
        PROVISION(false, "ProVision HMI"),
        INSTICON(false, "Ladder Contact Icons"),
        UDS(true, "User Defined Structures"),
        ALARMS(false, "Alarms"),
        /**
         * Decided once, when the enum is initialised, from whether the os.name system property
         * contains "Windows".
         */
        SIMULATOR(System.getProperty("os.name").contains("Windows"), "Virtual PLC Simulator"),
        MQTT(true, "Message Queue Telemetry Transport"),
        PROFIRE(true, "ProFire"),
        GS20(true, "GS20 Drives"),
        AMC_CONFIG_CHG(true, features -> features.testAmcConfigChange(), "AMC Config Change", "AMC Configuration Parameters have been re-defined." +
                "\nPlease update the Firmware on %s"),
        AMC_WAVE2(true, features -> features.testAmcWave2(), "AMC Wave 2", "The MMSEQ instruction and improved MSEQ instruction using new commands are only supported " +
                " by newer firmware.  Please upgrade the firmware on %s.", AdcInst_MMSEQ.class, AdcInst_MSEQ.class),
        RECIPES(false, "Recipes"),
        VCI1(true, "Variable Comm Instructions (VCI) - Legacy Devices Updated"),
        VCI2(true, "Variable Comm Instructions (VCI) - New Modbus Devices and Instructions"),
        ASPS(true, "Serial- Read/Write System Parameters"),

        FILEOPS(false, "File Operations and Data Logging"),
        GS30(true, "GS30 Drives"),
        ALLOW_OLD_LEGACY_FIRMWARE(false, "Allow old legacy firmware"),
        UDI(false, "User Defined Instructions"),
        UDI_MOTION(false, "User Defined Instructions - Motion Devices and Instructions"),
        UDI_NETW(false, "User Defined Instructions - NETW Instruction"),
        AMC_WAVE3(true, features -> features.testAmcWave3(), "AMC Wave 3", "Backlash compensation is only supported " +
                " by newer firmware.  Please upgrade the firmware on %s."),
        VERSION_CONTROL(true, "Project version control repo management using Git"),
        P1_BRICK(false, "P1 Brick CPUs"),
        P3_PROFIRE_SCM(true, features -> features.testP3ProfireScm(), "SCM on P3 Profire CPU", "New firmware is required for %s."),
        DTLS_CONNECTION_UPGRADE(false, "Upgrade UDP channel connections to use DTLS if supported by the CPU");

        /**
         * Read only by instructionFeatureMap and isEnabled here; runTester runs the tester
         * whatever this flag says.
         */
        private boolean enabled;
        /**
         * Null for features built with the two-argument constructor, which runTester then skips.
         */
        private Consumer<FirmwareFeatures> tester;
        private String description;
        /**
         * A String.format pattern that may hold one %s for the module phrase built in describeFor;
         * null when no template was given.
         */
        private String template;
        /**
         * INVAL_CONFIG_VERSION for the template constructor, the given code for the ErrorCode
         * constructor, and null for the two-argument one.
         */
        private ErrorCode exType;
        /**
         * Instruction classes whose presence in a program marks this feature; the testers that
         * handle instructions look only at instructions of these classes.
         */
        private List<Class<?>> instClz;

        @SuppressWarnings("rawtypes")
        public static Map<Class<?>, Feature> instructionFeatureMap() {

            // Builds the map from each instruction class of every enabled feature to that feature,
            // which picks the instruction types to collect. toMap throws IllegalStateException if
            // two enabled features list the same class, so each class must belong to only one. CPS
            // is disabled, so AdcInst_CPS is left out of the map.
            return Stream.of(Feature.values())
                    .filter(feature -> feature.enabled && !feature.instClz.isEmpty())
                    .flatMap(feature -> feature.instClz.stream()
                            .map(c -> new SimpleEntry<Class<?>, Feature>(c, feature)))
                    .collect(toMap(Entry::getKey, Entry::getValue));
        }

        /**
         * Arrays.asList wraps the varargs array, so a feature with no classes gets an empty list
         * rather than null, which instructionFeatureMap relies on.
         */
        Feature(boolean enabled, Consumer<FirmwareFeatures> tester, String description, String template, Class<?>... cs) {
            this.enabled = enabled;
            this.tester = tester;
            this.description = description;
            this.template = template;
            this.exType = ErrorCode.INVAL_CONFIG_VERSION;
            this.instClz = Arrays.asList(cs);
        }

        Feature(boolean enabled, Consumer<FirmwareFeatures> tester, String description, ErrorCode exType, Class<?>... cs) {
            this.enabled = enabled;
            this.tester = tester;
            this.description = description;
            this.exType = exType;
            this.instClz = Arrays.asList(cs);
        }

        /**
         * Leaves tester, template and exType null, so these features are never detected and
         * describeFor returns an empty string for them when the module exists.
         */
        Feature(boolean enabled, String desc) {
            this.enabled = enabled;
            this.description = desc;
            this.instClz = Collections.emptyList();
        }

        public ErrorCode getExceptionType() {
            return exType;
        }

        /**
         * Produces the message shown to the user for this feature at a location. A null location,
         * or one with no admin module, gives the "not allowed to be transferred" text; this is how
         * checkProject reports features that no firmware level supports.
         */
        public String describeFor(AdcPlc plc, CommConnection location) {
            AdcModule module = location != null
                ? plc.getAdminModule(location.getGroup(), location.getBase(), location.getSlot())
                : null;
            // The module phrase fills the template's %s; String.format ignores the extra argument
            // when the template has no %s. For example, SCM at a remote slave in group 2 reads
            // "Please upgrade the firmware on the remote slave at group 2.".
            return module == null ? "Feature '" + description + "' is not allowed to be transferred." :
                   template == null ? "" : String.format(template,
                           module instanceof AdcCpuModule ? "the CPU" :
                           module instanceof AdcRemoteSlaveModule ? "the remote slave at group " + location.getGroup() :
                           module instanceof AdcAmcModule ? "the " + module.getPartNumber() + " module at node " + location.getGroup() :
                           "the " + module.getPartNumber() + " module at " + location.toString());
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        /**
         * Running a tester only adds entries to featuresByLocation through markFeature; it reads
         * the project and instructionsByTask that the caller must have set beforehand.
         */
        private void runTester(FirmwareFeatures features) {
            if (tester != null) {
                tester.accept(features);
            }
        }

        @Override
        public String toString() {
            return description;
        }
    }

    /**
     * Each level groups the features first introduced with one firmware release, in release order.
     * The ordinal order drives the column layout in toCsv, and a model's registrations must follow
     * the same order.
     */
    enum FirmwareLevel {
        /**
         * INITIAL is the only legacy level and carries no features; it prints as "Legacy" and
         * fills the first data column of the CSV.
         */
        INITIAL(true),
        BASE,
        MOBILE_BUF_CLR(Feature.MOBILE, Feature.BUF_CLR),
        SER_EIP(Feature.SCM, Feature.DUPLEX, Feature.EIP),
        REMOTE (Feature.REMOTE),
        INETSVC(Feature.DNS, Feature.MAIL, Feature.SNTP),
        LONG_BASE_HSC(Feature.EXTENDED_SLOTS, Feature.HSC),
        P1_REMOTE(Feature.P1_RX),
        PLS_PST(Feature.PLS_PST),
        AMC_CONFIG_CHG(Feature.AMC_CONFIG_CHG),
        AMC_WAVE2(Feature.AMC_WAVE2),
        PORT_2_OPEN(Feature.PORT2),
        AMC_WAVE3(Feature.AMC_WAVE3),
        P3_PROFIRE(Feature.P3_PROFIRE_SCM),
        ;

        /**
         * Every feature that belongs to some level. checkProject uses it to tell features that
         * some firmware release supports from features that no level supports.
         */
        private static Set<Feature> allFeatures;
        static {
            // Built in a static block after the constants exist, since it has to read each
            // constant's features list.
            allFeatures = Stream.of(FirmwareLevel.values())
                    .flatMap(level -> level.features.stream())
                    .collect(toCollection(HashSet::new));
        }

        private boolean legacy;
        private List<Feature> features;

        FirmwareLevel(boolean legacy) {
            this.legacy = legacy;
            this.features = Collections.emptyList();
        }

        /**
         * A level built this way has legacy false, so toString names its features, for example
         * INETSVC prints as "DNS/Mail/SNTP".
         */
        FirmwareLevel(Feature... supported) {
            this.features = Stream.of(supported).collect(toList());
        }

        private boolean supports(Feature feature) {
            return this.features.contains(feature);
        }

        @Override
        public String toString() {
            return legacy ? "Legacy"
                    : features.isEmpty() ? "Base"
                    : features.stream()
                            .map(feature -> feature.toString())
                            .collect(joining("/"));
        }
    }

    /**
     * Built when the class initialises, so the version tables are filled once before any static
     * method can run.
     */
    private static final FirmwareFeatures INSTANCE = new FirmwareFeatures();

    /**
     * Returns the features that one task's instructions use, one entry per location where each was
     * found, so the same feature can appear more than once.
     */
    public static List<Feature> featuresFor(AdcTask task) {
        return INSTANCE.collectFeatures(task);
    }

    /**
     * The consumer receives each feature whose use is not covered by the configured firmware, with
     * its location, or null when no firmware level supports the feature at all. The call may also
     * raise module config versions as a side effect.
     */
    public static void check(AdcProject project, BiConsumer<Feature, CommConnection> consumer) {
        INSTANCE.checkProject(project, consumer);
    }

    /**
     * The lowest version registered for the model id under AdcVersionId ordering, or null for an
     * unregistered id; for P3_550 this is the lowest of its six registered versions.
     */
    public static AdcVersionId minVersion(int modelId) {
        SortedSet<AdcVersionId> set = INSTANCE.versionsById.get(modelId);
        return set == null ? null : set.first();
    }

    public static AdcVersionId maxVersion(int modelId) {
        SortedSet<AdcVersionId> set = INSTANCE.versionsById.get(modelId);
        return set == null ? null : set.last();
    }

    /**
     * Builds a table with one column per FirmwareLevel and one row per registered model, in
     * registration order, and leaves empty cells where a model has no version for a level.
     */
    public static String toCsv() {
        String ln = System.lineSeparator();

        // Seed for the reduce below: a fake entry at INITIAL (ordinal 0) with an empty string, so
        // that the first real entry is preceded by as many commas as its ordinal.
        SimpleEntry<Entry<FirmwareLevel, AdcVersionId>, String> initialEntry =
                new SimpleEntry<>(new SimpleEntry<>(FirmwareLevel.INITIAL, null), "");
        return "Module,"
                + Stream.of(FirmwareLevel.values())
                        .map(level -> level.toString())
                        .collect(joining(",")) + ln
                + INSTANCE.versionsByModel.entrySet().stream()
                        .map(modelEntry -> modelEntry.getKey()
                                + ","
                                + modelEntry.getValue().entrySet().stream()
                                .map(entry -> new SimpleEntry<>(entry, ""))
                                .reduce(initialEntry,
                                        (acc, next) -> new SimpleEntry<>(
                                                next.getKey(), acc.getValue()
                                                + IntStream.range(
                                                        acc.getKey().getKey().ordinal(),
                                                        next.getKey().getKey().ordinal())
                                                .mapToObj(i -> ",")
                                                .collect(joining())
                                                + next.getKey().getValue()))
                                .getValue())
                        .collect(joining(ln));
    }

    /**
     * The location of the CPU module, which every feature detected from CPU or PLC-wide settings
     * is recorded against.
     */
    private final List<CommConnection> cpuLocations
                                = Arrays.asList(AdcModuleKey.getCpuModuleKey().getLocation());

    /**
     * For each model, the version that first supports each level, in the order it was registered;
     * versionFor and requiredVersion depend on that order.
     */
    private final Map<ModelDef, Map<FirmwareLevel, AdcVersionId>> versionsByModel
                                = new LinkedHashMap<>();

    /**
     * All registered versions per model id, sorted and free of duplicates, used only by minVersion
     * and maxVersion.
     */
    private final Map<Integer, SortedSet<AdcVersionId>> versionsById
                                = new HashMap<>();

    /**
     * Set only while checkProject runs; collectFeatures leaves it as it is, and the configuration
     * testers dereference it directly.
     */
    private AdcProject project;
    /**
     * Maps each program source to its rungs and the instructions found in them, filtered to the
     * classes in instructionFeatureMap; the instruction testers walk all three levels.
     */
    private Map<ProgramSource, Map<AdcRllRung, List<AdcInstruction>>> instructionsByTask;
    /**
     * The features found at each location. Lookups in checkProject use a newly built
     * CommConnection, so they match only if CommConnection equality compares group, base and slot.
     */
    private final Map<CommConnection, Set<Feature>> featuresByLocation = new HashMap<>();

    /**
     * Registers, for each model, the version that first supports each firmware level. A level that
     * is missing for a model means that model has no version for that level's features.
     */
    private FirmwareFeatures() {
        // P3000
        registerVersions(P3ModelDef.P3_550,     FirmwareLevel.INITIAL,  "1.0.8.16",
                                                FirmwareLevel.BASE,     "1.1.0.1",
                                                FirmwareLevel.MOBILE_BUF_CLR, "1.1.0.1",
                                                FirmwareLevel.SER_EIP,  "1.1.0.2",
                                                FirmwareLevel.INETSVC,  "1.1.0.5",
                                                FirmwareLevel.LONG_BASE_HSC, "1.1.0.6");
        registerVersions(P3ModelDef.P3_550E,    FirmwareLevel.BASE,     "1.1.0.2",
                                                FirmwareLevel.INETSVC,  "1.1.0.5",
                                                FirmwareLevel.LONG_BASE_HSC, "1.1.0.6");
        registerVersions(P3ModelDef.P3_530,     FirmwareLevel.BASE,     "1.1.0.1",
                                                FirmwareLevel.MOBILE_BUF_CLR, "1.1.0.1",
                                                FirmwareLevel.SER_EIP,  "1.1.0.2",
                                                FirmwareLevel.INETSVC,  "1.1.0.5",
                                                FirmwareLevel.LONG_BASE_HSC, "1.1.0.6");
        registerVersions(P3ModelDef.P3_RS,      FirmwareLevel.INITIAL,  "1.0.8.16",
                                                FirmwareLevel.BASE,     "1.1.0.1",
                                                FirmwareLevel.MOBILE_BUF_CLR, "1.1.0.1",
                                                FirmwareLevel.SER_EIP,  "1.1.0.2",
                                                FirmwareLevel.INETSVC,  "1.1.0.5",
                                                FirmwareLevel.LONG_BASE_HSC, "1.1.0.6");
        registerVersions(P3ModelDef.P3_RX,      FirmwareLevel.BASE,     "1.1.0.1",
                                                FirmwareLevel.MOBILE_BUF_CLR, "1.1.0.1",
                                                FirmwareLevel.SER_EIP,  "1.1.0.2",
                                                FirmwareLevel.LONG_BASE_HSC, "1.1.0.6");
        registerVersions(P3ModelDef.P3_ESCM,    FirmwareLevel.BASE,     "1.0.0.1");
        registerVersions(P3ModelDef.P3_HSO,     FirmwareLevel.BASE,     "2.0.0.0");
        registerVersions(P3ModelDef.P3_HSI,     FirmwareLevel.BASE,     "2.0.0.0",
                                                FirmwareLevel.PLS_PST,  "3.0.0.0");
        registerVersions(P3ModelDef.P3_SCM,     FirmwareLevel.BASE,     "1.0.0.0",
                                                FirmwareLevel.P3_PROFIRE, "1.1.0.0");

        // P2000
        registerVersions(P2ModelDef.P2_550,     FirmwareLevel.BASE,     "1.1.0.1",
                                                FirmwareLevel.SER_EIP,  "1.1.0.2",
                                                FirmwareLevel.REMOTE,   "1.1.0.3",
                                                FirmwareLevel.INETSVC,  "1.1.0.5",
                                                FirmwareLevel.LONG_BASE_HSC, "1.1.0.6",
                                                FirmwareLevel.P1_REMOTE, "1.1.0.7");
        registerVersions(P2ModelDef.P2_622,     FirmwareLevel.BASE,     "1.2.0.1");
        registerVersions(P2ModelDef.P2_RS,      FirmwareLevel.BASE,     "1.1.0.1",
                                                FirmwareLevel.SER_EIP,  "1.1.0.2",
                                                FirmwareLevel.LONG_BASE_HSC, "1.1.0.6");
        registerVersions(P2ModelDef.P2_RX,      FirmwareLevel.BASE,     "1.1.0.1",
                                                FirmwareLevel.SER_EIP,  "1.1.0.2",
                                                FirmwareLevel.LONG_BASE_HSC, "1.1.0.6");
        registerVersions(P2ModelDef.P2_HSO,     FirmwareLevel.BASE,     "2.0.0.0");
        registerVersions(P2ModelDef.P2_HSI,     FirmwareLevel.BASE,     "2.0.0.0",
                                                FirmwareLevel.PLS_PST,  "3.0.0.0");
        registerVersions(P2ModelDef.P2_SCM,     FirmwareLevel.BASE,     "1.0.0.0");

        // P1000
        registerVersions(P1ModelDef.P1_540,     FirmwareLevel.BASE,     "1.1.0.3",
                                                FirmwareLevel.INETSVC,  "1.1.0.5",
                                                FirmwareLevel.LONG_BASE_HSC, "1.1.0.6");
        registerVersions(P1ModelDef.P1_550,     FirmwareLevel.BASE,     "1.1.0.6",
                                                FirmwareLevel.P1_REMOTE, "1.1.0.7");
        registerVersions(P1ModelDef.P1_RX,      FirmwareLevel.BASE,     "1.1.0.7");

        // AMC
        registerVersions(AmcModuleDef.AMC1,     FirmwareLevel.BASE,        "1.0.0.0",
                                                FirmwareLevel.AMC_CONFIG_CHG, "1.0.0.1",
                                                FirmwareLevel.AMC_WAVE2,      "1.0.0.2",
                                                FirmwareLevel.AMC_WAVE3, "1.0.0.3");
        registerVersions(AmcModuleDef.AMC2,     FirmwareLevel.BASE,        "1.0.0.0",
                                                FirmwareLevel.AMC_CONFIG_CHG, "1.0.0.1",
                                                FirmwareLevel.AMC_WAVE2,      "1.0.0.2",
                                                FirmwareLevel.AMC_WAVE3, "1.0.0.3");
        registerVersions(AmcModuleDef.AMC3,     FirmwareLevel.BASE,        "1.0.0.0",
                                                FirmwareLevel.AMC_CONFIG_CHG, "1.0.0.1",
                                                FirmwareLevel.AMC_WAVE2,      "1.0.0.2",
                                                FirmwareLevel.AMC_WAVE3, "1.0.0.3");
        registerVersions(AmcModuleDef.AMC4,     FirmwareLevel.BASE,        "1.0.0.0", 
                                                FirmwareLevel.AMC_CONFIG_CHG, "1.0.0.1",
                                                FirmwareLevel.AMC_WAVE2,      "1.0.0.2",
                                                FirmwareLevel.AMC_WAVE3, "1.0.0.3");
    }

    /**
     * Takes pairs of level and version string, so an odd count throws
     * ArrayIndexOutOfBoundsException and a swapped pair throws ClassCastException. Registering the
     * same model again replaces its level map but adds to its id's version set.
     */
    private void registerVersions(ModelDef model, Object... versions) {
        Map<FirmwareLevel, AdcVersionId> versionsForModel = new LinkedHashMap<>();
        // Each step consumes one pair: versions[i] is the level and versions[i + 1] its version
        // string.
        for (int i = 0, end = versions.length; i < end; i += 2) {
            AdcVersionId id = new AdcVersionId((String)versions[i + 1]);
            versionsForModel.put((FirmwareLevel)versions[i], id);

            int modelId = model.getId();
            SortedSet<AdcVersionId> set = versionsById.get(modelId);
            if (set == null) {
                set = new TreeSet<>();
                versionsById.put(modelId, set);
            }
            set.add(id);
        }
        versionsByModel.put(model, versionsForModel);
    }

    private AdcVersionId versionFor(AdcModule module, Feature feature) {
        Map<FirmwareLevel, AdcVersionId> rawData = versionsByModel.get(module.getModelDef());
        return rawData == null ? null
                : rawData.entrySet().stream()
                        .filter(entry -> entry.getKey().supports(feature))
                        .map(entry -> entry.getValue())
                        .findFirst().orElse(null);
    }

    private AdcVersionId requiredVersion(AdcModule module, Set<Feature> requiredFeatures) {
        Map<FirmwareLevel, AdcVersionId> rawData = versionsByModel.get(module.getModelDef());
        AdcVersionId baseVersion = rawData == null ? null : rawData.get(FirmwareLevel.BASE);
        // Sorting with id2.compareTo(id1) puts the largest version first, so findFirst picks the
        // maximum.
        return requiredFeatures == null ? baseVersion
                : requiredFeatures.stream()
                        .map(feature -> versionFor(module, feature))
                        .filter(id -> id != null)
                        .sorted((id1, id2) -> id2.compareTo(id1))
                        .findFirst()
                        .orElse(baseVersion);
    }

    /**
     * Runs only the testers of features tied to instruction classes, over the single task's
     * program, without setting project.
     */
    private List<Feature> collectFeatures(AdcTask task) {
        instructionsByTask = new HashMap<>();
        Map<Class<?>, Feature> instFeatureMap = Feature.instructionFeatureMap();
        // Casts the task's program to GuiRllProgram, so a task with any other program type throws
        // ClassCastException.
        instructionsByTask.put(task, ((GuiRllProgram)task.getProgram())
                .getInstructions(false, instFeatureMap.keySet().toArray(new Class[0])));
        featuresByLocation.clear();
        // A feature appears in the map's values once for each of its classes, so PLS_PST's tester
        // runs twice; the set stored per location keeps the result the same.
        instFeatureMap.values().stream().forEach(feature -> feature.runTester(this));
        // Flattens the per-location sets into one list before the shared map is cleared below.
        List<Feature> featuresFound = featuresByLocation.values()
                                                .stream()
                                                .flatMap(s -> s.stream())
                                                .collect(toList());
        // clean up
        instructionsByTask = null;
        featuresByLocation.clear();
        return featuresFound;
    }

    /**
     * Reports each feature used by the project that the configured module firmware does not support,
     * then raises the module config versions to what the used features require.
     */
    private void checkProject(AdcProject project, BiConsumer<Feature, CommConnection> consumer) {
        // prepare for the testers
        this.project = project;
        // Gathers instructions from the whole project, limited to the classes that enabled
        // features look for, so the instruction testers do not walk every instruction.
        instructionsByTask = project.getInstructions(false,
                Feature.instructionFeatureMap().keySet().toArray(new Class[0]));
        // Clears entries left by any earlier call so that they do not leak into this project's
        // results.
        featuresByLocation.clear();

        // run the tests
        Stream.of(Feature.values()).forEach(feature -> feature.runTester(this));

        // Reporting runs in Feature declaration order and must come before the version raise
        // below; otherwise the raised versions would hide the very shortfalls being reported.
        AdcPlc plcConfig = project.getPlcConfig();
        // For each feature, visits every location where it was marked.
        Stream.of(Feature.values()).forEach(feature ->
                featuresByLocation.keySet().stream()
                        .filter(location -> featuresByLocation.get(location).contains(feature))
                        .forEach(location -> {
                            AdcModule module = plcConfig.getAdminModule(location.getGroup(), location.getBase(), location.getSlot());
                            // Modules with no config version set are never reported, although the
                            // raise step below may still give them one.
                            AdcVersionId version = module == null ? null : module.getConfigVersion();
                            if (version != null) {
                                AdcVersionId featureVersion = versionFor(module, feature);
                                if (featureVersion == null
                                        ? !FirmwareLevel.allFeatures.contains(feature)
                                        : version.compareTo(featureVersion) < 0) {
                                    // A null location makes describeFor produce the "not allowed
                                    // to be transferred" message instead of an upgrade hint.
                                    consumer.accept(feature, featureVersion == null ? null : location);
                                }
                            }
                        }));

        // set config version, exclude non-impacting modules
        plcConfig.getBaseGroups()
                .forEach(baseGroup -> baseGroup.getChassis()
                        .forEach(chassis -> chassis.getSlots().stream()
                                .forEach(slot -> {
                                    // Walks every slot of every chassis in every base group;
                                    // modules whose model has no registered versions are left
                                    // unchanged.
                                    int baseGroupNumber = baseGroup.getGroupNumber();
                                    int chassisNumber = chassis.getBaseNumber();
                                    int slotNumber = slot.getSlotNumber();
                                    AdcModule module
                                        = plcConfig.getAdminModule(baseGroupNumber, chassisNumber, slotNumber);
                                    Map<FirmwareLevel, AdcVersionId> rawData;
                                    if (module != null
                                            && (rawData = versionsByModel.get(module.getModelDef())) != null
                                            && !rawData.isEmpty()) {
                                        CommConnection location = new CommConnection(baseGroupNumber, chassisNumber, slotNumber);
                                        // Locations with no marked features pass null, which makes
                                        // requiredVersion return the BASE version.
                                        AdcVersionId required = requiredVersion(module, featuresByLocation.get(location));
                                        AdcVersionId moduleVersionId = module.getConfigVersion();
                                        if (required != null && (moduleVersionId == null || required.compareTo(moduleVersionId) > 0)) {
                                            module.setConfigVersion(required);
                                        }
                                    }
                                })));
        // Drops the references to the project and its instructions so the shared instance does not
        // hold on to them between calls.
        this.project = null;
        instructionsByTask = null;
        featuresByLocation.clear();
    }

    /**
     * Adds the feature to every location returned by lFn when obj is a clz whose value passes
     * test. A null obj fails isInstance and is skipped. Exceptions thrown by test propagate, while
     * those from lFn or the recording are logged and swallowed.
     */
    private <T> void markFeature(Predicate<T> test, Class<T> clz, Object obj,
            Function<T, List<CommConnection>> lFn, Feature feature) {
        T o;
        // The cast result is assigned inside the condition, so lFn receives the same object that
        // passed the test.
        if (clz.isInstance(obj) && test.test(o = clz.cast(obj))) {
            try {
                lFn.apply(o).forEach(location -> {
                    // A set is created for a location the first time any feature is recorded
                    // there.
                    Set<Feature> current = featuresByLocation.get(location);
                    if (current == null) {
                        current = new HashSet<>();
                        featuresByLocation.put(location, current);
                    }
                    current.add(feature);
                });
            }
            catch (Exception ex) {
                // A failing location lookup for one instruction only loses that mark; the
                // remaining instructions and testers still run.
                ErrorLogger.log(ex);
            }
        }
    }

    // config tests

    private void testMobile() {
        // Marks Mobile at the CPU when its Ethernet is available and the port's mobile option is
        // on; a null CPU module is skipped by markFeature.
        markFeature(
                module -> module.isEthernetAvailable() && module.getEnetPort().getMobileOption(),
                AdcCpuModule.class,
                project.getPlcConfig().getCpuModule(),
                module -> cpuLocations,
                Feature.MOBILE);
    }

    // instruction used options tests

    private void testBufferClear() {
        // Finds AIN instructions that turn off buffer clearing and marks the module that owns the
        // named port, using the port registry to turn the port name into a location.
        CommPortRegistry portReg = project != null
                ? CommPortRegistry.forProject(project) : null;
        instructionsByTask.values().stream()
                .flatMap(inst -> inst.values().stream())
                .flatMap(inst -> inst.stream())
                .forEach(instruction -> markFeature(
                        ain -> ain.getNoBufferClearing(),
                        AdcInst_AIN.class,
                        instruction,
                        ain -> portReg == null ? null
                            : Arrays.asList(portReg.get(ain.getPortName()).getLocation()),
                        Feature.BUF_CLR));
    }

    /**
     * Marks P2 remote use at the CPU when the CPU is a P2 model and the PLC has any remote base
     * groups, drives or Protos X systems.
     */
    private void testRemote() {
        markFeature(
                plc -> plc.getCpuModule() instanceof AdcP2ModelObject
                        && (!plc.getRemoteBaseGroups().isEmpty()
                            || !plc.getEdrives().isEmpty()
                            || !plc.getPxSystem().isEmpty()),
                AdcPlc.class,
                project.getPlcConfig(),
                plc -> cpuLocations,
                Feature.REMOTE);
    }

    /**
     * Marks SCM at slot 0 of base 1 of each group whose head module is a P3 model and that holds
     * at least one serial interface module, then marks the CPU if any group qualified.
     */
    private void testScm() {
        boolean test = project.getPlcConfig().getBaseGroups().stream()
                .map(baseGroup -> {
                    // A one-element array so that the lambdas can increment the count and the
                    // enclosing code can read it after markFeature returns.
                    int[] count = new int[]{ 0 };
                    markFeature(
                            grp -> {
                                if (grp.getHeadModule() instanceof AdcP3ModelObject) {
                                    grp.applyOnModules(
                                            AdcSerialInterfaceModule.class, (module) -> count[0]++);
                                }
                                return count[0] > 0;
                            },
                            AdcBaseGroup.class, baseGroup,
                            grp -> Arrays.asList(
                                    new CommConnection(grp.getGroupNumber(), 1, 0)),
                            Feature.SCM);
                    // Read after markFeature, so it reflects the count computed inside the
                    // predicate for this group.
                    return count[0] > 0;
                })
                .reduce(Boolean.FALSE, (left, right) -> left | right);
        // Uses markFeature on the boxed boolean itself, so the CPU is marked only when the reduce
        // result is true.
        markFeature(flag -> flag, Boolean.class, test, flag -> cpuLocations, Feature.SCM);
    }

    /**
     * Marks Duplex at a P3-headed group's slot 0 of base 1 when any hub serial port of type 0 has
     * a duplex or RTS mode above 0.
     */
    private void testDuplex() {
        project.getPlcConfig().getBaseGroups().forEach(baseGroup ->
                markFeature(
                        grp -> grp.getHeadModule() instanceof AdcP3ModelObject
                                && Stream.of(grp.getHubModule().getSerialPorts())
                                    .anyMatch(port -> port.getPortType() == 0
                                            && (port.getDuplexMode() > 0
                                                || port.getRtsMode() > 0)),
                        AdcBaseGroup.class, baseGroup,
                        grp -> Arrays.asList(
                                new CommConnection(
                                        grp.getGroupNumber(), 1, 0)),
                        Feature.DUPLEX)
            );
    }

    /**
     * Marks EIP at the CPU when the PLC has any EtherNet/IP devices or its internal EtherNet/IP
     * server is enabled.
     */
    private void testEip() {
        List<CommConnection> cpu
                = cpuLocations;
        markFeature(
                plc -> !plc.getEipDevices().isEmpty()
                        || plc.getInternalServer(AdcEthernetIPServer.class).getEnable(),
                AdcPlc.class,
                project.getPlcConfig(),
                plc -> cpu,
                Feature.EIP);
    }

    /**
     * Marks Port 2 at the CPU when a user-defined remote port is configured and some non-external
     * Ethernet port uses user-defined settings.
     */
    private void testPort2() {
        markFeature(
                module -> module.hasUserDefinedRemotePort()
                        && Stream.of(module.getEthernetPorts()).anyMatch(port ->
                                !port.isExternal()
                                && port.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS),
                AdcCpuModule.class,
                project.getPlcConfig().getCpuModule(),
                module -> cpuLocations,
                Feature.PORT2);
    }

    /**
     * Marks DNS at the CPU when it has an Ethernet port with a static DNS setting.
     */
    private void testDns() {
        markFeature(
                module -> module.isEthernetAvailable() && module.getEnetPort().isDnsStatic(),
                AdcCpuModule.class,
                project.getPlcConfig().getCpuModule(),
                module -> cpuLocations,
                Feature.DNS);
    }

    /**
     * Marks Mail at the CPU when any internet service is an SMTP service.
     */
    private void testMail() {
        markFeature(
                plc -> plc.getInternetServices().stream().anyMatch(s -> s instanceof InternetServiceSMTP),
                AdcPlc.class,
                project.getPlcConfig(),
                plc -> cpuLocations,
                Feature.MAIL);
    }

    /**
     * Marks SNTP at the CPU when the PLC's SNTP service is enabled.
     */
    private void testSntp() {
        markFeature(
                plc -> plc.getSntpService().getEnabled(),
                AdcPlc.class,
                project.getPlcConfig(),
                plc -> cpuLocations,
                Feature.SNTP);
    }

    /**
     * Marks every CPS instruction against the module that owns its named port; the predicate
     * always passes, so the class match alone decides.
     */
    private void testCps() {
        CommPortRegistry portReg = project != null
                ? CommPortRegistry.forProject(project) : null;
        instructionsByTask.values().stream()
                .flatMap(inst -> inst.values().stream())
                .flatMap(inst -> inst.stream())
                .forEach(instruction -> markFeature(
                        cps -> true,
                        AdcInst_CPS.class,
                        instruction,
                        cps -> portReg == null ? null
                        : Arrays.asList(portReg.get(cps.getPortName()).getLocation()),
                        Feature.CPS));
    }

    /**
     * For PLS or PST instructions, finds the module from the instruction's channel name through
     * the module directory and marks its high-speed module location; the instruction is cast to
     * HsInputNameInstruction to read that name.
     */
    private void testPlsPst() {
        AdcPlc plcConfig = project != null ? project.getPlcConfig() : null;
        ModuleDirectory directory = project != null
                ? ModuleDirectory.getInstance(project) : null;
        instructionsByTask.values().stream()
                .flatMap(inst -> inst.values().stream())
                .flatMap(inst -> inst.stream())
                .forEach(instruction -> markFeature(
                        inst -> inst instanceof AdcInst_PLS || inst instanceof AdcInst_PST,
                        AdcInstruction.class,
                        instruction,
                        inst -> directory == null ? null
                            : Arrays.asList(new CommConnection(plcConfig.getHsModuleLocation(
                                    directory.findModuleByAxis(
                                            ((HsModelIfc.HsInputNameInstruction)inst).getChannelName())))),
                        Feature.PLS_PST));
    }

    /**
     * Marks AMC Wave 2 on the AMC module named by each MMSEQ instruction, and by each MSEQ
     * instruction that uses the new features; older MSEQ use is not marked.
     */
    private void testAmcWave2() {
        AdcPlc plcConfig = project != null ? project.getPlcConfig() : null;
        instructionsByTask.values().stream()
                .flatMap(inst -> inst.values().stream())
                .flatMap(inst -> inst.stream())
                .forEach(instruction -> markFeature(
                        inst -> inst instanceof AdcInst_MMSEQ || (inst instanceof AdcInst_MSEQ && ((AdcInst_MSEQ)inst).usesNewFeatures()),
                        AdcInstruction.class,
                        instruction,
                        inst -> project == null ? null
                                : Arrays.asList(new CommConnection(plcConfig.getHsModuleLocation(
                                        plcConfig.getAmcModule(
                                                ((HsModelIfc.HsModuleNameInstruction)inst).getModuleName())))),
                        Feature.AMC_WAVE2));
    }

    /**
     * Marks every AMC module at node number, base 1, slot 1, so every configured AMC needs at
     * least the AMC_CONFIG_CHG version.
     */
    private void testAmcConfigChange() {
        project.getPlcConfig().getAmcModules()
                .forEach(mod -> markFeature(
                        amcMod -> true,
                        AdcAmcModule.class,
                        mod,
                        amcMod -> Arrays.asList(
                                        new CommConnection(mod.getNodeNumber(), 1, 1)),
                        Feature.AMC_CONFIG_CHG));
    }

    /**
     * Marks AMC Wave 3 at the same node location only for AMC modules that use backlash
     * compensation.
     */
    private void testAmcWave3() {
        project.getPlcConfig().getAmcModules()
                .forEach(mod -> markFeature(
                        amcMod -> amcMod.moduleUsesBacklashComp(),
                        AdcAmcModule.class,
                        mod,
                        amcMod -> Arrays.asList(
                                        new CommConnection(mod.getNodeNumber(), 1, 1)),
                        Feature.AMC_WAVE3));
    }

    /**
     * Marks HSC at slot 0 of base 1 of each group in which any slot of any chassis holds a
     * HybridHsInputModule.
     */
    private void testHsc() {
        project.getPlcConfig().getBaseGroups().forEach(baseGroup ->
                markFeature(
                        grp -> grp.getChassis().stream().anyMatch(
                                chassis -> chassis.getSlots().stream().anyMatch(
                                        slot -> slot.getAdminModule() instanceof HybridHsInputModule)),
                        AdcBaseGroup.class,
                        baseGroup,
                        grp -> Arrays.asList(
                                new CommConnection(grp.getGroupNumber(), 1, 0)),
                        Feature.HSC)
            );
    }

    /**
     * Marks Extended Slots at the CPU when slot 0 of local chassis 1 holds a P1-540 and that
     * chassis holds more than 9 modules.
     */
    private void testExtendedSlots() {
        markFeature(
                chassis -> chassis.getAdminModule(0) instanceof AdcModule_P1_540
                        && chassis.getNumModules() > 9,
                AdcBaseChassis.class,
                project.getPlcConfig().getLocalBaseGroup().getBaseChassis(1),
                chassis -> cpuLocations,
                Feature.EXTENDED_SLOTS);
    }

    /**
     * Marks P1 Remote at the CPU when the CPU is a P1 or P2 remote interface and some remote
     * group's hub is a P1 module; Stream.of on the single CPU makes allMatch test just that one
     * module.
     */
    private void testP1Remote() {
        markFeature(
                plc -> Stream.of(plc.getCpuModule())
                            .allMatch(module ->
                                module instanceof AdcCpuModule.RemoteInterface
                                        && (module instanceof AdcP1Module || module instanceof AdcP2Module))
                            && plc.getRemoteBaseGroups().stream()
                                    .anyMatch(baseGroup -> baseGroup.getHubModule() instanceof AdcP1Module),
                AdcPlc.class,
                project.getPlcConfig(),
                plc -> cpuLocations,
                Feature.P1_RX);
    }

    /**
     * For a P3 CPU that is also an ARM CPU, marks each slot holding a serial interface module at
     * its own group, base and slot.
     */
    private void testP3ProfireScm() {
        AdcPlc plc = project.getPlcConfig();
        AdcCpuModule cpu = plc.getCpuModule();
        // Other CPU types never mark this feature, so their SCM modules keep the plain SCM checks.
        if (cpu instanceof AdcP3ModelObject && cpu instanceof ArmCpuModule) {
            plc.getBaseGroups().stream().forEach(grp ->
                grp.getChassis().stream().forEach(chassis ->
                    chassis.getSlots().stream().forEach(slot ->
                        markFeature(
                            (plc2) -> slot.getAdminModule() instanceof AdcSerialInterfaceModule,
                            AdcPlc.class,
                            project.getPlcConfig(),
                            (plc2) -> List.of(new CommConnection(grp.getGroupNumber(), chassis.getBaseNumber(), slot.getSlotNumber())),
                            Feature.P3_PROFIRE_SCM
                        )
                    )
                )
            );
        }
    }
}
