/*
 * The EtherNet/IP client devices of a PLC, one row per device, with nested reports of a device's
 * messages, of the three data connections of an I/O message (input, output and configuration, in
 * that order) and of the parameters of its configuration data. With a flag the nested reports'
 * headers start with the device (and message) the rows belong to, as the project print lists
 * the rows of all devices in one table.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpUtils;

import java.util.ArrayList;
import java.util.List;

public class EipDeviceReport extends AnalogyReportBase {

    EipDeviceReport(Object... values) {
        super(values);
    }

    /**
     * The row values after the leading context values.
     */
    static EipDeviceReport row(Object[] lead, Object... values) {
        Object[] all = new Object[lead.length + values.length];
        System.arraycopy(lead, 0, all, 0, lead.length);
        System.arraycopy(values, 0, all, lead.length, values.length);
        return new EipDeviceReport(all);
    }

    static String[] headers(String[] lead, String... names) {
        String[] all = new String[lead.length + names.length];
        System.arraycopy(lead, 0, all, 0, lead.length);
        System.arraycopy(names, 0, all, lead.length, names.length);
        return all;
    }

    public static String[] getColumnHeaders() {
        return new String[] {"ID", "Device Name", "Type", "Port", "IP Address", "Messages"};
    }

    public static Integer[] getColumnWidths() {
        return new Integer[] {6, 22, 14, 14, 14, 8};
    }

    public static List<EipDeviceReport> buildRows(AdcPlc plc) {
        List<EipDeviceReport> rows = new ArrayList<>();
        for (AdcEthernetIPDevice device : plc.getEipDevices()) {
            AdcEthernetIPClient client = device instanceof AdcEthernetIPClient ? (AdcEthernetIPClient) device : null;
            rows.add(new EipDeviceReport(device.getIdNumber(), device.getDeviceName(), device.getTypeName(),
                    client == null ? null : client.getPortName(), client == null ? null : addressOf(client),
                    client == null || client.getMessages() == null ? 0 : client.getMessages().size()));
        }
        return rows;
    }

    /** The target address the client holds: its constant, or that it is a tag, as the Modbus device rows show it. */
    private static String addressOf(AdcEthernetIPClient client) {
        AdcDataOperand address = client.getIpAddress();
        if (address == null || !address.containsTag()) {
            return client.getSlaveIpAddress();
        }
        return address.getTag() instanceof AdcConstTag constant
                ? IpUtils.normalizeIpv4(constant.getConstValue().toString()) : "[IpAddr is a Tag]";
    }

    /**
     * The messages of a device.
     */
    public static final class EipMessageReport {
        private EipMessageReport() {
        }

        public static String[] headers(boolean withDevice) {
            return EipDeviceReport.headers(withDevice ? new String[] {"Device"} : new String[0],
                    "Message", "Type", "Application", "RPI (ms)", "Slot", "Enable Tag");
        }

        public static List<EipDeviceReport> rows(AdcEthernetIPClient device) {
            return rows(device, new Object[0]);
        }

        static List<EipDeviceReport> rows(AdcEthernetIPClient device, Object[] lead) {
            List<EipDeviceReport> rows = new ArrayList<>();
            if (device.getMessages() != null) {
                for (AdcEthernetIPMessage message : device.getMessages()) {
                    rows.add(row(lead, message.getName(), message.getMessageType(), message.getApplicationType(),
                            message.getRPITime(), message.getSlotNumber(), message.getEnable()));
                }
            }
            return rows;
        }
    }

    /**
     * The input, output and configuration data connections of an I/O message.
     */
    public static final class EipIoMessageReport {
        private EipIoMessageReport() {
        }

        public static String[] headers(boolean withMessage) {
            return EipDeviceReport.headers(withMessage ? new String[] {"Device", "Message"} : new String[0],
                    "Data", "Enabled", "Connection Point", "Size", "RPI (ms)", "Data Tag");
        }

        public static List<EipDeviceReport> rows(AdcEthernetIPIOMessage message) {
            return rows(message, new Object[0]);
        }

        static List<EipDeviceReport> rows(AdcEthernetIPIOMessage message, Object[] lead) {
            List<EipDeviceReport> rows = new ArrayList<>();
            String[] names = {"Input (T>O)", "Output (O>T)", "Configuration"};
            EthernetIPMessageData[] data = {message.getTOData(), message.getOTData(), message.getConfigurationData()};
            for (int i = 0; i < names.length; ++i) {
                EthernetIPMessageData d = data[i];
                rows.add(row(lead, names[i], d != null && d.getEnable(), d == null ? null : d.getConnectionPoint(),
                        d == null ? null : d.getSize(), d == null ? null : d.getRPITime(), d == null ? null : d.getDataArray()));
            }
            return rows;
        }
    }

    /**
     * The parameters of the configuration data of an I/O message.
     */
    public static final class EipConfigReport {
        private EipConfigReport() {
        }

        public static String[] headers(boolean withMessage) {
            return EipDeviceReport.headers(withMessage ? new String[] {"Device", "Message"} : new String[0],
                    "Parameter", "Start Bit", "Size (bits)", "Data Type");
        }

        public static List<EipDeviceReport> rows(AdcEthernetIPIOMessage message) {
            return rows(message, new Object[0]);
        }

        static List<EipDeviceReport> rows(AdcEthernetIPIOMessage message, Object[] lead) {
            List<EipDeviceReport> rows = new ArrayList<>();
            EthernetIPMessageData data = message.getConfigurationData();
            if (data == null || !data.getEnable() || data.getParameterNames() == null) {
                return rows;
            }
            List<String> names = data.getParameterNames();
            for (int i = 0; i < names.size(); ++i) {
                rows.add(row(lead, names.get(i), valueAt(data.getStartBits(), i), valueAt(data.getSizesInBits(), i),
                        valueAt(data.getDataTypes(), i)));
            }
            return rows;
        }

        private static Object valueAt(List<?> values, int index) {
            return values != null && index < values.size() ? values.get(index) : null;
        }
    }
}
