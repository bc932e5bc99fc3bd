/*
 * Opens the error history window from menus or toolbars as a single shared action whose name,
 * short name and tooltip all come from the ERROR_HISTORY text.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class ErrorHistoryAction extends StatefulAction {
    private static ErrorHistoryAction instance = null;

    /**
     * Creation is lazy and synchronized, so concurrent first calls still share one instance.
     */
    public synchronized static ErrorHistoryAction getInstance() {
        if (instance == null)
            instance = new ErrorHistoryAction();
        return instance;
    }

    protected ErrorHistoryAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcPlcTools", //$NON-NLS-1$
                        "ERROR_HISTORY"), //$NON-NLS-1$
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/error_history2.png")));

        putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcPlcTools", //$NON-NLS-1$
                "ERROR_HISTORY")); //$NON-NLS-1$
        putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getText("apps/uilabels/AdcPlcTools", //$NON-NLS-1$
                "ERROR_HISTORY")); //$NON-NLS-1$
    }

    @Override
    public void performAction(ActionEvent e) {
        // Getting the frame also initializes it, and its bringToFront rereads the error history
        // when the panel exists.
        ProjectDockableFrame eh_frame = ErrorHistoryFrame.getInstance();
        eh_frame.bringToFront();
    }
}
