/*
 * Writes the history report of the system report: the error history and the event history of the
 * connected controller, read from it when the report is made.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.plc.AdcCpuErrorData;
import com.renlalio.common.model.plc.AdcCpuEventData;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class PacHistoryWriter implements Runnable {

    private final String path;

    public PacHistoryWriter(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        StatusFileWriter.writeReport(path, out -> {
            AdcProjectLink link = DeviceRegistry.getProjectLink();
            if (link == null || !AppStatus.isOnline()) {
                out.println("No CPU connected");
                return;
            }
            DisconnectRequest2 requests = new DisconnectRequest2();
            Vector<AdcCpuErrorData> errors = requests.readCpuErrors(link, 0);
            out.println("Error history:");
            if (errors != null) {
                errors.forEach(e -> out.println("  " + e.getDate() + " " + e.getTime() + " " + e.getText()));
            }
            Vector<AdcCpuEventData> events = requests.readCpuEvents(link, 0);
            out.println("Event history:");
            if (events != null) {
                events.forEach(e -> out.println("  " + e.getDate() + " " + e.getTime() + " " + e.getText()));
            }
        });
    }
}
