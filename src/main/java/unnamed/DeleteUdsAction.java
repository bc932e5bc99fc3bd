/*
 * Singleton toolbar action that asks UdsDefinitionsPanel to remove the selected UDS. Failures are
 * only logged, with no dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

public class DeleteUdsAction extends StatefulAction {
    private static DeleteUdsAction instance = null;

    public static synchronized DeleteUdsAction getInstance() {
        return instance == null ? (instance = new DeleteUdsAction()) : instance;
    }

    /**
     * Public, so instances beyond the one held by getInstance can be created.
     */
    public DeleteUdsAction() {
        super("Delete UDS", new ImageIcon(Resources.loadImageResource("apps/images/uds/uds_icon_delete.png")));
        setToolTip("Delete UDS");
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            UdsDefinitionsPanel.getInstance().notifyRemoved();
        } catch (Exception err) {
            ErrorLogger.log(err);
        }
    }
}
