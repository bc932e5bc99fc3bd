/*
 * The PLC Trace window shows the program's exchanges with the controller: the requests
 * and replies of a connection, then a request to a CPU whose address cannot be resolved; Clear
 * empties it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.plcsim.PlcStandIn;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import unnamed.CommProtocol.CommandType;

class PlcTraceWindowTest {

    private static <T extends Component> T find(Container parent, Class<T> type, String name) {
        for (Component c : parent.getComponents()) {
            T found = type.isInstance(c) && (name == null || name.equals(((JComponent) c).getName()) || c instanceof JButton && name.equals(((JButton) c).getText()))
                ? type.cast(c) : c instanceof Container ? find((Container) c, type, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void tracesFailedCommunication() throws Exception {
        PlcTraceWindow window = PlcTraceWindow.getInstance();
        JTextArea trace = find(window.getContentPane(), JTextArea.class, null);
        try (PlcStandIn standIn = new PlcStandIn()) {
            assertTrue(PlcStandIn.await(() -> trace.getText().contains("MsgGroup=CONN_REQ")
                && trace.getText().contains("MsgGroup=CONN_RSP")), trace.getText());
        }
        PlcStandIn.settle();
        SwingUtilities.invokeAndWait(find(window.getContentPane(), JButton.class, "Clear")::doClick);
        assertEquals("", trace.getText());
        AdcProjectLink link = new AdcProjectLink("no-such-plc.invalid");
        Vector<Object> ids = new Vector<>();
        ids.add(1);
        ids.add(new long[] { 1 });
        AppSettings2.getInstance().submit(new Request(link, CommandType.GET_SYSTEM_ID_DATA, ids, null));
        assertTrue(PlcStandIn.await(() -> trace.getText().contains("MsgId=READ_DATA") && trace.getText().contains("Failed")), trace.getText());
        ClientContext.release(link);
    }
}
