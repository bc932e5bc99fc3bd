/*
 * A single lazily created action that, when fired, refreshes the PID tuning frame returned by
 * PidTuningFrame.getInstance(). Its name, icon and short texts are set once in the private
 * constructor from resource lookups.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PidTuneAction extends StatefulAction {

    private static PidTuneAction instance = null;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    protected static synchronized PidTuneAction getInstance() {
        if (instance == null) {
           instance = new PidTuneAction();
        }
        return instance;
    }

    private PidTuneAction() {
        super("Tune PID", new ImageIcon(ResourceLoader.loadImageResource(
                "apps/images/pid_tuning/new_pid_tune_tab.png")));
        putValue("SHORTNAME", ResourceLoader.getText(
                "apps/uilabels/AdcActions", "NEW_PID_TUNE_TAB"));
        putValue("ShortDescription", ResourceLoader.getText(
                "apps/uilabels/AdcActions", "NEW_PID_TUNE_TAB"));
    }

    @Override
    public void performAction(ActionEvent e) {
        ((PidTuningFrame)PidTuningFrame.getInstance()).refresh();
    }

}
