/*
 * The help provider of the application and the names its windows use to reach help. The help set
 * is the first compiled help file (.chm) in the help folder. On Windows a topic opens in the
 * system's help viewer at its map id; elsewhere, and for the index, the help set opens with the
 * program the desktop associates with it. Missing help shows an error message.
 */
package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class LegacyHmiApp extends HelpSupport {

	private static final boolean WINDOWS = System.getProperty("os.name", "").startsWith("Windows");

	protected LegacyHmiApp() {
	}

	public static void showHelp(String topic) {
		showHelpTopic(topic);
	}

	public static void openHelpTopic(String topic) {
		showHelpTopic(topic);
	}

	/** Opens the help set at its start page. */
	public static void showHelpIndex() {
		String helpSet = getHelpSetId();
		if (helpSet == null) {
			showMissingHelp();
		} else {
			open(helpSet, null);
		}
	}

	public static Action actionFor(Object topic) {
		return helpAction(topic);
	}

	public static String getHelpTooltip(String topic) {
		return getTopicTooltip(topic);
	}

	public static String getHelpTopicDescription(String topic) {
		return getTopicTooltip(topic);
	}

	// A help button that shows the topic, also bound to F1 in comp

	public static void showHelp(JComponent comp, AbstractButton helpButton, Object topic) {
		bindHelpButton(comp, helpButton, topic);
	}

	public static void installHelp(JComponent comp, AbstractButton helpButton, Object topic) {
		bindHelpButton(comp, helpButton, topic);
	}

	public static void attachHelp(JComponent comp, AbstractButton helpButton, Object topic) {
		bindHelpButton(comp, helpButton, topic);
	}

	public static void bindHelp(JComponent comp, AbstractButton helpButton, Object topic) {
		bindHelpButton(comp, helpButton, topic);
	}

	public static void configureButton(JComponent comp, AbstractButton helpButton, Object topic) {
		bindHelpButton(comp, helpButton, topic);
	}

	// F1 in comp runs the help action

	public static void attachHelp(JComponent comp, Action helpAction) {
		bindHelpKey(comp, helpAction);
	}

	public static void bindAction(JComponent comp, Action helpAction) {
		bindHelpKey(comp, helpAction);
	}

	@Override
	protected String resolveHelpSetName() {
		File[] files = getHelpDir().listFiles(f -> f.isFile() && f.getName().toLowerCase().endsWith(".chm"));
		if (files == null || files.length == 0) {
			return null;
		}
		Arrays.sort(files);
		return files[0].getPath();
	}

	@Override
	protected void displayTopic(Integer topicId) {
		open(getHelpSetId(), topicId);
	}

	private static void open(String helpSet, Integer topicId) {
		try {
			if (WINDOWS) {
				if (topicId == null) {
					new ProcessBuilder("hh.exe", helpSet).start();
				} else {
					new ProcessBuilder("hh.exe", "-mapid", topicId.toString(), helpSet).start();
				}
			} else {
				Desktop.getDesktop().open(new File(helpSet));
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			JOptionPane.showMessageDialog(getActiveWindow(), "Cannot open the help file '" + helpSet + "'", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private static void showMissingHelp() {
		JOptionPane.showMessageDialog(getActiveWindow(), "Cannot find the help file in '" + getHelpDir() + "'", "Error",
				JOptionPane.ERROR_MESSAGE);
	}
}
