/*
 * Provides a shared action that shows the login panel for the device's user list. When the current
 * device user changes, it announces a CPU-scope change and tries to make the matching project user
 * current as well. It starts disabled and is re-evaluated on every CPU-scope event, becoming
 * enabled only when the device has a user list with security turned on.
 */
package unnamed;

import com.renlalio.apps.pac.ui.LoginPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.awt.event.ActionEvent;

/**
 * Logs in to the CPU as another user.
 *
 */
public class LoginAsAction extends StatefulAction {

	private static LoginAsAction instance;

	public static synchronized LoginAsAction getLoginAsAction() {
		if(instance == null)
			instance = new LoginAsAction();
		return instance;
	}

	private LoginAsAction() {
		super("Login As Another CPU User...");
		// The CPU-scope event that performAction posts itself also arrives here, so the enabled
		// state is rechecked after every change of login.
		ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, ev -> {
			if(ev.getCurrent() == ViewEvents.ProjectScopeEvent.ProjectScopeChange.CPU) {
				putValue("MnemonicKey", new Integer('L'));
				updateEnabled();
			}
		});
		setEnabled(false);
	}

	@Override
	public void performAction(ActionEvent e) {
		UserAccountList deviceAccounts = DeviceRegistry.getUserAccountList();
		UserAccount original = deviceAccounts.getCurrentUser();

		LoginPanel loginUi = new LoginPanel(deviceAccounts, DeviceRegistry.getProjectLink());
		loginUi.setVisible(true);

		UserAccount current = deviceAccounts.getCurrentUser();
		// Counts as a change when the user goes from none to someone, or when the original user no
		// longer equals the current one, which includes logging out to null. Going from none to
		// none counts as no change.
		if((original == null && current != null) || (!(original == null) && !original.equals(current))) {
			//notify changes
			ViewEventBus.post(new ViewEvents.ProjectScopeEvent(deviceAccounts, ViewEvents.ProjectScopeEvent.ProjectScopeChange.CPU));

			//attempt to find associated user
			AdcProject project = ProjectContext.getProject();
			// With no open project, or with a project that has no user list, only the CPU-scope
			// event is posted.
			UserAccountList projectUsers = project == null ? null : project.getUserAccountList();
			if(projectUsers != null) {
				UserAccount projectUser = projectUsers.getUserAccount(current);
				// The project's current user changes, and a PROJECT-scope event is posted, only
				// when the project list returns an account for the new device user.
				if(projectUser != null) {
					projectUsers.setCurrentUser(projectUser);
					ViewEventBus.post(new ViewEvents.ProjectScopeEvent(projectUsers, ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT));
				}
			}
		}
	}

	@Override
	public boolean shouldBeEnabled() {
		UserAccountList deviceAccounts = DeviceRegistry.getUserAccountList();
		// A null device list, as when no device is known, keeps the action disabled.
		return deviceAccounts != null && deviceAccounts.isSecurityEnabled();
	}
}
