package com.renlalio.apps.pac.desktop;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.ToggleLayoutLockAction;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

/** The layout lock and the toolbar text of the Layout toolbar. */
class LayoutToolbarTest {

	private static <T> T child(Container bar, Class<T> type, Predicate<T> match) {
		for (Component c : bar.getComponents()) {
			if (type.isInstance(c) && match.test(type.cast(c)))
				return type.cast(c);
			T found = c instanceof Container ? child((Container) c, type, match) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	void lockButtonTogglesTheLockWhichAutohideDisables() {
		ToggleLayoutLockAction lock = ToggleLayoutLockAction.getInstance();
		lock.setLocked(false); // as DesktopLayoutManager leaves it at start
		AbstractButton button = child(new LayoutToolbar(), AbstractButton.class, b -> b.getAction() == lock);
		assertFalse(button.isSelected());

		button.doClick();
		assertTrue(lock.isLocked());
		assertEquals("Lock Layout", lock.getValue(javax.swing.Action.NAME));

		AutohideToggle.getInstance().setSelected(true);
		assertFalse(lock.isEnabled());
		AutohideToggle.getInstance().setSelected(false);
		assertTrue(lock.isEnabled());

		lock.setLocked(false);
		assertFalse(button.isSelected());
	}

	@Test
	void shownIconDescriptionsAreKeptForTheBar() {
		LayoutToolbar bar = new LayoutToolbar();
		new JPanel().add(bar);
		boolean hidden = bar.isHideText();
		try {
			PersistentCommandBar.OverflowMenu menu = child(bar, PersistentCommandBar.OverflowMenu.class, m -> true);
			menu.getPopupMenuCustomizer().customize(new JPopupMenu());
			((AbstractButton) menu.getMenuComponent(0)).doClick();

			assertEquals(!hidden, bar.isHideText());
			Component button = child(bar, AbstractButton.class, b -> b.getAction() == ToggleLayoutLockAction.getInstance());
			assertEquals(!hidden, ((AbstractButton) button).getHideActionText());
			assertEquals(!hidden, new LayoutToolbar().isHideText());
		} finally {
			bar.applyHideText(hidden);
		}
	}
}
