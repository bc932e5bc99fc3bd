/*
 * Searches the project settings that name tags, the tag aliases, for the tag renaming.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.project.AdcProject;

public class SettingsSearch extends AliasSearch {

    public SettingsSearch(AdcProject project) {
        super(project);
    }
}
