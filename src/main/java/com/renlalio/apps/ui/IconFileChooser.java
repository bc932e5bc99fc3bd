/*
 * A file chooser with its own window icon: the application's file chooser under the name its callers use.
 */
package com.renlalio.apps.ui;

import java.awt.Image;

public class IconFileChooser extends SwitchInputField {

    public IconFileChooser(String currentDirectoryPath, Image icon) {
        super(currentDirectoryPath, icon);
    }

    public IconFileChooser(String currentDirectoryPath, Image icon, boolean acceptAll) {
        super(currentDirectoryPath, icon, acceptAll);
    }
}
