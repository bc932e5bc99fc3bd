/*
 * Toolbar action that asks UdsDefinitionsPanel to edit the selected UDS. It has no error handling,
 * so exceptions reach the caller.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

public class EditUdsAction extends StatefulAction {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static EditUdsAction instance = new EditUdsAction();

    public static synchronized EditUdsAction getInstance() {
        return instance;
    }

    public EditUdsAction() {
        super("Edit UDS", new ImageIcon(Resources.loadImageResource("apps/images/uds/uds_icon_edit.png")));
        setToolTip("Edit UDS");
    }

    @Override
    public void performAction(ActionEvent e) {
        UdsDefinitionsPanel.getInstance().notifyChanged();
    }
}
