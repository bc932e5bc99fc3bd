/*
 * Read the CPU error history (critical and non-critical lists) and clear it, and read the
 * event history, as the Error History and Event History panels' tasks do (their JIDE tab panes
 * cannot be built headless).
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.plc.CpuErrorRow;
import com.renlalio.apps.pac.plc.CpuEventRow;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.table.TableRow;
import com.renlalio.plcsim.PlcStandIn;

import java.util.List;

import org.junit.jupiter.api.Test;

class ErrorHistoryPanelTest {

    private static boolean shows(List<? extends TableRow> rows, String text) {
        return rows.stream().anyMatch(row -> {
            for (int col = 0; col < row.getColumnCount(); col++) {
                if (String.valueOf(row.getValueAt(col)).contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    void readsAndClearsErrorsAndReadsEvents() throws Exception {
        try (PlcStandIn standIn = new PlcStandIn()) {
            standIn.cpu().addError(true, "Watchdog timeout");
            standIn.cpu().addError(false, "Battery low");
            DisconnectRequest2 verify = new DisconnectRequest2();
            List<CpuErrorRow> critical = CpuErrorRow.fromCpuErrors(verify.readCpuErrors(DeviceRegistry.getProjectLink(), 0));
            List<CpuErrorRow> noncritical = CpuErrorRow.fromCpuErrors(verify.readCpuErrors(DeviceRegistry.getProjectLink(), 1));
            assertEquals(1, critical.size());
            assertTrue(shows(critical, "Watchdog timeout"));
            assertFalse(shows(critical, "Battery low"));
            assertTrue(shows(noncritical, "Battery low"));

            assertEquals(0, verify.clearCpuErrors(DeviceRegistry.getProjectLink(), 0));
            assertEquals(0, verify.clearCpuErrors(DeviceRegistry.getProjectLink(), 1));
            assertTrue(verify.readCpuErrors(DeviceRegistry.getProjectLink(), 0).isEmpty());

            List<CpuEventRow> events = CpuEventRow.fromCpuEvents(verify.readCpuEvents(DeviceRegistry.getProjectLink(), 0));
            assertTrue(shows(events, "Error history cleared"));
        }
    }
}
