/*
 * Application-wide state: the current project, the tag dictionary that tags resolve their names
 * in (normally the project's, replaced for a while when a task library, UDI or isolated load is
 * worked on), the project link, the version of the project being read or written, and the modes
 * the application was started in. It also answers the fixed system settings: the folders of the
 * installation and the user, and the sizes and limits of the ladder editor. Modes are read from
 * Java system properties: -Dcom.renlalio.debug=true (debug mode, with the developer menu entries),
 * -Dcom.renlalio.developer, -Dcom.renlalio.test (test build and test features) and
 * -Dcom.renlalio.extended (the extended limits of the controllers). Everything is static;
 * getInstance answers the current project.
 */
package com.renlalio.common.model.system;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.SystemColor;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.Set;

import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;

/**
 * The state of the running application.
 */
public class AdcSystem {

    /** Programs that the simulator launcher can start. */
    public enum Target {
        PROGRAM, HMI
    }

    /** Local back-end services that the launcher starts on a port of its own. */
    public enum BackendService {
        PROVISION_BACKEND
    }

    /** Name of the running Java virtual machine, "pid@host". */
    public static final String runtimeName = ManagementFactory.getRuntimeMXBean().getName();

    /** Ports the controller itself serves, which external devices may not take. */
    private static final Set<Integer> reservedPorts = Set.of(20, 21, 80, 123, 443, 502, 2222, 44818);

    private static AdcProject project;
    private static BaseTagDictionary tagDictionary;
    private static AdcProjectLink projectLink;
    private static AdcVersionId currentVersion;

    private AdcSystem() {
    }

    /** The current project, which most callers of the system state work on. */
    public static AdcProject getInstance() {
        return project;
    }

    // ---- project

    public static AdcProject getProject() {
        return project;
    }

    public static void setProject(final AdcProject newProject) {
        project = newProject;
    }

    /** The project whose editors are open; the same as getProject. */
    public static AdcProject getActiveProject() {
        return project;
    }

    public static void setActiveProject(final AdcProject newProject) {
        project = newProject;
    }

    public static AdcProject getCurrentProject() {
        return project;
    }

    public static AdcProject getCurrent() {
        return project;
    }

    /** The controller system (CPU and its bases) of the current project, null without one. */
    public static ControllerSystem getCurrentSystem() {
        return project != null && project.getPlcConfig() != null ? project.getPlcConfig().getPlcSystem() : null;
    }

    /** The project the tools view; the same as getProject. */
    public static AdcProject TV() {
        return project;
    }

    // ---- tag dictionary

    /**
     * The dictionary tags resolve their names in: the installed one, else the current project's.
     * The caller's type is taken on trust: code that runs on the project's tags gets its TagDictionary.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseTagDictionary> T getTagDictionary() {
        return (T) (tagDictionary != null || project == null ? tagDictionary : project.getTagnameDictionary());
    }

    /**
     * Installs a dictionary, null for none.
     *
     * @return the dictionary it replaces
     */
    public static BaseTagDictionary setTagDictionary(final BaseTagDictionary dictionary) {
        final BaseTagDictionary old = tagDictionary;
        tagDictionary = dictionary;
        return old;
    }

    /** The dictionary of getTagDictionary when it is a project's tag database, else null. */
    public static TagDictionary tagDictionary() {
        return getTagDictionary() instanceof TagDictionary ? (TagDictionary) getTagDictionary() : null;
    }

    // ---- link and versions

    public static AdcProjectLink getProjectLink() {
        return projectLink;
    }

    public static void setProjectLink(final AdcProjectLink link) {
        projectLink = link;
    }

    /** Sets the version of the project being read or written; null when none is. */
    public static void setCurrentVersion(final AdcVersionId version) {
        currentVersion = version;
    }

    /** The version of the project being read or written, null when none is. */
    public static AdcVersionId getTargetVersion() {
        return currentVersion;
    }

    /** The version of the project being read or written; the same as getTargetVersion. */
    public static AdcVersionId getVersion() {
        return currentVersion;
    }

    public static String getBrandName() {
        return "ADC";
    }

    // ---- modes

    private static boolean flag(final String name) {
        return Boolean.getBoolean("com.renlalio." + name);
    }

    public static boolean isDebugMode() {
        return flag("debug");
    }

    public static boolean isDeveloperMode() {
        return flag("developer");
    }

    public static boolean isTestBuild() {
        return flag("test");
    }

    public static boolean isTestFeaturesAllowed() {
        return isTestBuild() || isDeveloperMode();
    }

    public static boolean isMemoryMonitorEnabled() {
        return isDebugMode();
    }

    public static boolean isBrowserPreviewSupported() {
        return java.awt.Desktop.isDesktopSupported()
                && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE);
    }

    /** True when the controllers may use their extended limits. */
    public static boolean isExtendedMode() {
        return flag("extended");
    }

    /** True for a port that the controller itself serves. */
    public static boolean isReservedPort(final Integer port) {
        return port != null && reservedPorts.contains(port);
    }

    // ---- folders

    public static String getWorkingDirectory() {
        return System.getProperty("user.dir");
    }

    /** The data folder of the installation, relative to the working directory. */
    public static String getDataDir() {
        return "data";
    }

    public static String getSystemDataPath() {
        return new File(getDataDir()).getAbsolutePath();
    }

    /** The folder of the user's own data. */
    public static String getUserDataPath() {
        final File dir = new File(System.getProperty("user.home"), ".renlalio");
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getUdsDir() {
        return getDataDir() + File.separator + "uds";
    }

    public static String getUdiDir() {
        return getDataDir() + File.separator + "udi";
    }

    public static String getEdsLibraryDir() {
        return getDataDir() + File.separator + "eds";
    }

    public static String getHmiDir() {
        return getDataDir() + File.separator + "hmi";
    }

    public static String getLibraryDir() {
        return getDataDir() + File.separator + "library";
    }

    /** Working folder of the HMI pages, which is zipped for transfer. */
    public static String getHmiRootDir() {
        return System.getProperty("java.io.tmpdir") + File.separator + "renlalio-hmi";
    }

    /** Folder of the HMI runtime files inside the HMI working folder. */
    public static String getHmiTempDir() {
        final File dir = new File(getHmiRootDir(), "runtime");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Class path prefix of the XML mapping resources. */
    public static String getResourcePath() {
        return "/core/xml/";
    }

    /**
     * The Castor mapping that project files of older versions are read with, null when the
     * installation ships none; the files then go through their JAXB bindings.
     */
    public static String getResource() {
        return null;
    }

    // ---- fixed settings

    public static int getDefaultFlags() {
        return 0;
    }

    public static int getSystemRgb() {
        return SystemColor.window.getRGB();
    }

    public static int getRungSegmentLength() {
        return 10;
    }

    public static int getMaxRungPositions() {
        return 1024;
    }

    public static int getMaxElementsPerRung() {
        return 1024;
    }

    public static int getMaxColumn() {
        return 1023;
    }

    public static int getMaxRungs() {
        return 65535;
    }

    public static int getDefaultNumRungs() {
        return 1;
    }

    public static int getDefaultRungIncrement() {
        return 10;
    }

    public static int getDefaultElementGrowth() {
        return 10;
    }

    public static int getDefaultElementPosition() {
        return 21;
    }

    public static int getDefaultTagNameDisplayLength() {
        return 16;
    }

    public static int getMaxTextLength() {
        return 512;
    }

    public static int getLoggerTagCount() {
        return 64;
    }

    /** Age, in seconds, after which trend samples are dropped. */
    public static int getMaxItemAge() {
        return 600;
    }
}
