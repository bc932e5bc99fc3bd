/*
 * Runs after a force update was sent to the controller: it works out from the project's force
 * entries whether any data is now forced, and sets the registry's force state, which the status
 * bar shows as "CPU Data Forced".
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcForceTagEntry;

import java.util.Vector;

public class PostUpdateTask implements Runnable {

    @Override
    public void run() {
        AdcProject project = AdcSystem.getCurrentProject();
        Vector<AdcForceTagEntry> entries = project == null ? null : project.getForceData();
        boolean forced = entries != null && entries.stream().anyMatch(entry -> {
            try {
                return entry.getForceFlag() != null && entry.isEnabled();
            } catch (RuntimeException ex) {
                return false;
            }
        });
        DeviceRegistry.setForceState(forced ? AppRegistry.ForceState.ON : AppRegistry.ForceState.OFF);
    }
}
