/*
 * Shared action that shows the login panel for the open project's user accounts, so that another
 * project user can log in. A change of the current user is announced as a project-scope change.
 * It is enabled while a project with account security turned on is open, and re-evaluated on
 * every project-scope event.
 */
package unnamed;

import com.renlalio.apps.pac.ui.LoginPanel;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.awt.event.ActionEvent;
import java.util.Objects;

public class LoginAsUserAction extends StatefulAction {

	private static LoginAsUserAction instance;

	public static synchronized LoginAsUserAction getInstance() {
		if (instance == null)
			instance = new LoginAsUserAction();
		return instance;
	}

	private LoginAsUserAction() {
		super("Login As Another User...");
		ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, ev -> updateEnabled());
		setEnabled(false);
	}

	@Override
	public void performAction(ActionEvent e) {
		AdcProject project = ProjectContext.getProject();
		UserAccountList accounts = project == null ? null : project.getUserAccountList();
		if (accounts == null) {
			return;
		}
		UserAccount original = accounts.getCurrentUser();
		new LoginPanel(accounts).setVisible(true);
		if (!Objects.equals(original, accounts.getCurrentUser())) {
			ViewEventBus.post(new ViewEvents.ProjectScopeEvent(accounts, ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT));
		}
	}

	@Override
	public boolean shouldBeEnabled() {
		AdcProject project = ProjectContext.getProject();
		UserAccountList accounts = project == null ? null : project.getUserAccountList();
		return accounts != null && accounts.isSecurityEnabled();
	}
}
