/*
 * A module with communication ports that connect the controller to other devices: CPUs and
 * communication modules. Its ports are named parts of the project (port dictionaries), and its
 * Ethernet ports are set up here with the timeout limits of the module.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AdcExternalCommModule extends Copyable.ChannelDictionary {

    AdcSerialPort[] getSerialPorts();

    AdcEthernetPort[] getEthernetPorts();

    /**
     * All ports of the module: its serial ports, then its Ethernet ports.
     */
    default AdcCommPort[] getCommPorts() {
        List<AdcCommPort> ports = new ArrayList<>();
        AdcSerialPort[] serialPorts = getSerialPorts();
        if (serialPorts != null) {
            ports.addAll(Arrays.asList(serialPorts));
        }
        AdcEthernetPort[] ethernetPorts = getEthernetPorts();
        if (ethernetPorts != null) {
            ports.addAll(Arrays.asList(ethernetPorts));
        }
        return ports.toArray(new AdcCommPort[0]);
    }

    @Override
    default List<Copyable.Identifiable> getIdentifiableParts() {
        return new ArrayList<>(Arrays.asList(getCommPorts()));
    }

    /**
     * Default port names start with the slot of the module and the port's connector, e.g.
     * "S3-232" for the RS-232 port of the module in slot 3 or "S3-ETH" for its Ethernet port.
     */
    @Override
    default String getDefaultNamePrefix(Copyable.Identifiable part, int[] partIndices) {
        String slot = "S" + (partIndices != null && partIndices.length > 2 ? partIndices[2] : 0) + "-";
        if (part instanceof AdcEthernetPort && Arrays.asList(getCommPorts()).contains(part)) {
            return slot + "ETH" + ((AdcEthernetPort) part).getPortId();
        }
        if (part instanceof AdcSerialPort && Arrays.asList(getCommPorts()).contains(part)) {
            AdcSerialPort.SerialForm form = ((AdcSerialPort) part).getSerialForm();
            return slot + (form != null ? form.toString().replaceAll("(RS-)?(.*?) .*", "$2") : "P" + ((AdcSerialPort) part).getPortId());
        }
        return "";
    }

    /**
     * The name of the module at the given position, as instructions that address it show it.
     */
    String getName(CommConnection connection);

    /**
     * The data query timeout limits of the module's Ethernet ports in user-defined mode.
     */
    default AdcEthernetPort.EnetTimeoutInfo getDataQueryTimeoutInfo() {
        return new AdcEthernetPort.EnetTimeoutInfo("20-20,000 msec", "msec", new int[] { 20, 20000 }, 1000, 1, false);
    }

    /**
     * The heartbeat timeout limits of the module's Ethernet ports in user-defined mode.
     */
    default AdcEthernetPort.EnetTimeoutInfo getHeartbeatTimeoutInfo() {
        return new AdcEthernetPort.EnetTimeoutInfo("200-10,000 msec", "msec", new int[] { 200, 10000 }, 2000, 1, true);
    }

    /**
     * Sets up an external Ethernet port of the module with the given id and data blocks.
     */
    default void initEnetPort(AdcEthernetPort port, int portId, DataBlock commData, DataBlock configData) {
        initEnetPort(port, portId, commData, configData, false, false);
    }

    /**
     * As above; userDefCapable lets the port take user-defined settings and ipv6Allowed lets it use
     * IPv6.
     */
    default void initEnetPort(AdcEthernetPort port, int portId, DataBlock commData, DataBlock configData,
            boolean userDefCapable, boolean ipv6Allowed) {
        Map<AdcEthernetPort.ConfigurationMode, AdcEthernetPort.EnetTimeoutInfo> dataQueryLimits = new HashMap<>();
        Map<AdcEthernetPort.ConfigurationMode, AdcEthernetPort.EnetTimeoutInfo> heartbeatLimits = new HashMap<>();
        for (AdcEthernetPort.ConfigurationMode mode : AdcEthernetPort.ConfigurationMode.values()) {
            dataQueryLimits.put(mode, getDataQueryTimeoutInfo());
            heartbeatLimits.put(mode, getHeartbeatTimeoutInfo());
        }
        port.init(portId, commData, configData, dataQueryLimits, heartbeatLimits, true, userDefCapable, true, true,
                ipv6Allowed);
    }
}
