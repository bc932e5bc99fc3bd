/*
 * Starts one scan of the program in debug mode; it stops at the first breakpoint or the end of the
 * scan. It is enabled only while the CPU is online and in debug mode, and each enablement check
 * rebuilds its tooltip to give the reason it is disabled.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class DebugStartAction extends StatefulAction {
	private static DebugStartAction instance = null;

	public static synchronized DebugStartAction getInstance() {
		if (instance == null)
			instance = new DebugStartAction();
		return instance;
	}

	private DebugStartAction() {
		super(Resources.getText("apps/uilabels/AdcEditorPanel", "START"), new ImageIcon(Resources.loadImageResource("apps/images/debug_start.png")));
		putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcEditorPanel", "START"));
		putValue("BasicToolTip", Resources.getText("apps/uilabels/AdcEditorPanel", "START"));
		bindStateListener();
		bindOnlineListener();
	}

	@Override
	public void performAction(ActionEvent e) {
		DebugController.getInstance().singleScan();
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
