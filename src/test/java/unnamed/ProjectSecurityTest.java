package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.security.ExtendedUserAccount;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.awt.HeadlessException;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectSecurityTest {

	@TempDir
	Path dir;

	/** With security on and an Operator account, the saved file is encrypted and opening it asks for a login. */
	@Test
	void securedProjectIsSavedEncryptedAndAsksForLogin() throws Exception {
		AdcProject project = securedProject("Secure");
		AdcUserAccountList accounts = project.getUserAccountList();
		project.setPathName(dir.resolve("Secure.adpro").toString());
		assertTrue(project.open());

		ProjectFixtures.saveProject(project);
		File file = new File(project.getPathName());
		try (FileInputStream in = new FileInputStream(file)) {
			assertEquals(ZipUtils.FileSignature.PROJECT_ENCRYPTED, ZipUtils.readSignature(in));
		}
		// without a login (the dialog cannot show headless) the project stays closed
		assertNull(new ProjectStore().decryptProjectFile(file));

		// a user already logged in opens it
		accounts.setCurrentUser(accounts.getUserAccount("Admin"));
		DeviceRegistry.setUserAccounts(accounts);
		try {
			Map.Entry<File, UserAccountList> opened = new ProjectStore().decryptProjectFile(file);
			assertNotNull(opened.getValue().getUserAccount("Operator"));
			try (FileInputStream in = new FileInputStream(opened.getKey())) {
				assertEquals(ZipUtils.FileSignature.PROJECT, ZipUtils.readSignature(in));
			}
		} finally {
			DeviceRegistry.setUserAccounts(null);
		}
	}

	/** Add stops at 16 accounts, and accounts without a Full Control user are not applied. */
	@Test
	void accountsStopAtSixteenAndNeedFullControl() throws Exception {
		AdcProject project = NewProjectAction.createProject("Accounts", null);
		ProjectContext.assignProject(project);
		AdcUserAccountList accounts = project.getUserAccountList();
		Vector<AdcUserAccount> users = new Vector<>();
		for (int i = 1; i <= 15; i++) {
			users.add(account(accounts, "Operator" + i, UserAccount.Role.READ_MODIFY));
		}
		project.setUsers(users);
		JButton add = (JButton) control(new UserAccountPanel(), "addButton");
		assertTrue(add.isEnabled());
		// no Full Control user: the refusal is an error dialog
		assertThrows(HeadlessException.class, () -> new UserAccountPanel().apply());

		users.add(account(accounts, "Admin", UserAccount.Role.FULL));
		project.setUsers(users);
		UserAccountPanel panel = new UserAccountPanel();
		assertFalse(((JButton) control(panel, "addButton")).isEnabled());
		assertTrue(panel.apply());
	}

	/** An open project without an account list allows no change, and asking does not fail. */
	@Test
	void projectWithoutAccountListAllowsNoChange() {
		AdcProject project = NewProjectAction.createProject("NoAccounts", null);
		ProjectContext.assignProject(project);
		AdcUserAccountList accounts = project.getUserAccountList();
		project.setUserAccountList(null);
		try {
			assertFalse(ProjectContext.allowsProjectChange());
			assertFalse(ProjectContext.allowsDataViewChange());
		} finally {
			project.setUserAccountList(accounts);
		}
	}

	private static Object control(Object owner, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** A new project, made the open one, with an Admin and an Operator account and security on. */
	static AdcProject securedProject(String name) {
		AdcProject project = NewProjectAction.createProject(name, null);
		ProjectContext.assignProject(project);
		AdcUserAccountList accounts = project.getUserAccountList();
		project.setUsers(new Vector<>(List.of(account(accounts, "Admin", UserAccount.Role.FULL),
				account(accounts, "Operator", UserAccount.Role.READ_MODIFY))));
		accounts.setSecurityEnabled(true);
		return project;
	}

	static AdcUserAccount account(AdcUserAccountList accounts, String name, UserAccount.Role role) {
		AdcUserAccount account = new ExtendedUserAccount();
		account.setUserName(name);
		account.setRole(role.ordinal());
		accounts.savePassword(account, name.toLowerCase() + "Pass1");
		return account;
	}
}
