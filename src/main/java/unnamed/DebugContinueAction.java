/*
 * Lets the program run on to the next breakpoint. It is enabled only while the CPU is online and
 * in debug mode, and each enablement check rebuilds its tooltip to give the reason it is disabled.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class DebugContinueAction extends StatefulAction {
	private static DebugContinueAction instance = null;

	public static synchronized DebugContinueAction getInstance() {
		if (instance == null)
			instance = new DebugContinueAction();
		return instance;
	}

	private DebugContinueAction() {
		super(Resources.getText("apps/uilabels/AdcEditorPanel", "CONTINUE"), new ImageIcon(Resources.loadImageResource("apps/images/debug_continue.png")));
		putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcEditorPanel", "CONTINUE"));
		putValue("BasicToolTip", Resources.getText("apps/uilabels/AdcEditorPanel", "CONTINUE"));
		bindStateListener();
		bindOnlineListener();
	}

	@Override
	public void performAction(ActionEvent e) {
		DebugController.getInstance().runToBreakpoint();
	}

	@Override
	public boolean shouldBeEnabled() {
		StringBuilder tipBuilder = new StringBuilder("<html>" + getValue("BasicToolTip"));
		boolean isEnabled = true;
		if (!onlineFlag) {
			tipBuilder.append("<br>" + Resources.getText("apps/uilabels/AdcEditorPanel", "DISABLED_OFFLINE") + "</html>");
			isEnabled = false;
		} else if (!stateActive) {
			tipBuilder.append("<br>" + Resources.getText("apps/uilabels/AdcEditorPanel", "DISABLED_NOT_DEBUG") + "</html>");
			isEnabled = false;
		}
		putValue(SHORT_DESCRIPTION, tipBuilder.toString());
		return isEnabled;
	}
}
