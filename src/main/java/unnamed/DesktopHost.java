/*
 * The action that opens the project comparison window (Tool menu and Program toolbar).
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public final class DesktopHost {

    private static StatefulAction action;

    private DesktopHost() {
    }

    public static synchronized StatefulAction getAction() {
        if (action == null) {
            action = new StatefulAction("Compare Projects",
                    new ImageIcon(ResourceLoader.loadImageResource("apps/images/tag_database.png"))) {
                @Override
                public void performAction(ActionEvent e) {
                    CompareProjectFrame.getInstance().bringToFront();
                }
            };
            action.putValue("SHORTNAME", "Compare");
            action.putValue(Action.SHORT_DESCRIPTION, "Compare two projects");
        }
        return action;
    }
}
