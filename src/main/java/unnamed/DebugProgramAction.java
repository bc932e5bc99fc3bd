/*
 * Provides the shared action that switches the CPU into debug mode by starting a DebugModeCommand
 * on a new thread. Its enablement, selection and tooltip come from the state bits kept by
 * PlcModeAction. The constructor also registers for project-state and sync events, so that the
 * project-opened and out-of-sync bits are kept up to date for this action.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action to put PLC in Debug Mode.
 * 
 */
public class DebugProgramAction extends PlcModeAction {
	private String selectedTip = Resources.getText("apps/uilabels/AdcActions", "PLC_DEBUG_PROG_TIP_ENABLED_SELECTED");
	private String unselectedTip = Resources.getText("apps/uilabels/AdcActions", "PLC_DEBUG_PROG_TIP_ENABLED_UNSELECTED");
	private static DebugProgramAction instance = null;

	public static synchronized DebugProgramAction getDebugAction() {
		if (instance == null)
			instance = new DebugProgramAction();
		return instance;
	}

	private DebugProgramAction() {		
		super(Resources.getText("apps/uilabels/AdcActions", "PLC_DEBUG_PROG_MI"),
				new ImageIcon(Resources.loadImageResource("apps/images/debug_program.png")));
		putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "PLC_DEBUG_PROG_BTN"));
		// All state bits are zero at this point, so the action starts disabled, unselected and
		// showing the offline tip.
		updateState();
		ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
		ViewEventBus.register(ViewEvents.SyncEvent.class, this);
	}

	@Override
	public void performAction(ActionEvent e) {
		// Does nothing when the CPU is already in debug mode. Unlike Run and Stop, it asks for no
		// confirmation.
		if (checkEnabled() && !isDebugMode())
			new Thread(new com.renlalio.apps.pac.plc.DebugModeCommand()).start();
	}

	@Override
	protected void updateState() {
		boolean enabled = false;
		String tip = null;

		// The conditions are checked in a fixed order, and the first one that fails names the
		// reason. For example, when the CPU is online, the switch is at run, the CPU is not
		// running, it is in full mode and a project is open but out of sync, the result is
		// disabled with disabledProjChangedTip.
		if (!isOnline())
			tip = disabledOfflineTip;
		else if (!isSwitchRun())
			tip = disabledSwitchTip;
		else if (isRunMode())
			tip = disabledNotInStopTip;
		else if (!isFullMode())
			tip = disabledServiceModeTip;
		else if (!isEditingProject())
			tip = disabledEditingProjTip;
		else if (isOutOfSync())
			tip = disabledProjChangedTip;
		else if (!DeviceRegistry.allowsGeneralWrite())
			tip = disabledNotAllowedTip;
		else {
			enabled = true;
			tip = isDebugMode() ? selectedTip : unselectedTip;
		}

		setEnabled(enabled);
		// The selected state follows debug mode even when the action is disabled.
		setSelected(isDebugMode());
		putValue(SHORT_DESCRIPTION, tip);
	}
}
