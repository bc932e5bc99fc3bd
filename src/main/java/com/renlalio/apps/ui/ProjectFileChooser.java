/*
 * The chooser of project files for opening and saving: the application's file chooser under the name its callers use.
 */
package com.renlalio.apps.ui;

import java.awt.Image;

public class ProjectFileChooser extends SwitchInputField {

    public ProjectFileChooser(String currentDirectoryPath, Image icon) {
        super(currentDirectoryPath, icon);
    }
}
