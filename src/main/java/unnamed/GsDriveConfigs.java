/*
 * Starts drive discovery and indexed config reads from request data, and collects drive modules
 * from config files in the project's config/edrive subfolder.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.project.AdcProject;

import java.io.File;
import java.util.Vector;

public class GsDriveConfigs {

    private static final String configDir = File.separator + "config";
    private static final String edriveDir = configDir + File.separator + "edrive";

    /**
     * Expects the request data as a Vector holding the base as an Integer at index 0 and a
     * DeviceInfo.RouteType at index 1; wrong types throw ClassCastException.
     */
    public void sendDriveOpenCommand(Request request) {
        Vector configInfo = (Vector) request.getData();
        int base = (int) configInfo.get(0);
        DeviceInfo.RouteType routeType = (DeviceInfo.RouteType) configInfo.get(1);

        (new GsDriveDiscoveryTask(request.getProjectLink(), base, routeType, request.getStatusListener())).startThread();
    }

    /**
     * The data order is data type, base, slot and route type, at indexes 0 to 3.
     */
    public void sendDriveIndexedCommand(Request request) {
        Vector configInfo = (Vector) request.getData();
        int dataType = (int) configInfo.get(0);
        int base = (int) configInfo.get(1);
        int slot = (int) configInfo.get(2);
        DeviceInfo.RouteType routeType = (DeviceInfo.RouteType) configInfo.get(3);

        (new GsDriveConfigReader(request.getProjectLink(), base, slot, dataType, routeType, request.getStatusListener())).startThread();
    }

    /**
     * Returns an empty list when the project has no PLC config or the folder cannot be listed.
     * Otherwise it reads every file named GsDrive*.cfg and drops those the reader returns null
     * for; the order follows listFiles, which is unspecified.
     */
    public Vector<AdcGsDriveModule> listGsDriveModules(AdcProject project) {
        Vector<AdcGsDriveModule> gsDriveList = new Vector<>();
        final String projectPath = (project.getPlcConfig() != null)
                ? (ProjectUtil.getProjectFolder(project)).getPath() + edriveDir
                : null;
        if (projectPath == null) {
            return gsDriveList;
        }

        File[] configFiles = (new File(projectPath)).listFiles();
        if (configFiles == null) {
            return gsDriveList;
        }

        for (File cfgFile : configFiles) {
            String fileName = cfgFile.getName();
            if (!cfgFile.exists()
                    || !fileName.startsWith("GsDrive")
                    || !fileName.endsWith(".cfg")) {
                continue;
            }

            String filePath = cfgFile.getPath();
            AdcGsDriveModule drive = new ProgramFileReader().readGsDriveModule(filePath);
            if (drive != null) {
                gsDriveList.add(drive);
            }
        }

        return gsDriveList;
    }
}
