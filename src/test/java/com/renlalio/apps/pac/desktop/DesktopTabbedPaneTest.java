package com.renlalio.apps.pac.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class DesktopTabbedPaneTest {

	/** The locked Forceable Tags tab is selected and shown; only its title stays fixed. */
	@Test
	void lockedFirstTabIsShownButNotRenamed() {
		DesktopTabbedPane<JPanel> tabs = new DesktopTabbedPane<JPanel>() {
			@Override public Boolean canChangeDataView() { return true; }
			@Override public Boolean isTabEnabledAt(int index) { return index != 0; }
			@Override public Vector<JPanel> getTabPanels() { return new Vector<>(); }
			@Override protected void updateClosableTabs() { }
		};
		tabs.setTabEditingAllowed(true);
		tabs.addTab("Forceable Tags", new JPanel());
		tabs.addTab("Task", new JPanel());
		assertEquals(0, tabs.getSelectedIndex());
		assertTrue(tabs.isEnabledAt(0));
		MouseEvent doubleClick = new MouseEvent(tabs, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false);
		assertFalse(tabs.getTabEditingValidator().shouldStartEdit(0, doubleClick));
		assertTrue(tabs.getTabEditingValidator().shouldStartEdit(1, doubleClick));
	}
}
