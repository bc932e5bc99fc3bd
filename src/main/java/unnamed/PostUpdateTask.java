/*
 * Runs after a force update was sent to the controller: it works out from the project's force
 * entries whether any data is now forced, marks each tag the update sent forced or not, and sets
 * the registry's force state, which the status bar shows as "CPU Data Forced".
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcForceTagEntry;

import java.util.List;
import java.util.Vector;

public class PostUpdateTask implements Runnable {

    private final List<AdcAbstractTag> sent;

    public PostUpdateTask(List<AdcAbstractTag> sent) {
        this.sent = sent;
    }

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
            // A sent tag's entry flag tells whether it stands forced now; the other tags keep their mark.
            if (sent.contains(entry.getForceTag())) {
                entry.getForceTag().setForced(on);
            }
            forced |= on || entry.getForceTag().isForced();
        }
        DeviceRegistry.setForceState(forced ? AppRegistry.ForceState.ON : AppRegistry.ForceState.OFF);
    }
}
