/*
 * Modbus device tab on the hierarchical table, with columns from MBusDeviceReport headers and rows
 * that never expand. The loader supplies the report rows. MBusDeviceModel also takes a snapshot of
 * the PLC's Modbus device list each time rows are set.
 */
package unnamed;

import com.renlalio.apps.pac.print.MBusDeviceReport;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.table.RowConverter;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class MBusDevicesPanel extends OverviewTablePanel {

    public MBusDevicesPanel() {
        super("MBusDevices", "Modbus Devices");
    }

    @Override
    protected DataTarget createDataTarget(String name) {
        // Runs inside the base constructor; getColumnNames reads only the report's headers, so it
        // needs no subclass field.
        return new HierarchicalTable2(new MBusDeviceModel(name, getColumnNames()));
    }

    @Override
    List<String> getColumnNames() {
        // Arrays.asList gives a fixed-size list view of the header array.
        return Arrays.asList(MBusDeviceReport.getColumnHeaders());
    }

    @Override
    Runnable createLoader() {
        return new Runnable() {
            @Override
            public void run() {
                AdcPlc plc = DeviceRegistry.getCurrentPlc();
                if (plc != null) {
                    setData(RowConverter.toRows(MBusDeviceReport.buildRows(plc)));
                }
            }
        };
    }

    protected class MBusDeviceModel extends OverviewTableModel {

        private List<AdcModbusDevice> devices;

        MBusDeviceModel(String name, List<String> columns) {
            super(name, columns);
        }

        @Override
        protected void setRows(List<? extends List<String>> rows) {
            // Requires a current PLC, which the loader checks before calling setData.
            this.devices = DeviceRegistry.getCurrentPlc().getMBusDevices().stream()
                    .map(device -> device)
                    .collect(Collectors.toList());
            super.setRows(rows);
        }

        @Override
        public Object getChildValueAt(int row) {
            return null;
        }

        @Override
        public boolean hasChild(int row) {
            // No row ever expands, so expansion never calls getChildValueAt.
            return false;
        }
    }
}
