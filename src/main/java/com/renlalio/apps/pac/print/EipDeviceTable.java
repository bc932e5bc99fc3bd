/*
 * The EtherNet/IP client devices of a PLC for the project print: the devices, then the messages,
 * the I/O data connections and the configuration parameters of all devices, each row led by the
 * device (and message) it belongs to.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;
import java.util.Vector;

public final class EipDeviceTable {

    private EipDeviceTable() {
    }

    public static String[] getHeaders() {
        return EipDeviceReport.getColumnHeaders();
    }

    public static List<EipDeviceReport> getRows(AdcPlc plc) {
        return EipDeviceReport.buildRows(plc);
    }

    public static Integer[] getColumnWidths() {
        return EipDeviceReport.getColumnWidths();
    }

    private static Vector<EipDeviceReport> ioRows(AdcPlc plc, boolean config) {
        Vector<EipDeviceReport> rows = new Vector<>();
        for (AdcEthernetIPDevice device : plc.getEipDevices()) {
            if (device instanceof AdcEthernetIPClient && ((AdcEthernetIPClient) device).getMessages() != null) {
                for (AdcEthernetIPMessage message : ((AdcEthernetIPClient) device).getMessages()) {
                    if (message instanceof AdcEthernetIPIOMessage) {
                        Object[] lead = {device.getDeviceName(), message.getName()};
                        rows.addAll(config ? EipDeviceReport.EipConfigReport.rows((AdcEthernetIPIOMessage) message, lead)
                                : EipDeviceReport.EipIoMessageReport.rows((AdcEthernetIPIOMessage) message, lead));
                    }
                }
            }
        }
        return rows;
    }

    public static final class Messages {
        private Messages() {
        }

        public static String[] getHeaders(boolean withDevice) {
            return EipDeviceReport.EipMessageReport.headers(withDevice);
        }

        public static Vector<EipDeviceReport> getRows(AdcPlc plc) {
            Vector<EipDeviceReport> rows = new Vector<>();
            for (AdcEthernetIPDevice device : plc.getEipDevices()) {
                if (device instanceof AdcEthernetIPClient) {
                    rows.addAll(EipDeviceReport.EipMessageReport.rows((AdcEthernetIPClient) device, new Object[] {device.getDeviceName()}));
                }
            }
            return rows;
        }

        public static Integer[] getColumnWidths() {
            return new Integer[] {18, 18, 10, 14, 8, 6, 18};
        }

        public static String[][] getSummaryRows() {
            return new String[][] {{"Type: IO_MSG for I/O (implicit) messages, EXP_MSG for explicit messages."}};
        }
    }

    public static final class Data {
        private Data() {
        }

        public static String[] getHeaders(boolean withMessage) {
            return EipDeviceReport.EipIoMessageReport.headers(withMessage);
        }

        public static Vector<EipDeviceReport> getRows(AdcPlc plc) {
            return ioRows(plc, false);
        }

        public static Integer[] getColumnWidths() {
            return new Integer[] {16, 16, 14, 8, 12, 8, 8, 18};
        }

        public static String[][] getSummaryRows() {
            return new String[][] {{"T>O: from the device to the PLC; O>T: from the PLC to the device."}};
        }
    }

    public static final class ConfigParameters {
        private ConfigParameters() {
        }

        public static boolean hasRows(AdcPlc plc) {
            return !getRows(plc).isEmpty();
        }

        public static String[] getHeaders(boolean withMessage) {
            return EipDeviceReport.EipConfigReport.headers(withMessage);
        }

        public static Vector<EipDeviceReport> getRows(AdcPlc plc) {
            return ioRows(plc, true);
        }

        public static Integer[] getColumnWidths() {
            return new Integer[] {16, 16, 22, 8, 8, 12};
        }

        public static String[][] getSummaryRows() {
            return new String[][] {{"Start bits and sizes are counted in bits of the configuration data."}};
        }
    }
}
