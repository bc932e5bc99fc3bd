/*
 * Provides the shared action that puts the CPU into stop mode by starting a StopModeCommand on a
 * new thread after asking for confirmation. Its enablement, selection and tooltip follow the
 * PlcModeAction state bits.
 */
package unnamed;

import com.renlalio.apps.pac.plc.StopModeCommand;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class StopProgramAction extends PlcModeAction {
	private String selectedTip = ResourceLoader.getText("apps/uilabels/AdcActions", "PLC_STOP_PROG_TIP_ENABLED_SELECTED");
	private String unselectedTip = ResourceLoader.getText("apps/uilabels/AdcActions", "PLC_STOP_PROG_TIP_ENABLED_UNSELECTED");
	private static StopProgramAction instance = null;

	public static synchronized StopProgramAction getStopProgramAction() {
		if (instance == null)
			instance = new StopProgramAction();
		return instance;
	}

	private StopProgramAction() {
		super(ResourceLoader.getText("apps/uilabels/AdcActions", "PLC_STOP_PROG_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/stop_program.png")));
		putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcActions", "PLC_STOP_PROG_BTN"));
		updateState();
	}

	@Override
	public void performAction(ActionEvent e) {
		// When the CPU is already stopped, nothing happens and no dialog is shown.
		if (checkEnabled() && !isStopMode() && confirmModeChange("Stop"))
			new Thread(new StopModeCommand()).start();
	}

	@Override
	protected void updateState() {
		boolean enabled = false;
		String tip = null;

		// Stop depends only on being online here, beyond the system-settings check in
		// PlcModeAction.setEnabled. The tip tells whether the CPU is already in stop mode.
		if (!isOnline())
			tip = disabledOfflineTip;
		else {
			enabled = true;
			tip = isStopMode() ? selectedTip : unselectedTip;
		}

		setEnabled(enabled);
		setSelected(isStopMode());
		putValue(SHORT_DESCRIPTION, tip);
	}
}
