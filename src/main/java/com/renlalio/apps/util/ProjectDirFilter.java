/*
 * The file chooser filter for picking another project to refer to: it shows folders, to move
 * through, and project files (*.adpro).
 */
package com.renlalio.apps.util;

public class ProjectDirFilter extends ExtensionFileFilter {

    public ProjectDirFilter() {
        super("Project Files (*.adpro)", "adpro");
    }
}
