/*
 * Searches the user-defined instructions of the project, the project items with programs of their
 * own, for references to a tag.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.project.AdcProject;

public class ProjectItemSearch extends ProgramSearch {

    public ProjectItemSearch(AdcProject project) {
        super(project);
    }
}
