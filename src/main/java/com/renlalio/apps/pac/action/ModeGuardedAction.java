/*
 * Base for actions that must be refused in certain application modes. setFlag records blocking
 * reasons as bits in modeFlags, and subclasses call isBlocked at the start of performAction to
 * show an error and stop. checkEnabled adds one more refusal when the device link is not in full
 * mode.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.WindowUtils;
import com.renlalio.common.model.project.AdcProjectLink;

import javax.swing.Icon;

import unnamed.ResourceLoader;

public abstract class ModeGuardedAction extends StatefulAction {

	/**
	 * A bit mask indicating reasons why this menu item is
	 * not enabled.
	 */
	protected int modeFlags;

	/**
	 * Constructs a new "ModeGuardedAction".
	 */
	protected ModeGuardedAction() {
	    bindStateListener();
	}

	public ModeGuardedAction(String name, Icon icon) {
		super(name, icon);

	    bindStateListener();
	}

	// Check whether a flag in the bit mask blocks this action. If so,
	// then display an error message box.
	protected boolean isBlocked() {
		// Bit 1: edit mode required
		if ((modeFlags & 1) != 0) {
		    // Bits are checked in the order 1, 2, 4 and only the first set bit's error is shown;
		    // e.g. flags 6 report the test-running error.
		    Dialogs.showErrorIn(
		        WindowUtils.getMainFrame(),
				ResourceLoader.getText(
				    "apps/uilabels/AdcActions", "NEED_EDIT_MODE"),
				ResourceLoader.getText(
				    "apps/uilabels/AdcActions", "ERROR"));
			return true;
		}
		// Bit 2: test running
		if ((modeFlags & 2) != 0) {
		    Dialogs.showErrorIn(
		        WindowUtils.getMainFrame(),
				ResourceLoader.getText(
				    "apps/uilabels/AdcActions", "HS_TEST_RUNNING"),
				ResourceLoader.getText(
				    "apps/uilabels/AdcActions", "ERROR"));
			return true;
		}
		// Bit 4: HMI project too large
		if ((modeFlags & 4) != 0) {
		    Dialogs.showErrorIn(
		        WindowUtils.getMainFrame(),
				"HMI Project Too Large",
				ResourceLoader.getText(
				    "apps/uilabels/AdcActions", "ERROR"));
			return true;
		}
		return false;
	}

	/**
	 * Sets or clears the given bits and leaves the others alone: flags 3 with setFlag(false, 1)
	 * become 2, and setFlag(true, 4) then gives 6.
	 */
	public void setFlag(boolean isSet, int flagValue) {
		modeFlags = (isSet
				? (modeFlags | flagValue)
				: (modeFlags & ~flagValue));
	}
	
    @Override
    protected boolean checkEnabled() {
	    // The parent's check runs first; with no project link, the action counts as enabled.
	    if (!super.checkEnabled()) {
            return false;
	    }
	    AdcProjectLink link =
			DeviceRegistry.getProjectLink();
		// A link that is present but not in full mode both shows the service-mode error and
		// disables the action, so this check has a visible side effect.
		if (link != null && !link.isFullMode()){
		    Dialogs.showErrorIn(
		        WindowUtils.getMainFrame(),
				ResourceLoader.getText(
				    "apps/uilabels/AdcPlcTools", "SERVICE_MODE_ERROR"),
				ResourceLoader.getText(
				    "apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
		return true;
	}
}
