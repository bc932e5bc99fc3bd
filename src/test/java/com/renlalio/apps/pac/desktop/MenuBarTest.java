package com.renlalio.apps.pac.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import unnamed.FunctionsWindow;

/** The developer entries that debug mode adds to the menus. */
class MenuBarTest {

	private static JMenuItem item(JMenu menu, String text) {
		return Arrays.stream(menu.getMenuComponents()).filter(c -> c instanceof JMenuItem)
				.map(c -> (JMenuItem) c).filter(i -> text.equals(i.getText())).findFirst().orElse(null);
	}

	private static JMenuItem item(JMenu menu, javax.swing.Action action) {
		return Arrays.stream(menu.getMenuComponents()).filter(c -> c instanceof JMenuItem)
				.map(c -> (JMenuItem) c).filter(i -> i.getAction() == action).findFirst().orElse(null);
	}

	@Test
	void debugModeAddsDeveloperEntriesThatWork() {
		MenuBar bar = new MenuBar();
		assertNull(item(bar.new ToolMenu(), FunctionsWindow.getAction()));
		assertNull(item(bar.new HelpMenu(), "Print Resource Summary"));

		System.setProperty("com.renlalio.debug", "true");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			assertNotNull(item(bar.new ToolMenu(), FunctionsWindow.getAction()));
			assertNotNull(item(bar.new WindowMenu(), "<Window Name 1>"));

			System.setOut(new PrintStream(printed, true));
			item(bar.new HelpMenu(), "Print Resource Summary").doClick();
		} finally {
			System.setOut(out);
			System.clearProperty("com.renlalio.debug");
		}
		assertTrue(printed.toString().startsWith("Resources in apps/images: "), printed.toString());
	}
}
