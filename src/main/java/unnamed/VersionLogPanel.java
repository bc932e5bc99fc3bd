/*
 * Holds the history view, creating it once and reusing it after that. Showing the log adds the
 * view and restores its state; hiding the log saves that state and removes the view.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Git version log view container.
 */
public class VersionLogPanel extends JPanel {
	private VersionHistoryPanel logView;

	/**
	 * Creates an empty log container with no data
	 */
	public VersionLogPanel() {
		super();
		setLayout(new BorderLayout());
	}
	
	/**
	 * Refresh the log panel
	 */
	public void showLog() {
		if (logView == null) {
			logView = new VersionHistoryPanel();
		}

		add(logView);

		logView.restoreState();
		
		revalidate();
	}
	
	public void hideLog() {
		if (logView != null) {
			logView.saveState();
			remove(logView);
		}

		repaint();
	}
}
