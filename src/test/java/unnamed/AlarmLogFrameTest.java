/*
 * The Alarm Log window reads the CPU's alarm log when it opens online.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.plcsim.PlcStandIn;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class AlarmLogFrameTest {

    private static JTable table(Container parent) {
        for (Component c : parent.getComponents()) {
            JTable found = c instanceof JTable ? (JTable) c : c instanceof Container ? table((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void showsTheCpuAlarms() throws Exception {
        try (PlcStandIn standIn = new PlcStandIn()) {
            standIn.cpu().setAlarm(7, 0, "Tank level high");
            standIn.cpu().setAlarm(9, 0, "Pump overload");
            standIn.cpu().setAlarm(7, 1, "Tank level high");
            AlarmLogFrame frame = AlarmLogFrame.getInstance();
            frame.createContent();
            JTable table = table(frame.getContentPane());
            assertTrue(PlcStandIn.await(() -> table.getRowCount() == 2));
            assertEquals(7, table.getValueAt(0, 0));
            assertEquals("Acknowledged", table.getValueAt(0, 1));
            assertEquals("Pump overload", table.getValueAt(1, 3));
            frame.cleanup();
        }
    }
}
