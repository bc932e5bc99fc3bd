/*
 * Shows the application tools tree in one shared dockable frame. getInstance creates the frame the
 * first time it is called, and fillContent() then fills its content pane with a new ToolTreePanel.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.Dimension;

public class ApplicationToolsWindow extends ProjectDockableFrame {

	private static ProjectDockableFrame instance;

	/**
	 * Synchronized so that two first calls made at once cannot build two frames.
	 */
	public static synchronized ProjectDockableFrame getInstance() {
		if (instance == null)
			instance = new ApplicationToolsWindow();
		return instance;
	}
	
	public static StatefulAction getAppAction() {
		return ApplicationToolsAction.getAction();
	}

	private ApplicationToolsWindow() {
		super("Application Tools", "Application Tools", "Apps");
		setInitMode(STATE_FRAMEDOCKED);
		setInitSide(DOCK_SIDE_WEST);
		setPreferredSize(new Dimension(170, 470));
		setMinimumSize(new Dimension(100, 100));
	}

	@Override
	protected void fillContent() {
		final ToolTreePanel panel = new ToolTreePanel();
		getContentPane().add(panel);
	}
}
