/*
 * EtherNet/IP device tab on a hierarchical table with nested levels. Devices expand into their
 * messages, I/O messages expand into their I/O data rows, and one of those rows expands into
 * configuration data. Top-level rows come from EipDeviceReport.buildRows. EipDeviceModel.setRows
 * also takes a snapshot of the PLC's device list, so row n is taken to be device n. Child models
 * are built from that device object each time a row is expanded.
 */
package unnamed;

import com.renlalio.apps.pac.print.EipDeviceReport;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.table.RowConverter;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.EthernetIPMessageData;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EipDevicesPanel extends OverviewTablePanel {

    public EipDevicesPanel() {
        super("EipDevices", "EtherNet/IP Devices");
    }

    /**
     * Called from the base constructor; it replaces the default flat table with a hierarchical
     * one.
     */
    @Override
    protected DataTarget createDataTarget(String name) {
        return new HierarchicalTable2(new EipDeviceModel(name, buildColumnNames()));
    }

    Vector<String> buildColumnNames() {
        return LegacyData.toVector(EipDeviceReport.getColumnHeaders());
    }

    @Override
    Runnable createLoader() {
        return new Runnable() {
            @Override
            public void run() {
                AdcPlc plc = DeviceRegistry.getCurrentPlc();
                if (plc != null) {
                    setData(RowConverter.toRows(EipDeviceReport.buildRows(plc)));
                }
            }
        };
    }

    @Override
    List getColumnNames() {
        return buildColumnNames();
    }

    protected class EipDeviceModel extends OverviewTableModel {

        private List<AdcEthernetIPClient> devices;

        EipDeviceModel(String name, List<String> columns) {
            super(name, columns);
        }

        @Override
        protected void setRows(List<? extends List<String>> rows) {
            // Requires a current PLC, which the loader checks before calling setData; a device
            // that is not an AdcEthernetIPClient is kept as a null entry, and the device list must
            // have the same order as the report rows.
            this.devices = DeviceRegistry.getCurrentPlc().getEipDevices().stream()
                    .map(device -> device instanceof AdcEthernetIPClient ? (AdcEthernetIPClient)device : null)
                    .collect(Collectors.toList());
            super.setRows(rows);
        }

        @Override
        public Object getChildValueAt(int row) {
            // Each expansion builds a new model from the device as it is at that moment.
            return new EipMessageModel(devices.get(row));
        }

        @Override
        public boolean hasChild(int row) {
            // A null or empty message list, a device that is not a client, or a row past the
            // device snapshot, gives no expand control.
            List messages = devices != null && row < devices.size() && devices.get(row) != null
                    ? devices.get(row).getMessages() : null;
            return messages != null && !messages.isEmpty();
        }
    }

    protected class EipMessageModel extends OverviewTableModel {

        private List<? extends AdcEthernetIPMessage> messages;

        EipMessageModel(AdcEthernetIPClient device) {
            super("EipMessage", Stream.of(EipDeviceReport.EipMessageReport.headers(false)).collect(Collectors.toList()));
            // The messages are copied in their current order, and row n of the message report is
            // taken to be message n.
            this.messages = device.getMessages().stream().collect(Collectors.toList());
            setRows(RowConverter.toRows(EipDeviceReport.EipMessageReport.rows(device)));
        }

        @Override
        public Object getChildValueAt(int row) {
            // Only rows that hasChild accepts are expanded, and the cast relies on IO_MSG messages
            // being AdcEthernetIPIOMessage instances.
            return new EipIoMessageModel((AdcEthernetIPIOMessage)messages.get(row));
        }

        @Override
        public boolean hasChild(int row) {
            return messages.get(row).getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG;
        }
    }

    protected class EipIoMessageModel extends OverviewTableModel {

        private AdcEthernetIPIOMessage ioMessage;

        EipIoMessageModel(AdcEthernetIPIOMessage ioMessage) {
            super("EipMsgData", Stream.of(EipDeviceReport.EipIoMessageReport.headers(false)).collect(Collectors.toList()));
            this.ioMessage = ioMessage;
            setRows(RowConverter.toRows(EipDeviceReport.EipIoMessageReport.rows(ioMessage)));
        }

        @Override
        public Object getChildValueAt(int row) {
            // Ignores row, because hasChild lets only row 2 expand.
            return new EipConfigModel(ioMessage);
        }

        @Override
        public boolean hasChild(int row) {
            EthernetIPMessageData data = ioMessage.getConfigurationData();
            // Only the third row (index 2) expands, and only when the configuration data is
            // enabled and not array-selected.
            return row == 2 && data.getEnable() && !data.getArraySelected();
        }
    }

    protected class EipConfigModel extends OverviewTableModel {

        EipConfigModel(AdcEthernetIPIOMessage ioMessage) {
            super("EipConfigData", Stream.of(EipDeviceReport.EipConfigReport.headers(false)).collect(Collectors.toList()));
            setRows(RowConverter.toRows(EipDeviceReport.EipConfigReport.rows(ioMessage)));
        }

        @Override
        public Object getChildValueAt(int row) {
            // Leaf level: the configuration rows never expand.
            return null;
        }

        @Override
        public boolean hasChild(int row) {
            return false;
        }
    }

}
