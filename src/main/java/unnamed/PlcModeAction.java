/*
 * Keeps a bit set that describes CPU and project status. The bits are updated from AppStatus
 * property changes and from view-bus events, and the subclass's updateState is called when they
 * change. Subclasses read the bits through the is... helpers to choose their enabled state,
 * selection and tooltip. setEnabled is further limited by DeviceRegistry.allowsSystemSettings, and
 * confirmModeChange shows a confirmation dialog whose don't-show-again choice is shared by every
 * mode action.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProjectLink;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Base class for Runtime mode actions (Run/Stop/Debug). Provides listeners for transitions into or out of proper
 * CpuType or CPU states, tracks various status regarding state of Runtime, (and avoids the duplication of many of the
 * additional listeners)
 * 
 */
public abstract class PlcModeAction extends StatefulAction implements ViewListener, PropertyChangeListener {

	protected final static String disabledOfflineTip = Resources.getText("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_OFFLINE");
	protected final static String disabledSwitchTip = Resources.getText("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_SWITCH");
	protected final static String disabledNotInStopTip = Resources.getText("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_NOT_IN_STOP");
	protected final static String disabledNotAllowedTip = Resources.getText("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_NOT_ALLOWED");
	protected final static String disabledServiceModeTip = Resources.getText("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_SERVICE_MODE");
	protected final static String disabledEditingProjTip = Resources.getText("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_EDITING_PROJ");
	protected final static String disabledProjChangedTip = Resources.getText("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_PROJ_CHANGED");

	/**
	 * Static, so it is shared by every subclass. Once it is false it is never set back to true,
	 * and no mode change asks for confirmation again in this process.
	 */
	private static boolean askConfirmation = true;

	// bit flags: online, full mode, switch run, run/stop/debug mode, project opened, out of sync
	private int stateBits = 0;

	/**
	 * Only ProjectScopeEvent is registered here. The project-opened and out-of-sync bits change
	 * only for subclasses that also register ProjectStateEvent and SyncEvent.
	 */
	protected PlcModeAction(String text, Icon icon) {
		super(text, icon);
		AppStatus.AddPropertyChangeListener(this);
		DeviceRegistry.addListener(this);
		setSelected(false);
		ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, this);
	}

	//
	// PropertyChangeListener interface
	//
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// A snapshot taken so that updateState runs only when some bit actually changed.
		int tmpBits = stateBits;

		if (evt.getPropertyName().equals("Online")) {
			stateBits &= ~1;
			// Bit 0 is copied from the Boolean value. The full-mode bit 1 is recomputed from the
			// project link at the same moment, so it is refreshed only when Online changes, and it
			// is cleared when there is no link.
			stateBits |= (((Boolean)evt.getNewValue()).booleanValue() ? 1 : 0) << 0;
			AdcProjectLink projectLink = DeviceRegistry.getProjectLink();
			stateBits &= ~2;
			stateBits |= (projectLink != null && projectLink.isFullMode() ? 1 : 0) << 1;
		} else if (evt.getPropertyName().equals("Switch")) {
			stateBits &= ~4;
			// Bit 2 is set only when the new switch value equals Integer 0.
			stateBits |= (evt.getNewValue().equals(Integer.valueOf(0)) ? 1 : 0) << 2;
		} else if (evt.getPropertyName().equals("State")) {
			stateBits &= ~8;
			// State 0 sets bit 3, 1 sets bit 4 and 2 sets bit 5, and each of the three bits is
			// cleared otherwise. For example, State 2 leaves only bit 5 set, so isDebugMode is
			// true and both isRunMode and isStopMode are false. Any other value clears all three.
			stateBits |= (evt.getNewValue().equals(Integer.valueOf(0)) ? 1 : 0) << 3;
			stateBits &= ~16;
			stateBits |= (evt.getNewValue().equals(Integer.valueOf(1)) ? 1 : 0) << 4;
			stateBits &= ~32;
			stateBits |= (evt.getNewValue().equals(Integer.valueOf(2)) ? 1 : 0) << 5;
		}

		// Repeated events that carry the same values change no bits and so cause no update.
		if (stateBits != tmpBits)
			updateState();
	}

	//
	// ViewListener interface
	//
	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> ev) {
		int tmpBits = stateBits;
		Enum<?> newState = ev.getCurrent();

		if (ev instanceof ViewEvents.SyncEvent) {
			stateBits &= ~0x100;
			// Bit 8 (0x100) is set only for OUT_OF_SYNC, and any other sync state clears it.
			stateBits |= (newState == ViewEvents.SyncEvent.SyncState.OUT_OF_SYNC ? 1 : 0) << 8;
		} else if (newState == ViewEvents.ProjectStateEvent.ProjectState.OPENED)
			stateBits |= 0x80;
		else if (newState == ViewEvents.ProjectStateEvent.ProjectState.CLOSED)
			stateBits &= ~0x80;

		// A CPU scope change alters no bit but still forces updateState. This re-evaluates what
		// the bits do not track, such as the DeviceRegistry checks made in setEnabled and in
		// subclasses.
		if (stateBits != tmpBits || newState == ViewEvents.ProjectScopeEvent.ProjectScopeChange.CPU)
			updateState();
	}

	@Override
	public void setEnabled(boolean newValue) {
		// Without system-settings permission, the action stays disabled even when updateState
		// decides to enable it. In that case the tooltip set by updateState is still the enabled
		// one.
		super.setEnabled(newValue && DeviceRegistry.allowsSystemSettings());
	}

	protected boolean isOnline() {
		return (stateBits & 1) != 0;
	}

	protected boolean isFullMode() {
		return (stateBits & 2) != 0;
	}

	protected boolean isSwitchRun() {
		return (stateBits & 4) != 0;
	}

	protected boolean isRunMode() {
		return (stateBits & 8) != 0;
	}

	protected boolean isStopMode() {
		return (stateBits & 0x10) != 0;
	}

	protected boolean isDebugMode() {
		return (stateBits & 0x20) != 0;
	}

	protected boolean isEditingProject() {
		return (stateBits & 0x80) != 0;
	}
	
	protected boolean isOutOfSync() {
		return (stateBits & 0x100) != 0;
	}

	protected abstract void updateState();

	/**
	 * Returns true at once, with no dialog, once confirmation is off. Answering No or closing the
	 * dialog returns false. Ticking don't-show-again takes effect even when the answer is No.
	 */
	protected boolean confirmModeChange(String modeName) {
		boolean actionAllowed = true;

		if (askConfirmation) {
			DontShowAgainPanel panel = new DontShowAgainPanel("Are you sure you want to put CPU in " + modeName + " mode?");
			actionAllowed = JOptionPane.showConfirmDialog(AdcSwingUtil.mainFrame(), panel, "Run/Stop",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;

			askConfirmation = !panel.isDontShowAgain();
		}

		return actionAllowed;
	}
}
