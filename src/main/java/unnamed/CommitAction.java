/*
 * Provides the shared commit action, bound to Ctrl+Shift+C, which opens the commit dialog for a
 * version-controlled project. Its enabled state and tooltip are recomputed whenever a project
 * opens or closes, on every update event, and once at construction. After the dialog is shown, a
 * static flag stores its isCancelled value, and isCommitted returns that flag.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.SwingUtil;

public class CommitAction extends StatefulAction {
    private static CommitAction instance;
	/**
	 * The flag is static, so every instance shares it, and it keeps its value until the next
	 * dialog is shown.
	 */
	private static boolean committed;

    public static CommitAction getInstance() {
        if (instance == null) {
            instance = new CommitAction();
        }
        
        return instance;
    }

    /**
     * The constructor is package-private. getInstance creates the shared instance lazily, without
     * synchronization.
     */
    CommitAction() {
        super(Resources.getText("apps/uilabels/AdcVersionControl", "COMMIT_DESC"),
			new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/commit.png")));
		
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));

		putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcVersionControl", "COMMIT_DESC"));
		putValue(SHORT_DESCRIPTION, Resources.getText("apps/uilabels/AdcVersionControl", "COMMIT_DESC"));
		
		ViewEventBus.register(ViewEvents.ProjectStateEvent.class, ev -> {
			Enum current = ev.getCurrent();

			if (current == ProjectState.OPENED || current == ProjectState.CLOSED) {
				updateEnabled();
			}
		});
		
		ViewEventBus.register(ViewEvents.UpdateEvent.class, (ev) -> {
			updateEnabled();
		});

		updateEnabled();
    } 
	
    @Override
    public void performAction(ActionEvent ev) {
        AdcProject activeProject = ProjectContext.getProject();
        // If no version-controlled project is loaded, invoking the action does nothing.
        if (activeProject != null && activeProject.isVersionControlled()) {
			CommitDialog commitDialog = new CommitDialog(SwingUtil.mainFrame());
			commitDialog.setVisible(true);

			// Set committed flag
			committed = commitDialog.isCancelled();
		}
    }   
	
	@Override
	public void updateEnabled() {
		final AdcProject activeProject = ProjectContext.getProject();
					
		if (activeProject != null)
		{
			if (activeProject.isVersionControlled()) {
				// The action is enabled only when the configured version-control path is a
				// registered repository. The tooltip below reads this result back through
				// isEnabled.
				setEnabled(RepoRegistry.isRepository(activeProject.getVersionControlPath()));

				_setToolTip((isEnabled()) ?
					"Commit changes to repository" : "Version Control repository is undefined");
			} else {
				setEnabled(false);
			
				_setToolTip("Version Control is not enabled");
			}
		} else {
			setEnabled(false);
			
			_setToolTip("No project loaded");
		}
		
		// Repaints the tools window so the new state shows at once.
		ApplicationToolsWindow.getInstance().repaint();
	}
	
	public boolean isCommitted() { return committed; }
}
