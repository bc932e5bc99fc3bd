/*
 * Switches the debugger between its two modes: with it selected, the commands sent to the CPU
 * carry the debug flag, which the CPU receives at once. It is enabled only while the CPU is online
 * and in debug mode, and each enablement check rebuilds its tooltip to give the reason it is
 * disabled.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class DebugModeAction extends StatefulAction {
	private static DebugModeAction instance = null;

	public static synchronized DebugModeAction getInstance() {
		if (instance == null)
			instance = new DebugModeAction();
		return instance;
	}

	private DebugModeAction() {
		super(Resources.getText("apps/uilabels/AdcEditorPanel", "DEBUG_MODE"), new ImageIcon(Resources.loadImageResource("apps/images/debug_mode.png")));
		putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcEditorPanel", "DEBUG_MODE"));
		putValue("BasicToolTip", Resources.getText("apps/uilabels/AdcEditorPanel", "DEBUG_MODE"));
		bindStateListener();
		bindOnlineListener();
	}

	@Override
	public void performAction(ActionEvent e) {
		DebugController controller = DebugController.getInstance();
		controller.setDebugEnabled(!controller.isDebugEnabled());
		setSelected(controller.isDebugEnabled());
		controller.updateEnableOutput();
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
