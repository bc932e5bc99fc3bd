/*
 * The folder choosing of the portable-media transfer: the application's file chooser under the
 * name its callers use, with checkDirectory for validateDirectory.
 */
package com.renlalio.apps.ui;

import java.awt.Component;
import java.io.File;

public class FileChooser extends SwitchInputField {

    public FileChooser(String currentDirectoryPath) {
        super(currentDirectoryPath, null);
    }

    public static boolean checkDirectory(File dir, Component parent) {
        return validateDirectory(dir, parent);
    }
}
