/*
 * Reads the internet services (mail, network time) of a project older than the single
 * configuration file, from the InternetService*.cfg files in its config/internetservice folder,
 * as the device loaders beside it do. Empty when there are none.
 */
package unnamed;

import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.project.AdcProject;

import java.io.File;
import java.util.Vector;

public class InternetServiceFacade {

    public Vector<InternetService> loadInternetServices(AdcProject project) {
        return readConfigFiles(project, "internetservice", "InternetService", InternetService.class);
    }

    /**
     * Reads every <prefix>*.cfg file of the project's config/<folder>; files that cannot be read
     * are skipped.
     */
    static <T> Vector<T> readConfigFiles(AdcProject project, String folder, String prefix, Class<T> type) {
        Vector<T> list = new Vector<>();
        File dir = new File(ExportFormats.getProjectDirectory(project), "config" + File.separator + folder);
        File[] files = dir.listFiles();
        if (project.getPlcConfig() != null && files != null) {
            for (File file : files) {
                String name = file.getName();
                if (file.isFile() && name.startsWith(prefix) && name.endsWith(".cfg")) {
                    T item = new ProgramFileReader().read(file.getPath(), type);
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }
}
