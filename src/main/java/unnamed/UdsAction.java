/*
 * A lazily created singleton action labelled "UDS Definitions" with a short description of "User
 * Defined Structures"; performing it brings up the singleton definitions panel.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class UdsAction extends StatefulAction {
    public static synchronized UdsAction getInstance() {
        if (instance == null) {
            instance = new UdsAction();
        }
        return instance;
    }

    private static UdsAction instance = null;

    private UdsAction() {
        super("UDS Definitions", new ImageIcon(ResourceLoader.loadImageResource("apps/images/uds/uds_icon.png")));
        this.putValue("SHORTNAME", "UDS Definitions");
        this.putValue("ShortDescription", "User Defined Structures");
    }

	@Override
    public void performAction(ActionEvent event) {
        // The same frame is shown each time, because the panel is a singleton.
        UdsDefinitionsPanel.getInstance().showFrame();
    }
}
