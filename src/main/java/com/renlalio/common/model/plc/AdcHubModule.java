/*
 * Describes a hub module that hosts expansion bases, serial ports and an optional LCD, and that
 * prepares its built-in Ethernet port. The LCD is reached through LcdInterface, and Display adapts
 * it to a named item backed by the project's LCD module dictionary. The Ethernet defaults build
 * legacy and user-defined timeout limit maps and hand them, with a fresh port config, to the
 * port's init. Settings for the IP address are applied separately by initLocalEnetPortSettings.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcProject;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.AbstractProjectDictionary;
import unnamed.LcdModuleDirectory;

/**
 * The interface implemented by modules that act as hubs for expansion modules and
 * external communication.
 */
public interface AdcHubModule extends AdcExternalCommModule, AdcLinkModule
{
    /**
     * @return the supported number of <b>in-use</b> expansion bases for the hub.
     */
    int getMaxNumBases();
    /**
     * Empty nested interface with no members declared here.
     */
    interface ExpansionInterface
    {
    }
    /* ***************************************************************
     * EXPANSION HANDLING FUNCTIONS FOR HUB MODULES
     * ***************************************************************/
    /**
     * Query how many modules of a particular type can be installed as expansions in the hub
     * @param modClazz the PLC module class to evaluate
     * @return the count of modules of that type that may be installed in expansion slots of the hub
     */
    int getMaxNumGroupModules(Class<?> modClazz);

    /* ***************************************************************
     * LCD-SPECIFIC FUNCTIONS FOR HUB MODULES
     * ***************************************************************/
    /** Named view of a hub's LCD, backed by its LCD interface. */
    class Display implements Copyable.NamedItemView
    {
        /**
         * All name reads and writes pass through to this interface, so the view holds no name of
         * its own.
         */
        private LcdInterface lcdInterface;

        public Display(LcdInterface lcdInterface)
        {
            this.lcdInterface = lcdInterface;
        }

        @Override
        public AbstractProjectDictionary<AdcModuleKey> getDictionary(AdcProject project)
        {
            // The project argument selects which project's LCD module dictionary is returned; the
            // wrapped LCD interface plays no part in it.
            return LcdModuleDirectory.getInstance(project);
        }

        @Override
        public String getName()
        {
            return lcdInterface.getLcdName();
        }

        @Override
        public void setName(String name)
        {
            lcdInterface.setLcdName(name);
        }
    }
    interface LcdInterface
    {
        /** the alphanumeric name shown on the hub's LCD */
        void setLcdName(String str);
        String getLcdName();
        void setLcdScrollPeriod(int mSec);
        int getLcdScrollPeriod();
        Display getDisplay();
    }
    // whether the hub hardware supports an LCD interface
    boolean supportsLcd();
    AdcSerialPort getRs232Port();
    void setRs232Port(AdcSerialPort rs232Port);
    AdcSerialPort getRs485Port();
    void setRs485Port(AdcSerialPort rs485Port);

    DataBlock getCommData();
    int getScanMessageType();

    /** What the hub does when a module of its group is missing or different at start-up. */
    int getAutoVerifyOption();

    void setAutoVerifyOption(int option);

    /* ***************************************************************
     * SPECIFIC FUNCTIONS FOR ENET PORT WITHIN HUB MODULES
     * ***************************************************************/
    public default void initLocalEnetPort(AdcEthernetPort localPort) {
        // Uses module communication data and leaves all three version-init flags off.
        initLocalEnetPort(localPort, false, false, false);
    }
    /**
     * Embedded ENet port interface initialization.
     * @param localPort the ENet port being initialized
     * @param majorVersionInit selects CPU communication data instead of module communication data;
     *        also passed on to the port initialization
     * @param minorVersionInit passed on to the port initialization
     * @param modFirmwareVersionInit passed on to the port initialization
     */
    public default void initLocalEnetPort(AdcEthernetPort localPort,
                                          boolean majorVersionInit, boolean minorVersionInit, boolean modFirmwareVersionInit) {
        // The fixed limits used for the legacy configuration mode. The user-defined limits come
        // from getDataQueryTimeoutInfo and getHeartbeatTimeoutInfo below.
        AdcEthernetPort.EnetTimeoutInfo dataQueryTimeoutInfo = new AdcEthernetPort.EnetTimeoutInfo("20-20,000 msec", "x10 msec", new int[]{2,2000}, 100, 10, false);
        AdcEthernetPort.EnetTimeoutInfo hbTimeoutInfo = new AdcEthernetPort.EnetTimeoutInfo("200-10,000 msec", "x100 msec", new int[]{2,100}, 20, 100, false);
        // The built-in port is always initialized at index 0.
        int portIndex = 0;
        // PortConfigData is an inner class, so the default config is created bound to this
        // particular port.
        AdcEthernetPort.PortConfigData defaultPortCfgData = localPort.new PortConfigData();
        // Collectors.toMap throws NullPointerException on a null value, so getDataQueryTimeoutInfo
        // must not return null here. The two keys are distinct, so there is no duplicate-key
        // failure.
        Map<AdcEthernetPort.ConfigurationMode,AdcEthernetPort.EnetTimeoutInfo> dataQueryLimits =
                Stream.of(
                        new AbstractMap.SimpleEntry<>(AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS, dataQueryTimeoutInfo),
                        new AbstractMap.SimpleEntry<>(AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS, getDataQueryTimeoutInfo())
                ).collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue));
        // Built the same way as the data query map, so getHeartbeatTimeoutInfo must likewise
        // return a non-null value.
        Map<AdcEthernetPort.ConfigurationMode,AdcEthernetPort.EnetTimeoutInfo> heartbeatLimits =
                Stream.of(
                        new AbstractMap.SimpleEntry<>(AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS, hbTimeoutInfo),
                        new AbstractMap.SimpleEntry<>(AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS, getHeartbeatTimeoutInfo())
                ).collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue));
        // majorVersionInit decides the communication data type as well as being passed through:
        // true gives CPU communication data, false gives module communication data.
        localPort.init(portIndex, majorVersionInit ? localPort.new CpuCommData() : localPort.new ModuleCommData(),
                defaultPortCfgData, dataQueryLimits, heartbeatLimits, false,
                majorVersionInit, minorVersionInit, modFirmwareVersionInit, false);
    }
    // Default manual IP settings for the local port
    public default void initLocalEnetPortSettings(AdcEthernetPort localPort) {
        // Only the port's IP mode, address and mask are set here; none of the timeout or config
        // data from initLocalEnetPort is touched.
        localPort.setIpMode(2);
        localPort.setIpAddress("10.100.10.10");
        localPort.setSubnetMask("255.255.255.0");
    }
}
