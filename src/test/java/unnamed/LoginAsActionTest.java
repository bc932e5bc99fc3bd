/*
 * Logging in to a CPU that holds a secured project: the CPU's accounts are read on
 * connect and the open project's user is logged in; Login As checks the password of another user,
 * and the logged-in user's rights decide what is allowed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;
import com.renlalio.plcsim.PlcStandIn;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoginAsActionTest {

    @TempDir
    Path dir;


    @Test
    void logsInToTheCpu() throws Exception {
        AdcProject project = ProjectSecurityTest.securedProject("Secure");
        AdcUserAccountList accounts = project.getUserAccountList();
        project.setPathName(dir.resolve("Secure.adpro").toString());
        assertTrue(project.open());
        ProjectFixtures.saveProject(project);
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
