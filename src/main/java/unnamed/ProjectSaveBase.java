/*
 * Shared save helpers: resolving the export root and its subdirectories, and writing the
 * program.pld version record that subclasses call after their own data is written.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Properties;

public class ProjectSaveBase {
    /**
     * Replaces program.pld in the export root with an XML properties file of project format
     * version, test feature flag, software release, save time and project key; returns 0 on
     * success and 1 if the old file cannot be deleted or writing fails.
     */
    protected int saveVersionInfo(final AdcProject project) {
        final File rootFldr = this.getProjectDir(project);
        if (rootFldr == null) {
            return 1;
        }
        final File verFile = new File(rootFldr, "program.pld");
        if (verFile.exists() && !verFile.delete()) {
            ErrorLogger.log(ErrorLogger.ERROR_LEVEL, "Cannot delete " + verFile);
            return 1;
        }
        try {
            final FileOutputStream out = new FileOutputStream(verFile);
            try {
                final Properties prop = new Properties();
                prop.setProperty("PROJ_VER", AdcVersions.swProjLast.toString());
                prop.setProperty("TEST_FEATURES", Boolean.toString(AdcSystem.isTestBuild()));
                prop.setProperty("SW_VER", AdcVersions.getReleaseVersionString());
                prop.setProperty("SAVE_TIME", ProjectStore.dateFormat.format(Calendar.getInstance().getTime()));
                prop.setProperty("HMI_KEY", project.getProjectKey().toString());
                prop.storeToXML(out, "Project loading information whose format should not be affected by the project content");
                return 0;
            }
            finally {
                out.close();
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ErrorLogger.ERROR_LEVEL, "Cannot save app version to file " + verFile);
            return 1;
        }
    }

    private File getProjectDir(AdcProject project) {
        return this.resolveProjectDir(null, project, true);
    }

    /**
     * A null extension returns the export root itself, otherwise the named child. When create is
     * true a missing directory is made, and null is returned if that fails; callers pass that
     * result straight on as a parent directory.
     */
    protected File resolveProjectDir(String extension, AdcProject project, boolean create) {
        File parent = ExportFormats.getExportRoot(project, create);
        File dir = extension == null ? parent : new File(parent, extension);
        if (create && !dir.isDirectory() && !dir.mkdirs()) {
            ErrorLogger.log(ErrorLogger.ERROR_LEVEL, "Cannot create " + dir);
            return null;
        }
        return dir;
    }

}
