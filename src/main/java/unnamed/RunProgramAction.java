/*
 * Provides the shared action that puts the CPU into run mode by starting a RunModeCommand on a new
 * thread after asking for confirmation. Its enablement, selection and tooltip follow the
 * PlcModeAction state bits.
 */
package unnamed;

import com.renlalio.apps.pac.plc.RunModeCommand;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action to put PLC in Run Mode.
 * 
 */
public class RunProgramAction extends PlcModeAction {

	private final static String runSelectedTip = ResourceLoader.getText("apps/uilabels/AdcActions", "PLC_RUN_PROG_TIP_ENABLED_SELECTED");
	private final static String runUnselectedTip = ResourceLoader.getText("apps/uilabels/AdcActions", "PLC_RUN_PROG_TIP_ENABLED_UNSELECTED");
	private static RunProgramAction instance = null;

	public static synchronized RunProgramAction getRunAction() {
		if (instance == null)
			instance = new RunProgramAction();
		return instance;
	}

	private RunProgramAction() {
		super(ResourceLoader.getText("apps/uilabels/AdcActions", "PLC_RUN_PROG_MI"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/run_program.png")));
		putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcActions", "PLC_RUN_PROG_BTN"));
		updateState();
	}

	@Override
	public void performAction(ActionEvent e) {
		// The checks short-circuit, so the confirmation dialog appears only when the action is
		// enabled and the CPU is not already running.
		if (checkEnabled() && !isRunMode() && confirmModeChange("Run"))
			new Thread(new RunModeCommand()).start();
	}

	@Override
	protected void updateState() {
		boolean enabled = false;
		String tip = null;

		// Only the online, switch and debug conditions are checked here. For example, when the CPU
		// is online with the switch at run but in debug mode, Run is disabled with
		// disabledNotInStopTip.
		if (!isOnline())
			tip = disabledOfflineTip;
		else if (!isSwitchRun())
			tip = disabledSwitchTip;
		else if (isDebugMode())
			tip = disabledNotInStopTip;
		else {
			enabled = true;
			tip = isRunMode() ? runSelectedTip : runUnselectedTip;
		}

		setEnabled(enabled);
		// Selected whenever the CPU is in run mode, including when the action is disabled.
		setSelected(isRunMode());
		putValue(SHORT_DESCRIPTION, tip);
	}
}
