/*
 * Searches the ladder programs of the user-defined instructions (UDI definitions) of a project.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProgramSource;

import java.util.ArrayList;
import java.util.List;

public class ProgramSearch extends TaskSearch {

    public ProgramSearch(AdcProject project) {
        super(project);
    }

    @Override
    protected List<? extends ProgramSource> getPrograms() {
        List<ProgramSource> programs = new ArrayList<>();
        if (project != null && project.getUDIManager() != null && project.getUDIManager().getUDIDefs() != null) {
            programs.addAll(project.getUDIManager().getUDIDefs());
        }
        return programs;
    }
}
