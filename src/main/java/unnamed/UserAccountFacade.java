/*
 * Reads the security data AccountChecker saved in a project folder: the user account list
 * (program.act) and the HMI permissions (program.hpm). Each gives null when the project has no
 * such file or it cannot be read.
 */
package unnamed;

import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

public class UserAccountFacade {

    public AdcUserAccountList loadUserAccounts(AdcProject project) {
        File file = AccountChecker.projectFile(project, AccountChecker.ACCOUNT_FILE);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new AccountListParser().parse(Files.readAllBytes(file.toPath()));
        } catch (IOException ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    public HMIPermissionsManager loadPermissions(AdcProject project) {
        File file = AccountChecker.projectFile(project, AccountChecker.PERMISSION_FILE);
        if (!file.isFile()) {
            return null;
        }
        Properties modes = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            modes.load(in);
        } catch (IOException ex) {
            ErrorLogger.log(ex);
            return null;
        }
        HMIPermissionsManager permissions = new HMIPermissionsManager();
        for (String name : modes.stringPropertyNames()) {
            try {
                permissions.getAccessModes().put(name, Integer.valueOf(modes.getProperty(name)));
            } catch (NumberFormatException ex) {
                ErrorLogger.log(ErrorLogger.WARNING, "Bad HMI permission for " + name);
            }
        }
        return permissions;
    }
}
