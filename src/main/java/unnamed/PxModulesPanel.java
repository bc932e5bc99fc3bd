/*
 * Shows the module report rows for the current session's PLC in an overview table. The column
 * names come from the report, with one column relabeled and one removed, and the loader fills the
 * table only when a PLC is present.
 */
package unnamed;

import com.renlalio.apps.pac.print.ModuleReport;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.table.TableUtils;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;
import java.util.Vector;

public class PxModulesPanel extends OverviewTablePanel
{
    public PxModulesPanel()
    {
        super("PxModules", AdcModuleDefine.PxModelDef.logo);
    }
	
    
    Vector<String> getColumnNames2()
    {
        Vector<String> names = LegacyData.toStringVector(ModuleReport.getColumnNames());
        // Relabel column 3 and drop column 2
        names.set(3, "Position");
        // The removal comes after the relabel, so the renamed column ends up at index 2. Swapping
        // the two steps would rename a different column.
        names.remove(2);
        
        return names;
    }
    
	@Override
	Runnable createLoader()
	{
		return new Runnable() {
			@Override
			public void run() 
			{
				AdcPlc plc = DeviceRegistry.getPlc();
				if (plc != null)
				{
					setData(TableUtils.toTableData(ModuleReport.INSTANCE.getRows(plc)));
				}
			}
		};
	}

	@Override
	List getColumnNames() {
		return getColumnNames2();
	}	
}
