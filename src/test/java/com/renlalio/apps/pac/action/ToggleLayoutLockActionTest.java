package com.renlalio.apps.pac.action;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.ui.ActionMenuItem;

import org.junit.jupiter.api.Test;

/** Tools > Layout Lock, a plain menu item, locks and unlocks the layout in turn. */
class ToggleLayoutLockActionTest {

	@Test
	void menuItemTogglesTheLock() {
		ToggleLayoutLockAction lock = ToggleLayoutLockAction.getInstance();
		lock.setLocked(false);
		ActionMenuItem item = new ActionMenuItem(lock);
		item.doClick();
		assertTrue(lock.isLocked());
		item.doClick();
		assertFalse(lock.isLocked());
	}
}
