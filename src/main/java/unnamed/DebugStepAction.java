/*
 * Executes the next rung from where the debugger stands. It is enabled only while the CPU is
 * online and in debug mode, and each enablement check rebuilds its tooltip to give the reason it
 * is disabled.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class DebugStepAction extends StatefulAction {
	private static DebugStepAction instance = null;

	public static synchronized DebugStepAction getInstance() {
		if (instance == null)
			instance = new DebugStepAction();
		return instance;
	}

	private DebugStepAction() {
		super(Resources.getText("apps/uilabels/AdcEditorPanel", "STEP"), new ImageIcon(Resources.loadImageResource("apps/images/debug_step.png")));
		putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcEditorPanel", "STEP"));
		putValue("BasicToolTip", Resources.getText("apps/uilabels/AdcEditorPanel", "STEP"));
		bindStateListener();
		bindOnlineListener();
	}

	@Override
	public void performAction(ActionEvent e) {
		DebugController.getInstance().singleStep();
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
