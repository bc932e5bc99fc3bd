/*
 * The chooser of the projects or results being compared: the application's file chooser under the name its callers use.
 */
package com.renlalio.apps.ui;

import java.awt.Image;

public class MembersFileChooser extends SwitchInputField {

    public MembersFileChooser(String currentDirectoryPath, Image icon, boolean acceptAll) {
        super(currentDirectoryPath, icon, acceptAll);
    }
}
