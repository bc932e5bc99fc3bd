/*
 * Runs after a force update was sent to the controller: it works out from the project's force
 * entries whether any data is now forced, marks each entry's tag forced or not, and sets the
 * registry's force state, which the status bar shows as "CPU Data Forced".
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
        boolean forced = false;
        for (AdcForceTagEntry entry : entries == null ? new Vector<AdcForceTagEntry>() : entries) {
            boolean on;
            try {
                on = entry.getForceFlag() != null && entry.isEnabled();
            } catch (RuntimeException ex) {
                on = false;
            }
            // The entry's flag tells whether its tag stands forced now.
            entry.getForceTag().setForced(on);
            forced |= on;
        }
        DeviceRegistry.setForceState(forced ? AppRegistry.ForceState.ON : AppRegistry.ForceState.OFF);
    }
}
