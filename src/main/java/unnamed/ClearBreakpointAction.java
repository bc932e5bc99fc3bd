/*
 * A shared, lazily created action that calls DebugController when performed. It is enabled only
 * while both onlineFlag and stateActive are set, and each enable check rebuilds its HTML tooltip
 * to say why it is disabled.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

//-----------------------------------------------
// Class for the Set Clear Breakpoint Action.
//-----------------------------------------------

@SuppressWarnings("serial")
public class ClearBreakpointAction extends com.renlalio.apps.ui.StatefulAction {
    /** Instance of this action. */
    private static ClearBreakpointAction instance = null;

    /**
     * Retrieves the singleton instance of this action.
     *
     * @return Instance of the action.
     */
    public static synchronized ClearBreakpointAction getInstance() {
        // synchronized so concurrent first calls create a single instance; the public constructor
        // still allows other instances to be made.
        return (instance == null) ? (instance = new ClearBreakpointAction()) : instance;
    }
    /**
     * Creates new action instance.
     */
    public ClearBreakpointAction() {
        super(Resources.getText("apps/uilabels/AdcEditorPanel", "CLEAR_BRK_BTN"),
                new ImageIcon(Resources.loadImageResource("apps/images/debug_clear_bp.png")));

        putValue("SHORTNAME", (Object)Resources.getText("apps/uilabels/AdcEditorPanel", "CLEAR_BRK_BTN"));
        putValue("BasicToolTip", (Object)Resources.getText("apps/uilabels/AdcEditorPanel", "CLEAR_BRK_BTN"));
        bindStateListener();
        bindOnlineListener();
    }
    /**
     * @param e the event that triggered the action.
     */
    @Override
    public void performAction(ActionEvent e) {
        DebugController.getInstance().validateProgram();
    }
    /**
     * Indicates whether the action should be enabled.
     *
     * @return true if the action should be enabled, false if not.
     */
    @Override
    public boolean shouldBeEnabled() {
        // Offline takes precedence over the debug-state message; when both flags are set the
        // tooltip carries only the base text.
        String toolTip = "<html>"+this.getValue("BasicToolTip");
        if (!this.onlineFlag) {
            toolTip = toolTip + "<br>" + Resources.getText("apps/uilabels/AdcEditorPanel", "DISABLED_OFFLINE") + "</html>";
        }
        else if (!this.stateActive) {
            toolTip = toolTip + "<br>" + Resources.getText("apps/uilabels/AdcEditorPanel", "DISABLED_NOT_DEBUG") + "</html>";
        }
        this.putValue("ShortDescription", (Object)toolTip);
        return this.onlineFlag && this.stateActive;
    }
}
