/*
 * Provides the shared action, bound to Ctrl+Shift+H, that shows the version history frame. It is
 * enabled only for a loaded, version-controlled project whose path is a registered repository.
 * This state is recomputed when a project opens or closes, on every update event, and once at
 * construction.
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

public class ShowHistoryAction extends StatefulAction {
    private static ShowHistoryAction instance;

    /**
     * Creates the shared instance lazily, without synchronization.
     */
    public static ShowHistoryAction getInstance() {
        if (instance == null) {
            instance = new ShowHistoryAction();
        }
        
        return instance;
    }

    ShowHistoryAction() {
        super(Resources.getText("apps/uilabels/AdcVersionControl", "GIT_LOG_DESC"),
			new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/history.png")));
		
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));

		putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcVersionControl", "GIT_LOG_DESC"));
		putValue(SHORT_DESCRIPTION, Resources.getText("apps/uilabels/AdcVersionControl", "GIT_LOG_DESC"));
		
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
        // Uses the single shared frame, so repeated calls show the same window.
        VersionControlFrame.getInstance().showFrame();
    }
	
	@Override
	public void updateEnabled() {
		final AdcProject activeProject = ProjectContext.getProject();
					
		if (activeProject != null)
		{
			if (activeProject.isVersionControlled()) {
				// The tooltip below reads this result back through isEnabled, so the two always
				// agree.
				setEnabled(RepoRegistry.isRepository(activeProject.getVersionControlPath()));

				_setToolTip((isEnabled()) ?
					"Show Repository History" : "Version Control repository is undefined");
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
}
