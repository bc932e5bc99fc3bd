/*
 * Provides one shared menu action that opens the project properties dialog, enabled only while a
 * project is loaded. It listens for projects opening and closing to recompute its enabled state
 * and tooltip. It also computes them once at construction, so the first state is correct.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.action.ProjectPropertiesAction;
import com.renlalio.apps.pac.ui.ProjectPropertiesDialog;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.ui.StatefulAction;

public class ManageRepositoryAction extends StatefulAction {
	private static ManageRepositoryAction instance;
	
	/**
	 * Creates the shared instance lazily, without synchronization.
	 */
	public static ManageRepositoryAction getInstance() {
		if (instance == null) {
			instance = new ManageRepositoryAction();
		}
		return instance;
	}
	
	private ManageRepositoryAction() {
		super(Resources.getText("apps/uilabels/AdcVersionControl", "MANAGE_REPO_DESC"),
				new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/git_logo.png")));

		putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcVersionControl", "MANAGE_REPO_DESC"));
		putValue(SHORT_DESCRIPTION, Resources.getText("apps/uilabels/AdcVersionControl", "MANAGE_REPO_DESC"));
		
		ViewEventBus.register(ViewEvents.ProjectStateEvent.class, ev -> {
			Enum current = ev.getCurrent();

			if (current == ProjectState.OPENED || current == ProjectState.CLOSED) {
				updateEnabled();
			}
		});

		updateEnabled();
	}
	
	/**
	 * The default tab index is sent as the action-command string of a new event whose source is
	 * this action.
	 */
	@Override
	public void performAction(ActionEvent ev) {
		// Open the project properties dialog at the given tab
		ProjectPropertiesAction.getInstance().actionPerformed(
			new ActionEvent(this, ActionEvent.ACTION_FIRST,
				"" + ProjectPropertiesDialog.defaultTabIndex)
		);
	}
	
	@Override
	public void updateEnabled() {
		AdcProject activeProject = ProjectContext.getProject();
		setEnabled(activeProject != null);
				
		_setToolTip((activeProject != null) ? 
			"Manage Project Repository" : "No project loaded");
		
		// Repaints the tools window so the changed enabled state and tooltip show at once.
		ApplicationToolsWindow.getInstance().repaint();
	}
}
