/*
 * Singleton action that opens a UdsEditDialog to define a new UDS.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

public class NewUdsAction extends StatefulAction {
    private static NewUdsAction instance = null;
    /**
     * Protected, so only same-package code or subclasses can obtain the instance.
     */
    protected static synchronized NewUdsAction getInstance() {
        return instance == null ? (instance = new NewUdsAction()) : instance;
    }

    private NewUdsAction() {
        super("Create New UDS", new ImageIcon(Resources.loadImageResource("apps/images/uds/uds_icon_new.png")));
        setToolTip("Define New UDS");
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            // The event source becomes the dialog's parent. A source that is not a Component
            // throws ClassCastException, which is caught and only logged.
            new UdsEditDialog((Component) e.getSource()).setVisible(true);
        } catch (Exception err) {
            ErrorLogger.log(err);
        }
    }
}
