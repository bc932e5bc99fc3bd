/*
 * Job 54: the PLC Trace window shows the records of the communication with the controller, here
 * a request to a CPU whose address cannot be resolved.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.plcsim.PlcStandIn;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import unnamed.CommProtocol.CommandType;

class PlcTraceWindowTest {

    private static JTextArea area(Container parent) {
        for (Component c : parent.getComponents()) {
            JTextArea found = c instanceof JTextArea ? (JTextArea) c : c instanceof Container ? area((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void tracesFailedCommunication() throws Exception {
        PlcTraceWindow window = PlcTraceWindow.getInstance();
        JTextArea trace = area(window.getContentPane());
        AdcProjectLink link = new AdcProjectLink("no-such-plc.invalid");
        Vector<Object> ids = new Vector<>();
        ids.add(1);
        ids.add(new long[] { 1 });
        AppSettings2.getInstance().submit(new Request(link, CommandType.GET_SYSTEM_ID_DATA, ids, null));
        assertTrue(PlcStandIn.await(() -> trace.getText().contains("no-such-plc.invalid")), trace.getText());
        ClientContext.release(link);
    }
}
