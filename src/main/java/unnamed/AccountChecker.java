/*
 * Save steps of a project's security data, in the project folder: checkAccounts writes the user
 * account list to program.act, and checkAccountSecurity writes the HMI permissions of the
 * accounts to program.hpm (one "account=access mode" line each). UserAccountFacade reads both back
 * when the project is opened. Each returns 0 on success and 1 on failure.
 */
package unnamed;

import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class AccountChecker {

    static final String ACCOUNT_FILE = "program.act";
    static final String PERMISSION_FILE = "program.hpm";

    static File projectFile(AdcProject project, String name) {
        return new File(ProjectStore.getTempProjectDir(project, true), name);
    }

    /**
     * @param deflate whether the file is deflated
     */
    public int checkAccounts(AdcProject project, AdcUserAccountList accounts, boolean deflate) {
        File file = projectFile(project, ACCOUNT_FILE);
        if (accounts == null) {
            file.delete();
            return 0;
        }
        return new AccountFileWriter().write(accounts, file.getPath(), deflate);
    }

    public int checkAccountSecurity(AdcProject project) {
        Properties modes = new Properties();
        HMIPermissionsManager.getInstance().getAccessModes().forEach((name, mode) -> modes.setProperty(name, String.valueOf(mode)));
        try (OutputStream out = new FileOutputStream(projectFile(project, PERMISSION_FILE))) {
            modes.store(out, "HMI permissions");
            return 0;
        } catch (IOException ex) {
            ErrorLogger.log(ex);
            return 1;
        }
    }
}
