/*
 * The save-related settings under the names the save actions use; each is an AppSettings value.
 */
package com.renlalio.apps.util;

public final class AppPreferences {

    private AppPreferences() {
    }

    /**
     * @return true when a backup copy is made before each save
     */
    public static boolean isProjectBackupEnabled() {
        return AppSettings.isBackup();
    }

    /**
     * @return true when the tags are exported as CSV files with each save
     */
    public static boolean isExportTagsToCsvEnabled() {
        return AppSettings.isAutoCsv();
    }

    /**
     * @return true when the user chose to remember the answer to a Save As outside a repository
     */
    public static boolean isVersionControlOptionSet() {
        return AppSettings.isVcSaveAsDisablePrompt();
    }

    /**
     * @return the remembered answer to a Save As outside a repository
     */
    public static int getVersionControlOption() {
        return AppSettings.getVcSaveAsCode();
    }

    /**
     * Remembers the folder of the last save as the folder projects are looked for in.
     */
    public static void setLastSaveDirectory(String directory) {
        if (directory != null) {
            AppSettings.setProjectDir(directory);
        }
    }
}
