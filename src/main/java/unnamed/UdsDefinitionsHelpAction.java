/*
 * Singleton action that opens the help topic for UDS definitions.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

public class UdsDefinitionsHelpAction extends StatefulAction {
    private static UdsDefinitionsHelpAction instance = null;

    public static synchronized UdsDefinitionsHelpAction getInstance() {
        return instance == null ? (instance = new UdsDefinitionsHelpAction()) : instance;
    }

    /**
     * Sets no tooltip, and its icon comes from ResourceLoader rather than Resources.
     */
    public UdsDefinitionsHelpAction() {
        super("UDS Definitions Help", new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
    }
    @Override
    public void performAction(ActionEvent e) {
        // The topic key must match an entry known to LegacyHmiApp.showHelp.
        LegacyHmiApp.showHelp("UD_STRUCTURES");
    }
}
