/*
 * Searches the rung comments of the project's tasks for the searched text.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CommentSearch extends TaskSearch {

    public CommentSearch(AdcProject project) {
        super(project);
    }

    private List<TaskResult> findInComments(String name, boolean[] options) {
        List<TaskResult> results = new ArrayList<>();
        if (name == null || name.isEmpty()) {
            return results;
        }
        for (ProgramSource program : getPrograms()) {
            if (program.getProgram() == null) {
                continue;
            }
            List<AdcRllRung> rungs = program.getProgram().getRungs();
            for (int r = 0; r < rungs.size(); ++r) {
                String comment = rungs.get(r).getComment();
                if (comment != null && (options != null ? containsMatchWithFlags(name, comment, options)
                        : containsMatch(Pattern.quote(name), comment, false, false))) {
                    TaskResult result = new TaskResult(program, rungs.get(r).getRungId(), r, 0, null, new DriveSelector(program.getName()));
                    result.addMatch(new ChannelField(name, "", name, name, -1));
                    results.add(result);
                }
            }
        }
        return results;
    }

    @Override
    protected List<TaskResult> searchByName(String name) {
        return findInComments(name, null);
    }

    @Override
    protected List<TaskResult> searchByNameAndType(String name, Integer mode) {
        return findInComments(name, null);
    }

    @Override
    protected List<TaskResult> searchByNameWithFlags(String name, boolean[] options) {
        return findInComments(name, options);
    }
}
