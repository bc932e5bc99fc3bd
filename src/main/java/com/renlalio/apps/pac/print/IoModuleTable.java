/*
 * The I/O module tables of a project print: the modules of the PLC's groups, and those of its
 * Protos X groups.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;

public final class IoModuleTable {

    private IoModuleTable() {
    }

    public static String[] getHeaders() {
        return IoModuleReport.getColumnHeaders();
    }

    public static List<IoModuleReport> getRows(AdcPlc plc) {
        return IoModuleReport.modules(plc);
    }

    public static Integer[] getColumnWidths() {
        return IoModuleReport.getColumnWidths();
    }

    /**
     * The Protos X modules.
     */
    public static final class ProtosX {
        private ProtosX() {
        }

        public static String[] getHeaders() {
            return ModuleReport.getRowColumnNames();
        }

        public static List<ModuleReport.Row> getRows(AdcPlc plc) {
            return ModuleReport.INSTANCE.getRows(plc);
        }

        public static Integer[] getColumnWidths() {
            return ModuleReport.getColumnWidths();
        }
    }
}
