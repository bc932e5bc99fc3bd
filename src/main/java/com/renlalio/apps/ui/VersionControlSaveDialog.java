/*
 * The Save As question about version control under the name the save action uses.
 */
package com.renlalio.apps.ui;

import java.awt.Window;

public class VersionControlSaveDialog extends SaveAsVersionControlDialog {

    public VersionControlSaveDialog(Window parent, int defaultChoice, boolean createEnabled) {
        super(parent, defaultChoice, createEnabled);
    }
}
