/*
 * Job 37: logging in to a CPU that holds a secured project: the CPU's accounts are read on
 * connect and the open project's user is logged in; Login As checks the password of another user,
 * and the logged-in user's rights decide what is allowed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.security.ExtendedUserAccount;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;
import com.renlalio.plcsim.PlcStandIn;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoginAsActionTest {

    @TempDir
    Path dir;

    private static AdcUserAccount account(AdcUserAccountList accounts, String name, UserAccount.Role role) {
        AdcUserAccount account = new ExtendedUserAccount();
        account.setUserName(name);
        account.setRole(role.ordinal());
        accounts.savePassword(account, name.toLowerCase() + "Pass1");
        return account;
    }

    @Test
    void logsInToTheCpu() throws Exception {
        AdcProject project = NewProjectAction.createProject("Secure", null);
        project.setPathName(dir.resolve("Secure.adpro").toString());
        ProjectContext.assignProject(project);
        assertTrue(project.open());
        AdcUserAccountList accounts = project.getUserAccountList();
        project.setUsers(new Vector<>(List.of(account(accounts, "Admin", UserAccount.Role.FULL),
                account(accounts, "Operator", UserAccount.Role.READ_MODIFY))));
        accounts.setSecurityEnabled(true);
        assertEquals(0, new ProjectStore().saveProject(project));
        accounts.setCurrentUser(accounts.getUserAccount("Admin"));
        try (PlcStandIn standIn = new PlcStandIn(cpu -> cpu.loadProject(new File(project.getPathName())))) {
            UserAccountList cpuAccounts = DeviceRegistry.getUserAccountList();
            assertTrue(cpuAccounts.isSecurityEnabled());
            assertEquals("Admin", cpuAccounts.getCurrentUser().getUserName());
            assertTrue(LoginAsAction.getLoginAsAction().shouldBeEnabled());
            assertTrue(DeviceRegistry.allowsDataViewWrite());

            // what the login dialog does with the user and password given
            UserAccount operator = cpuAccounts.getUserAccount("Operator");
            assertFalse(cpuAccounts.validateUserAccount(operator, "wrong"));
            assertTrue(cpuAccounts.validateUserAccount(operator, "operatorPass1"));
            cpuAccounts.setCurrentUser(operator);
            assertFalse(DeviceRegistry.allowsDataViewWrite());
        } finally {
            DeviceRegistry.setAccountList(null);
        }
    }
}
