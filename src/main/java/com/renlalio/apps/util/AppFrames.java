/*
 * AdcSwingUtil under the name the ladder paste handler uses.
 */
package com.renlalio.apps.util;

import javax.swing.JFrame;

public class AppFrames extends AdcSwingUtil {

	/** The application's main window, or null without a display. */
	public static JFrame getMainFrame() {
		return mainFrame();
	}
}
