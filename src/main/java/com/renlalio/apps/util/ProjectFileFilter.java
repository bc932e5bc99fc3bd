/*
 * The file chooser filter of project files (*.adpro).
 */
package com.renlalio.apps.util;

public class ProjectFileFilter extends ExtensionFileFilter {

    public ProjectFileFilter() {
        super("Project Files (*.adpro)", "adpro");
    }
}
