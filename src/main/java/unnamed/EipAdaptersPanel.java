/*
 * EtherNet/IP adapter tab: the loader makes one row per EipAdapterReport of the current PLC,
 * reading each cell by column index, and leaves the table unchanged when no PLC is current.
 */
package unnamed;

import com.renlalio.apps.pac.print.EipAdapterReport;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.apps.pac.util.DeviceRegistry;

import java.util.List;
import java.util.Vector;

public class EipAdaptersPanel extends OverviewTablePanel {

    public EipAdaptersPanel() {
        super("EipAdapters", "EtherNet/IP Adapters");
    }

    Vector<String> buildColumnNames() {
        return LegacyData.toVector(EipAdapterReport.getColumnHeaders());
    }

    @Override
    Runnable createLoader() {
        return new Runnable() {
            @Override
            public void run() {
                AdcPlc plc = DeviceRegistry.getCurrentPlc();
                if (plc != null) {
                    Vector<Vector<String>> rows = new Vector<>();
                    for (EipAdapterReport report : EipAdapterReport.forPlc(plc)) {
                        Vector<String> row = new Vector<>();
                        // The header count sets how many cells each row gets: with 4 headers,
                        // getValue(0) through getValue(3) are read.
                        int numColumns = buildColumnNames().size();
                        for (int i = 0; i < numColumns; i++) {
                            // String.valueOf turns a null value into the text "null".
                            row.add(String.valueOf(report.getValue(i)));
                        }
                        rows.add(row);
                    }

                    setData(rows);
                }
            }
        };
    }

    @Override
    List getColumnNames() {
        return buildColumnNames();
    }
}
