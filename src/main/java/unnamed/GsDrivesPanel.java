/*
 * GS drive tab: the loader lists the current PLC's drives as rows of part number, node number and
 * HP rating, in that order, which must match the GsDriveTableModel headers.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.GsDriveTableModel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;
import java.util.Vector;

public class GsDrivesPanel extends OverviewTablePanel {

    public GsDrivesPanel() {
        super("GSDrives", "GS Drives");
    }

    Vector<String> buildColumnNames() {
        return LegacyData.toVector(GsDriveTableModel.getColumnHeaders());
    }

    @Override
    Runnable createLoader() {
        return new GsDrivesLoader();
    }

    @Override
    List getColumnNames() {
        return buildColumnNames();
    }

    class GsDrivesLoader implements Runnable {

        @Override
        public void run() {
            AdcPlc plc = DeviceRegistry.getCurrentPlc();

            // With no current PLC the table keeps its previous rows.
            if (plc != null) {
                Vector<Vector<String>> data = new Vector<>();
                data.addAll(buildRows(plc));
                setData(data);
            }
        }

        private Vector<Vector<String>> buildRows(AdcPlc plc) {
            Vector<Vector<String>> data = new Vector<>();

            Vector<String> row;
            for (AdcGsDriveModule ed : plc.getEdrives()) {
                row = new Vector<>();
                row.add(ed.getPartNumber());
                // The node number is stored as text, for example 3 becomes "3".
                row.add(String.valueOf(ed.getNodeNumber()));
                row.add(ed.getHpRating());
                data.add(row);
            }

            return data;
        }
    }

}
