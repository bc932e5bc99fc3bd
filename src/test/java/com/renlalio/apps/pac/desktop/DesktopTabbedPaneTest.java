package com.renlalio.apps.pac.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class DesktopTabbedPaneTest {

	/** Job 48: after the locked Forceable Tags tab, the Data View tab added next is the one shown. */
	@Test
	void tabAddedAfterADisabledFirstTabIsSelected() {
		DesktopTabbedPane<JPanel> tabs = new DesktopTabbedPane<JPanel>() {
			@Override public Boolean canChangeDataView() { return true; }
			@Override public Boolean isTabEnabledAt(int index) { return index != 0; }
			@Override public Vector<JPanel> getTabPanels() { return new Vector<>(); }
			@Override protected void updateClosableTabs() { }
		};
		tabs.addTab("Forceable Tags", new JPanel());
		assertEquals(-1, tabs.getSelectedIndex());
		tabs.addTab("Task", new JPanel());
		assertEquals(1, tabs.getSelectedIndex());
	}
}
