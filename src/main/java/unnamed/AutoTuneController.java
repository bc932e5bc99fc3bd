/*
 * What the PID tuning panel uses to start and stop an auto-tune on the connected controller. It
 * hands the command to the link manager of the application's client context, which writes the
 * auto-tune tags and, for a start, polls the status; 0 means the command went through, 1 that it
 * did not.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;

public class AutoTuneController {

    public int send(AdcProjectLink link, AutoTuneValues values) {
        return LinkManager.getInstance(AppSettings2.getInstance()).dispatchTask(link, values);
    }

    /**
     * Reports the status of the auto-tune started on the link until it ends.
     */
    public int addStatusListener(AdcProjectLink link, AutoTuneStatusListener listener) {
        return LinkManager.getInstance(AppSettings2.getInstance()).addListener(link, listener);
    }
}
