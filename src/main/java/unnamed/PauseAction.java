/*
 * Provides a Stop action that asks the DebugController to stop scanning. The action is enabled
 * only while onlineFlag and stateActive are both true. Each time enablement is evaluated, its
 * tooltip is rebuilt to give the reason it is disabled.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * a.k.a Stop
 * 
 */
public class PauseAction extends StatefulAction {
	private static PauseAction instance = null;

	public static synchronized PauseAction getPauseAction() {
		if (instance == null)
			instance = new PauseAction();
		return instance;
	}

	public PauseAction() {
		super(Resources.getText("apps/uilabels/AdcEditorPanel", "STOP"), new ImageIcon(Resources.loadImageResource("apps/images/debug_pause.png")));
		putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcEditorPanel", "STOP"));
		putValue("BasicToolTip", Resources.getText("apps/uilabels/AdcEditorPanel", "STOP"));
		bindStateListener();
		bindOnlineListener();
	}

	@Override
	public void performAction(ActionEvent e) {
		DebugController.getInstance().stopScan();
	}

	@Override
	public boolean shouldBeEnabled() {
		// The offline check comes first, so when the CPU is both offline and not in the active
		// state, only the offline reason is added. The tooltip is set as a side effect of every
		// enablement check.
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
