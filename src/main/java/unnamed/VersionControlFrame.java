/*
 * Hosts the commit log panel in a dockable project frame and keeps it in step with the project
 * lifecycle. One shared frame is created lazily. Its constructor builds the log panel and
 * subscribes to project state events, so opening a project fills the log and closing one clears
 * it. The action that shows this frame is exposed through getHistoryAction.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.StatefulAction;

/**
 * Shows info about the most recent commits
 */
public class VersionControlFrame extends ProjectDockableFrame implements ViewListener {
	private static VersionControlFrame instance;
	
	private VersionLogPanel logPanel;

	/**
	 * Synchronized so that two threads asking at the same moment still get a single frame.
	 */
	public static synchronized VersionControlFrame getInstance() {
		if (instance == null) {
			instance = new VersionControlFrame();
		}

		return instance;
	}

	public VersionControlFrame() {
		super(
			Resources.getText("apps/uilabels/AdcVersionControl", "GIT_LOG_DESC"),
			Resources.getText("apps/uilabels/AdcVersionControl", "GIT_LOG_DESC"),
			Resources.getText("apps/uilabels/AdcVersionControl", "GIT_LOG_DESC")
		);		
		
		setFrameIcon(new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/history.png")));
		setPreferredSize(new Dimension(700, 600));
		setMinimumSize(new Dimension(300, 250));
		
		logPanel = new VersionLogPanel();
		
		ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
	}

	@Override
	protected void initContent() {
		getContentPane().add(logPanel);
	}
	
	public static StatefulAction getHistoryAction() {
		return ShowHistoryAction.getInstance();
	}

	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> event) {
		// Project opened or closed
		Enum current = event.getCurrent();

		// Other state values leave the panel untouched.
		if (current == ProjectState.OPENED) {
			logPanel.showLog();
		} else if (current == ProjectState.CLOSED) {		
			logPanel.hideLog();
		}
	}
}
