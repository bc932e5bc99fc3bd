/*
 * I/O module tab on the default flat table: the loader passes IoModuleReport's rows for the
 * current PLC straight to setData and does nothing when no PLC is current.
 */
package unnamed;

import com.renlalio.apps.pac.print.IoModuleReport;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;
import java.util.Vector;

public class IoModulesPanel extends OverviewTablePanel {

    public IoModulesPanel() {
        super("IOModules", "I/O Modules");
    }

    Vector<String> buildColumnNames() {
        return LegacyData.toVector(IoModuleReport.getColumnHeaders());
    }

    @Override
    Runnable createLoader() {
        return () -> {
            AdcPlc plc = DeviceRegistry.getCurrentPlc();
            if (plc != null) {
                setData(IoModuleReport.toRows(IoModuleReport.modules(plc)));
            }
        };
    }

    @Override
    List getColumnNames() {
        return buildColumnNames();
    }

}
