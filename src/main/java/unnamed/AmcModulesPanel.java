/*
 * AMC module tab: the loader turns the current PLC's AMC modules into string rows through
 * AmcModuleTableModel and RowConverter; when no PLC is current, the table keeps its previous rows.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.AmcModuleTableModel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.table.RowConverter;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;
import java.util.Vector;

public class AmcModulesPanel extends OverviewTablePanel {

    public AmcModulesPanel() {
        super("PS-AMC", "AMC Modules");
    }

    /**
     * A new Vector is built on every call; the table's columns are fixed from the first call, in
     * the base constructor.
     */
    Vector<String> buildColumnNames() {
        return LegacyData.toVector(AmcModuleTableModel.getColumnHeaders());
    }

    @Override
    Runnable createLoader() {
        return new Runnable() {
            @Override
            public void run() {
                AdcPlc plc = DeviceRegistry.getCurrentPlc();
                if (plc != null) {
                    setData(RowConverter.toRows(AmcModuleTableModel.fromModules(plc.getAmcModules())));
                }
            }
        };
    }

    @Override
    List getColumnNames() {
        return buildColumnNames();
    }
}
