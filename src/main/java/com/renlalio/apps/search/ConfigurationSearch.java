/*
 * Searches the hardware configuration for modules that refer to tags; the I/O search reported
 * under the context the tag renaming shows.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.project.AdcProject;

public class ConfigurationSearch extends IoSearch {

    public ConfigurationSearch(AdcProject project) {
        super(project, "Configuration");
    }
}
