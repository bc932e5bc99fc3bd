/*
 * The Protos X modules of a PLC: one row per module of its Protos X groups. The column names are
 * those of a module report of any system; the rows leave out the base, which Protos X groups do
 * not have, and give the module's position in the group as its slot.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.ControllerSystem;

import java.util.ArrayList;
import java.util.List;

public class ModuleReport {

    public static final ModuleReport INSTANCE = new ModuleReport();

    private static final String[] COLUMN_NAMES = {"Group", "Part Number", "Base", "Slot", "Description", "Inputs", "Outputs"};

    /**
     * A row of the report.
     */
    public static class Row extends AnalogyReportBase {
        Row(Object... values) {
            super(values);
        }
    }

    protected ModuleReport() {
    }

    public static String[] getColumnNames() {
        return COLUMN_NAMES.clone();
    }

    /**
     * The names of the columns of the rows, without the base.
     */
    public static String[] getRowColumnNames() {
        return new String[] {"Group", "Part Number", "Position", "Description", "Inputs", "Outputs"};
    }

    public static Integer[] getColumnWidths() {
        return new Integer[] {6, 16, 8, 34, 8, 8};
    }

    public List<Row> getRows(AdcPlc plc) {
        List<Row> rows = new ArrayList<>();
        ControllerSystem system = plc.getPxSystem();
        if (system == null) {
            return rows;
        }
        for (AdcBaseGroup group : system) {
            for (AdcBaseChassis chassis : group.getChassis()) {
                for (AdcSlot slot : chassis.getSlots()) {
                    AdcModule module = slot.getAdminModule();
                    if (module != null) {
                        int[] points = IoModuleReport.countPoints(module);
                        rows.add(new Row(group.getGroupNumber(), module.getPartNumber(), slot.getSlotNumber(),
                                module.getDescription(), points[0], points[1]));
                    }
                }
            }
        }
        return rows;
    }
}
