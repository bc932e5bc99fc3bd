/*
 * The debug toolbar's dialog button: opens the list of breakpoints of the debug session.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class Dialogs extends StatefulAction {

    private static Dialogs instance = null;

    public static synchronized Dialogs getInstance() {
        if (instance == null) {
            instance = new Dialogs();
        }
        return instance;
    }

    private Dialogs() {
        super("Breakpoints...", new ImageIcon(ResourceLoader.loadImageResource("apps/images/breakpoints.png")));
        putValue("SHORTNAME", "Breakpoints");
        putValue(Action.SHORT_DESCRIPTION, "Show the breakpoints of the debug session");
    }

    @Override
    public void performAction(ActionEvent e) {
        DebugController.getInstance().openLadderEditor();
    }
}
