/*
 * Writes a status report file of the system report: the time, whether the program is online, the
 * CPU mode and switch position the registry holds, and the connected link with its status. The
 * system report writes one for the restart and one for the watchdog state. The other report
 * writers share writeReport, which writes a text file and logs a failure.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.project.AdcProjectLink;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.function.Consumer;

public class StatusFileWriter implements Runnable {

    private final String path;

    public StatusFileWriter(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        writeReport(path, out -> {
            AdcProjectLink link = DeviceRegistry.getProjectLink();
            out.println("Online: " + AppStatus.isOnline());
            out.println("CPU mode: " + DeviceRegistry.getState());
            out.println("Switch position: " + DeviceRegistry.getRunStopMode());
            out.println("Connection: " + (link == null ? "none" : link.getSummary()));
            out.println("Connection status: " + (link == null ? "-" : link.getLinkStatusStr(AppStatus.isOnline())));
        });
    }

    /**
     * Writes a report with its time at the top.
     */
    static void writeReport(String path, Consumer<PrintWriter> content) {
        try (PrintWriter out = new PrintWriter(path, StandardCharsets.UTF_8)) {
            out.println("Written: " + new Date());
            content.accept(out);
        } catch (IOException | RuntimeException ex) {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot write " + path + ": " + ex);
        }
    }
}
