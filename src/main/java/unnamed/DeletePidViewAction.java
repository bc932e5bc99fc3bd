/*
 * A single shared action that asks the PID tuning frame to delete its current view. Any exception
 * from that call goes to LegacyHandler instead of reaching the caller.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

/**
 * Action which deletes the current PID View
 */
public class DeletePidViewAction extends StatefulAction {
    
    private static DeletePidViewAction instance = null;
    
    public static synchronized DeletePidViewAction getInstance() {
        return instance == null ? (instance = new DeletePidViewAction()) : instance;
    }

    /**
     * Protected rather than private, so subclasses can be created apart from the shared instance.
     */
    protected DeletePidViewAction() {
        super("Delete PID View");
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            ((PidTuningFrame) PidTuningFrame.getInstance()).closeSelectedTab();
        } catch (Exception ex) {
            LegacyHandler.handleException(ex);
        }
    }
}
