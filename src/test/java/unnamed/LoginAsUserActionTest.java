package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jidesoft.status.LabelStatusBarItem;
import com.renlalio.apps.pac.action.ImportInstructionTagsAction;
import com.renlalio.apps.pac.desktop.ProjectStatusBar;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.data.UserAccount;

import java.awt.Component;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LoginAsUserActionTest {

	/**
	 * Setup > Login As User: a wrong password is refused; the Operator's login shows in the
	 * status bar and takes project changes away. The dialog's OK is played by its password check.
	 */
	@Test
	void operatorLoginShowsInStatusBarAndDisablesProjectChanges() throws Exception {
		ProjectStatusBar bar = ProjectStatusBar.getInstance();
		ImportInstructionTagsAction importTags = ImportInstructionTagsAction.getInstance();
		LoginAsUserAction loginAs = LoginAsUserAction.getInstance();
		AdcProject project = ProjectSecurityTest.securedProject("Login");
		AdcUserAccountList accounts = project.getUserAccountList();
		ViewEventBus.post(new ProjectScopeEvent(accounts, ProjectScopeEvent.ProjectScopeChange.PROJECT));
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(loginAs.isEnabled());
		assertTrue(importTags.isEnabled());

		UserAccount operator = accounts.getUserAccount("Operator");
		assertFalse(accounts.validateUserAccount(operator, "wrong"));
		assertTrue(accounts.validateUserAccount(operator, "operatorPass1"));
		accounts.setCurrentUser(operator);
		ViewEventBus.post(new ProjectScopeEvent(accounts, ProjectScopeEvent.ProjectScopeChange.PROJECT));
		SwingUtilities.invokeAndWait(() -> { });
		LabelStatusBarItem user = (LabelStatusBarItem) Stream.of(bar.getComponents())
				.filter(c -> "ProjectUser".equals(c.getName())).findFirst().orElseThrow();
		assertTrue(user.getText().startsWith("Project:Operator(Read Only"), user.getText());
		assertFalse(importTags.isEnabled());
	}

}
