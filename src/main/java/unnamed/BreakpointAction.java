/*
 * A shared, lazily created action of the debug toolbar that opens the breakpoints dialog, where
 * the breakpoints of the program are listed and set. Like clearing them, it is enabled only while
 * the CPU is online and in debug state, and its tooltip says why it is disabled.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class BreakpointAction extends com.renlalio.apps.ui.StatefulAction {

    private static BreakpointAction instance = null;

    public static synchronized BreakpointAction getInstance() {
        return (instance == null) ? (instance = new BreakpointAction()) : instance;
    }

    private BreakpointAction() {
        super("Breakpoints", new ImageIcon(Resources.loadImageResource("apps/images/bp_selected.png")));
        putValue("SHORTNAME", "Breakpoints");
        putValue("BasicToolTip", "Breakpoints");
        bindStateListener();
        bindOnlineListener();
    }

    @Override
    public void performAction(ActionEvent e) {
        DebugController.getInstance().openLadderEditor();
    }

    @Override
    public boolean shouldBeEnabled() {
        String toolTip = "<html>" + this.getValue("BasicToolTip");
        if (!this.onlineFlag) {
            toolTip = toolTip + "<br>" + Resources.getText("apps/uilabels/AdcEditorPanel", "DISABLED_OFFLINE") + "</html>";
        }
        else if (!this.stateActive) {
            toolTip = toolTip + "<br>" + Resources.getText("apps/uilabels/AdcEditorPanel", "DISABLED_NOT_DEBUG") + "</html>";
        }
        this.putValue("ShortDescription", (Object) toolTip);
        return this.onlineFlag && this.stateActive;
    }
}
