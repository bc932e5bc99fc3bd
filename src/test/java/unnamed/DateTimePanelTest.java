/*
 * The Date/Time panel writes a date and time to the CPU clock and reads it back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.datetime.ClockDisplay;
import com.renlalio.apps.datetime.Picker;
import com.renlalio.plcsim.PlcStandIn;

import java.lang.reflect.Field;
import java.util.Calendar;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class DateTimePanelTest {

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    void writesThenReadsTheCpuClock() throws Exception {
        try (PlcStandIn standIn = new PlcStandIn()) {
            DateTimePanel panel = new DateTimePanel();
            // the panel reads the CPU time as it opens
            Thread.sleep(300);
            Picker date = (Picker) field(panel, "datePicker");
            ClockDisplay time = (ClockDisplay) field(panel, "timePicker");
            Calendar chosen = Calendar.getInstance();
            chosen.set(2031, Calendar.MARCH, 4, 15, 16, 17);
            date.setCalendar(chosen);
            time.setTime(chosen);
            ((JButton) field(panel, "applyButton")).doClick();
            assertTrue(PlcStandIn.await(() -> standIn.cpu().clock().getYear() == 2031));
            assertEquals(15, standIn.cpu().clock().getHour());

            date.setCalendar(Calendar.getInstance());
            ((JButton) field(panel, "pacTimeButton")).doClick();
            assertTrue(PlcStandIn.await(() -> date.getCalendar().get(Calendar.YEAR) == 2031));
            assertEquals(Calendar.MARCH, date.getCalendar().get(Calendar.MONTH));
            panel.dispose();
        }
    }

    @Test
    void applyStaysDisabledAfterDisconnect() throws Exception {
        DateTimePanel panel;
        try (PlcStandIn standIn = new PlcStandIn()) {
            panel = new DateTimePanel();
        }
        // the disconnect goes offline, then tells the panels the CPU scope changed
        PlcStandIn.settle();
        PlcStandIn.settle();
        assertFalse(((JButton) field(panel, "applyButton")).isEnabled());
        panel.dispose();
    }
}
