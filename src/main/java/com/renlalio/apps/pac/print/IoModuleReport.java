/*
 * The I/O modules of a PLC, one row per module in the slots of the local and remote groups:
 * where it sits, what it is and how many input and output points it has.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.table.RowConverter;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;

import java.util.ArrayList;
import java.util.List;

public class IoModuleReport extends AnalogyReportBase {

    private static final String[] HEADERS = {"Group", "Base", "Slot", "Part Number", "Description", "Inputs", "Outputs"};

    IoModuleReport(Object... values) {
        super(values);
    }

    public static String[] getColumnHeaders() {
        return HEADERS.clone();
    }

    public static Integer[] getColumnWidths() {
        return new Integer[] {6, 6, 6, 16, 34, 8, 8};
    }

    /**
     * One row per module of the PLC's groups, in group, base and slot order.
     */
    public static List<IoModuleReport> modules(AdcPlc plc) {
        return modules(plc.getBaseGroups());
    }

    static List<IoModuleReport> modules(List<AdcBaseGroup> groups) {
        List<IoModuleReport> rows = new ArrayList<>();
        for (AdcBaseGroup group : groups) {
            for (AdcBaseChassis chassis : group.getChassis()) {
                for (AdcSlot slot : chassis.getSlots()) {
                    AdcModule module = slot.getAdminModule();
                    if (module != null) {
                        int[] points = countPoints(module);
                        rows.add(new IoModuleReport(group.getGroupNumber(), chassis.getBaseNumber(), slot.getSlotNumber(),
                                module.getPartNumber(), module.getDescription(), points[0], points[1]));
                    }
                }
            }
        }
        return rows;
    }

    /**
     * The numbers of input and output points of the module.
     */
    static int[] countPoints(AdcModule module) {
        int inputs = 0;
        int outputs = 0;
        for (AdcIoComponent component : module.getIoComponents()) {
            switch (component.getRefType()) {
            case 11:
            case 41:
            case 61:
                ++inputs;
                break;
            case 12:
            case 42:
                ++outputs;
                break;
            default:
                break;
            }
        }
        return new int[] {inputs, outputs};
    }

    public static List<List<String>> toRows(List<IoModuleReport> reports) {
        return RowConverter.toRows(reports);
    }
}
