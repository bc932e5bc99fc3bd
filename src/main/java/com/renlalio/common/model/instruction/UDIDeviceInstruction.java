/*
 * Catalogs the kinds of user-defined peripheral devices and their sub types, and declares what an
 * instruction must do to create and name such a device. Each type and sub type is keyed by its
 * ordinal id and its description, and each type also carries a Peripheral class. Each enum fills
 * its lookup maps in a static block after all constants are built, so the static Get methods
 * answer from those maps and return null for an unknown id or description. Sub types point to a
 * parent type. Feature flags from FirmwareFeatures decide which constants are enabled, and
 * therefore which are listed or found by lookup.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.udi.AMCDevice;
import com.renlalio.common.model.udi.CPoEDevice;
import com.renlalio.common.model.udi.EtherNetIPDevice;
import com.renlalio.common.model.udi.GSDrive;
import com.renlalio.common.model.udi.HSIModule;
import com.renlalio.common.model.udi.HSOModule;
import com.renlalio.common.model.udi.MailAccount;
import com.renlalio.common.model.udi.ModbusDevice;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.SerialPort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Stream;

import unnamed.FirmwareFeatures;

public interface UDIDeviceInstruction {

    /**
     * Device type enum. The third constructor argument decides whether GetDevices lists the type,
     * and the fourth whether its sub devices auto-populate.
     */
    public static enum UDIDeviceTypes {

        NONE(null, "", true, false),
        EIPDevice(EtherNetIPDevice.class, "E/IP Device", true, false),
        GSDrive(GSDrive.class, "GS Drive", false, false),
        CPOEDevice(CPoEDevice.class, "CPoE Device", true, false),
        /**
         * The fifth argument false is the only place supportsLegacy is off, since the
         * four-argument constructor passes true.
         */
        ModbusDevice(ModbusDevice.class, "Modbus Device", true, false, false),
        MailAccount(MailAccount.class, "Mail Account", true, false),
        /**
         * Enabled only when the UDI_MOTION firmware feature was on at the time the interface was
         * initialized.
         */
        AMCDevice(AMCDevice.class, "AMC Device", udiMotionEnabled, false),
        HSOModule(HSOModule.class, "Px-HSO Module", udiMotionEnabled, true),
        HSIModule(HSIModule.class, "Px-HSI Module", udiMotionEnabled, true),
        SerialPort(SerialPort.class, "ASCII Serial Port", true, false);

        private boolean bAutoPopSubDevice;
        private boolean bSupportsLegacy;
        private String strDesc;
        private Class<? extends Peripheral> deviceClass;
        /**
         * Incremented once per constant as the static block walks values(), so it ends at 10.
         */
        public static int nNumberOfDevices = 0;
        private boolean enabled;

        // Cache Info
        private static Map<Class<? extends Peripheral>, UDIDeviceTypes> m_clsToDeviceType;
        /**
         * Maps id 0 (NONE) to a null class, because HashMap accepts null values.
         */
        private static Map<Integer, Class<? extends Peripheral>> m_devTypeIdToCls;
        private static Map<String, UDIDeviceTypes> m_descToDeviceType;
        private static Map<Integer, UDIDeviceTypes> m_idToDeviceType;

        private UDIDeviceTypes(Class<? extends Peripheral> cls, String strDesc, boolean enabled, boolean bAutoPopSubDevice) {
            this(cls, strDesc, enabled, bAutoPopSubDevice, true);
        }

        private UDIDeviceTypes(Class<? extends Peripheral> cls, String strDesc, boolean enabled, boolean bAutoPopSubDevice, boolean bSupportsLegacy) {
            this.deviceClass = cls;
            this.strDesc = strDesc;
            this.bAutoPopSubDevice = bAutoPopSubDevice;
            this.bSupportsLegacy = bSupportsLegacy;
            this.enabled = enabled;
        }

        public boolean allowEdit() {
            return this.equals(UDIDeviceTypes.AMCDevice) || 
                    this.equals(UDIDeviceTypes.ModbusDevice) || 
                    this.equals(UDIDeviceTypes.GSDrive);
        }

        public Class<? extends Peripheral> getDeviceClass() {
            return deviceClass;
        }

        @Override
        public String toString() {
            return strDesc;
        }

        /**
         * @return Ordinal of the device type enum instance, used as its id.
         */
        public int getId() {
            // Ids are ordinals, so inserting or reordering constants changes every later id. For
            // example, ModbusDevice is 4 and SerialPort is 9.
            return this.ordinal();
        }

        /**
         *
         * @return bAutoPopSubDevice, designates if the device type's sub
         * devices auto-populate
         */
        public boolean autoPopSubDevice() {
            return bAutoPopSubDevice;
        }

        /**
         *
         * @return indicates if the device type supports legacy
         */
        public boolean supportsLegacy() {
            return bSupportsLegacy;
        }

        /**
         *
         * @return indicates if the device has axes or not
         */
        public boolean hasAxes() {
            // Only the motion-related types report axes, and all three share the udiMotionEnabled
            // flag.
            return this == AMCDevice || this == HSOModule || this == HSIModule;
        }
        
        /**
         *
         * @return indicates if the device is a ModbusDevice or not
         */
        public boolean isModbus() {
            return this == ModbusDevice;
        }

        /**
         * Looks up a device type by its description.
         */
        public static UDIDeviceTypes GetDevice(String strDevice) {
            // Matches the exact display text: "GS Drive" gives GSDrive, the empty string gives
            // NONE, and any other text gives null.
            return m_descToDeviceType.get(strDevice);
        }

        public static UDIDeviceTypes GetDevice(int nDevice) {
            // Looks up by ordinal: 6 gives AMCDevice, and ids outside 0..9 give null.
            return m_idToDeviceType.get(nDevice);
        }

        public static Class<? extends Peripheral> GetClass(int nDevice) {
            // Id 0 and unknown ids both return null, so callers cannot tell them apart by the
            // result.
            return m_devTypeIdToCls.get(nDevice);
        }

        public static List<UDIDeviceTypes> GetDevices() {
            // Keeps declaration order and drops disabled types. Stream.toList yields an
            // unmodifiable list.
            return Stream.of(UDIDeviceTypes.values()).filter(device -> device.enabled).toList();
        }

        static {
            // initialize the Device Type Maps
            m_clsToDeviceType = new HashMap<Class<? extends Peripheral>, UDIDeviceTypes>();
            m_devTypeIdToCls = new HashMap<Integer, Class<? extends Peripheral>>();
            m_descToDeviceType = new HashMap<String, UDIDeviceTypes>();
            m_idToDeviceType = new HashMap<Integer, UDIDeviceTypes>();

            // The static block runs after every constant is constructed, so all four maps are
            // complete before any outside call reaches the Get methods.
            for (UDIDeviceTypes deviceType : UDIDeviceTypes.values()) {
                m_devTypeIdToCls.put(deviceType.getId(), deviceType.deviceClass);
                m_clsToDeviceType.put(deviceType.getDeviceClass(), deviceType);
                m_descToDeviceType.put(deviceType.toString(), deviceType);
                m_idToDeviceType.put(deviceType.getId(), deviceType);
                nNumberOfDevices++;
            }
        }
    };

    /**
     * Sub types of a parent device type, each with channel and IO set counts. The overloads treat
     * a fifth boolean argument as the enabled flag and a fifth int argument as subTypeId.
     */
    public static enum UDIDeviceSubTypes {
        NONE(UDIDeviceTypes.NONE, "", 0, 0),
        GenericMBUS(UDIDeviceTypes.ModbusDevice, "Generic", 0, 0),
        /**
         * Enabled only if the UDI_NETW feature is on at class initialization. When it is off, this
         * constant is absent from the lookup maps and from GetSubDevices.
         */
        PSeriesMBUS(UDIDeviceTypes.ModbusDevice, "Productivity", 0, 0, FirmwareFeatures.Feature.UDI_NETW.isEnabled()),
        /**
         * The int fifth argument selects the subTypeId constructor, which always enables the
         * constant.
         */
        Axis1AMC(UDIDeviceTypes.AMCDevice, "PS-AMC1", 1, 1, 1),
        Axis2AMC(UDIDeviceTypes.AMCDevice, "PS-AMC2", 2, 2, 2),
        Axis3AMC(UDIDeviceTypes.AMCDevice, "PS-AMC3", 3, 3, 3),
        Axis4AMC(UDIDeviceTypes.AMCDevice, "PS-AMC4", 4, 4, 4),
        HSO(UDIDeviceTypes.HSOModule, "", 2, 1),
        HSI(UDIDeviceTypes.HSIModule, "", 2, 1),
        GS1Drive(UDIDeviceTypes.GSDrive, "GS1", 0, 0, 1),
        GS2Drive(UDIDeviceTypes.GSDrive, "GS2", 0, 0, 2),
        GS3Drive(UDIDeviceTypes.GSDrive, "GS3", 0, 0, 3),
        GS4Drive(UDIDeviceTypes.GSDrive, "GS4", 0, 0, 4),
        GS20Drive(UDIDeviceTypes.GSDrive, "GS20", 0, 0, 5),
        GS30Drive(UDIDeviceTypes.GSDrive, "GS30", 0, 0, 6),
        EIP_UNCON(UDIDeviceTypes.EIPDevice, "Unconnected MSG", 0, 0),
        EIP_CONN(UDIDeviceTypes.EIPDevice, "Connected MSG", 0, 0);

        private int nNumChannels;
        private int nNumIOSets;
        /**
         * Stays -1 for constants built without a subTypeId.
         */
        private int subTypeId = -1;
        private UDIDeviceTypes parentDeviceClass;
        private String strDesc;
        private boolean bEnabled;

        private static Map<String, UDIDeviceSubTypes> m_descToSubDeviceType;
        private static Map<Integer, UDIDeviceSubTypes> m_idToSubDeviceType;

        private UDIDeviceSubTypes(
                UDIDeviceTypes parentClass,
                String strDesc,
                int nChannels,
                int nIOSets) {
            this(parentClass, strDesc, nChannels, nIOSets, true);
        }

        private UDIDeviceSubTypes(
                UDIDeviceTypes parentClass,
                String strDesc,
                int nChannels,
                int nIOSets,
                boolean bEnabled) {
            this.parentDeviceClass = parentClass;
            this.strDesc = strDesc;
            this.nNumChannels = nChannels;
            this.nNumIOSets = nIOSets;
            this.bEnabled = bEnabled;
        }

        private UDIDeviceSubTypes(
                UDIDeviceTypes parentClass,
                String strDesc,
                int nChannels,
                int nIOSets,
                int subTypeId) {
            // Delegates with enabled set to true before setting subTypeId, so this overload cannot
            // create a disabled sub type.
            this(parentClass, strDesc, nChannels, nIOSets, true);
            this.subTypeId = subTypeId;
        }

        private UDIDeviceTypes parentType() {
            return parentDeviceClass;
        }

        @Override
        public String toString() {
            return strDesc;
        }

        /**
         * @return Ordinal of the device sub type enum instance, used as its id.
         */
        public int getId() {
            return this.ordinal();
        }

        public int getNumChannels() {
            return nNumChannels;
        }

        public int getNumIOSets() {
            return nNumIOSets;
        }

        public static UDIDeviceSubTypes GetSubDevice(String strDevice) {
            // NONE, HSO and HSI all use the empty string as their description. Because the later
            // put wins, "" returns HSI.
            return m_descToSubDeviceType.get(strDevice);
        }

        public static UDIDeviceSubTypes GetSubDevice(Integer substype) {
            // Only enabled sub types are in the map, so a disabled one's ordinal gives null.
            return m_idToSubDeviceType.get(substype);
        }


        public static int GetGSDriveType(Integer nSubTypeID) {
            // Returns the drive number rather than the ordinal: id 13 (GS20Drive) gives 5, while a
            // non-GS id such as 3 gives 0.
            return subTypeValue(nSubTypeID, true, 0, GS1Drive, GS2Drive, GS3Drive, GS4Drive, GS20Drive, GS30Drive);
        }

        public static int GetAMCType(Integer nSubTypeID) {
            // AMC ordinals 3..6 give axis counts 1..4, and any other id gives 0.
            return subTypeValue(nSubTypeID, true, 0, Axis1AMC, Axis2AMC, Axis3AMC, Axis4AMC);
        }

        public static int GetModbusType(Integer nSubTypeID) {
            // Returns the ordinal itself when it names a Modbus sub type, so 1 gives 1. Id 2 gives
            // 2 only while PSeriesMBUS is enabled; otherwise it gives 0, the NONE id.
            return subTypeValue(nSubTypeID, false, NONE.getId(), GenericMBUS, PSeriesMBUS);
        }

        public static int GetEthernetIPType(Integer nSubTypeID) {
            // EIP_UNCON and EIP_CONN come back as their ordinals, 15 and 16, and any other id
            // gives 0.
            return subTypeValue(nSubTypeID, false, NONE.getId(), EIP_UNCON, EIP_CONN);
        }

        // Returns the sub type id (or the ordinal) if the sub type is one of supportedTypes, else defaultValue
        private static int subTypeValue(Integer nSubTypeID, boolean returnSpecialId, int defaultValue, UDIDeviceSubTypes... supportedTypes) {
            // Looking up through GetSubDevice means disabled or unknown ids come back null and
            // fall to defaultValue. A null nSubTypeID also just misses the map.
            var subType = GetSubDevice(nSubTypeID);
            var typeList = List.of(supportedTypes);
            if (subType != null && typeList.contains(subType)) {
                // With returnSpecialId true this reads subTypeId, which is set only on the AMC and
                // GS constants that the callers above pass in.
                return returnSpecialId ? subType.subTypeId : subType.getId();
            }
            return defaultValue;
        }

        public static boolean UsesSubDeviceType(UDIDeviceTypes deviceType) {
            boolean bFound = false;

            // Scans all constants, disabled ones included, and stops at the first whose parent
            // matches. NONE's parent is NONE, so NONE yields true, while SerialPort yields false.
            for (UDIDeviceSubTypes subDeviceType : UDIDeviceSubTypes.values()) {
                if (subDeviceType.parentType().equals(deviceType)) {
                    bFound = true;
                    break;
                }
            }

            return bFound;
        }

        public static List<UDIDeviceSubTypes> GetSubDevices(UDIDeviceTypes parentDevice, boolean bIncludeNone) {
            var subTypes = new Vector<UDIDeviceSubTypes>(2);

            for (UDIDeviceSubTypes subDevice : UDIDeviceSubTypes.values()) {
                // Disabled sub types are skipped before any other test, so they never appear in
                // the result.
                if (!subDevice.bEnabled) {
                    continue;
                }
                if ((subDevice.parentType().equals(parentDevice) && !subDevice.equals(UDIDeviceSubTypes.NONE)) ||
                        (bIncludeNone && subDevice.equals(UDIDeviceSubTypes.NONE))) {
                    subTypes.add(subDevice);
                }
            }

            return subTypes;
        }

        // Cache Info
        static {
            // initialize the Device type Maps
            m_descToSubDeviceType = new HashMap<String, UDIDeviceSubTypes>();
            m_idToSubDeviceType = new HashMap<Integer, UDIDeviceSubTypes>();

            // Runs after all constants exist. Only enabled constants enter the maps, which is how
            // the lookups hide disabled sub types.
            for (UDIDeviceSubTypes subDeviceType : values()) {
                if (subDeviceType.bEnabled) {
                    m_descToSubDeviceType.put(subDeviceType.toString(), subDeviceType);
                    m_idToSubDeviceType.put(subDeviceType.getId(), subDeviceType);
                }
            }
        }
    };

    /**
     * Interface fields are implicitly public static final. This one is evaluated once, at
     * interface initialization, and fixes the enabled state of AMCDevice, HSOModule and HSIModule.
     */
    boolean udiMotionEnabled = FirmwareFeatures.Feature.UDI_MOTION.isEnabled();

    /**
     * Reports whether the instruction is part of a UDI definition, as set through setIsInUdiDef.
     */
    public boolean isInUdiDef();

    public void setIsInUdiDef(boolean isInUdiDef);

    public Class<? extends Peripheral> getUdiDeviceClass();

    public Peripheral createUDIDevice(String strDevExpr);

    public String getDeviceName();

    public void setDeviceName(String deviceName);
}
