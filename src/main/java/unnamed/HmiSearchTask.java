/*
 * Looks for the HMI panels beside the connected controller after a connect, on its own thread,
 * and stores those of the project's HMI modules in the device registry.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

public class HmiSearchTask implements Runnable {

    @Override
    public void run() {
        AdcProject project = AdcSystem.getCurrentProject();
        AdcPlc plc = project == null ? null : project.getPlcConfig();
        if (plc != null && !plc.getHmiModules().isEmpty()) {
            DeviceRegistry.setHmiInfos(LinkService.getInstance().discoverHmis(plc.getHmiModules(), DeviceRegistry.getProjectLink()));
        }
    }
}
