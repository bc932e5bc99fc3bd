/*
 * The file chooser filter of the projects compared with each other (*.adpro).
 */
package com.renlalio.apps.util;

public class AdcFileFilter extends ExtensionFileFilter {

    public AdcFileFilter() {
        super("Project Files (*.adpro)", "adpro");
    }
}
