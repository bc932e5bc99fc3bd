/*
 * Writes the version report of the system report: the software release and build, the project
 * file version it writes, and the firmware, project firmware, scan library and hardware versions
 * of the connected controller, with the outcome of fetching the CPU project when it was asked for.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.project.AdcProjectLink;

public class FirmwareVersionWriter implements Runnable {

    private final String path;
    private final boolean includeProject;
    private final int fetchStatus;

    public FirmwareVersionWriter(String path, boolean includeProject, int fetchStatus) {
        this.path = path;
        this.includeProject = includeProject;
        this.fetchStatus = fetchStatus;
    }

    @Override
    public void run() {
        StatusFileWriter.writeReport(path, out -> {
            out.println("Software version: " + AdcVersions.getReleaseVersionString());
            out.println("Build: " + AdcVersions.getBuildLabel());
            out.println("Project file version: " + AdcVersions.swProjLast);
            AdcProjectLink link = DeviceRegistry.getProjectLink();
            if (link == null) {
                out.println("No CPU connected");
            } else {
                out.println("CPU: " + link.getPartNumber() + " (" + link.getPlcName() + ")");
                out.println("Firmware version: " + AdcVersions.getConnectedFirmwareVersion());
                out.println("Project firmware version: " + AdcVersions.getConnectedFwProjVersion());
                out.println("Scan library version: " + link.getScanLibVersion());
                out.println("Hardware version: " + link.getHardwareVersion());
                out.println("Firmware mode: " + link.getFirmwareMode());
            }
            if (includeProject) {
                out.println("CPU project fetch: " + (fetchStatus == 0 ? "done" : "failed (" + fetchStatus + ")"));
            }
        });
    }
}
