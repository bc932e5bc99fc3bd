/*
 * Searches the ladder programs of a project's tasks for references to a tag: every instruction
 * operand that refers to the searched name, and, when comments are searched, every instruction
 * whose comment contains it. Subclasses may narrow the search to some tasks and instructions.
 * Each place found becomes a TaskResult in the task's context.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import unnamed.SearchPanelBase;

public class TaskSearch extends TagSearch<TaskResult> {

    public TaskSearch(AdcProject project) {
        super(project, new DriveSelector("Tasks"));
    }

    /**
     * @return the tasks to search, or null for all of them
     */
    protected Predicate<AdcTask> createTaskFilter() {
        return null;
    }

    /**
     * @return the instructions to search, or null for all of them
     */
    protected Predicate<AdcInstruction> createInstructionFilter() {
        return null;
    }

    /**
     * @return the programs searched: the project's tasks that pass the task filter
     */
    protected List<? extends ProgramSource> getPrograms() {
        List<AdcTask> tasks = new ArrayList<>();
        if (project != null) {
            Predicate<AdcTask> filter = createTaskFilter();
            for (AdcTask task : project.getAllTasksOrdered()) {
                if (filter == null || filter.test(task)) {
                    tasks.add(task);
                }
            }
        }
        return tasks;
    }

    @Override
    protected List<TaskResult> searchByName(String name) {
        return search(name, SearchPanelBase.MODE_SINGLE, null);
    }

    @Override
    protected List<TaskResult> searchByNameAndType(String name, Integer mode) {
        return search(name, mode, null);
    }

    @Override
    protected List<TaskResult> searchByNameWithFlags(String name, boolean[] matchOptions) {
        return search(name, SearchPanelBase.MODE_SINGLE, matchOptions);
    }

    @Override
    protected List<TaskResult> searchByInstruction(Class<? extends AdcInstruction> instructionClass) {
        List<TaskResult> results = new ArrayList<>();
        forEachInstruction((program, rung, index, position, instruction) -> {
            if (instructionClass.isInstance(instruction)) {
                results.add(new TaskResult(program, rung.getRungId(), index, position, instruction, new DriveSelector(program.getName())));
            }
        });
        return results;
    }

    private interface InstructionVisitor {
        void visit(ProgramSource program, AdcRllRung rung, int rungIndex, int position, AdcInstruction instruction);
    }

    private void forEachInstruction(InstructionVisitor visitor) {
        Predicate<AdcInstruction> filter = createInstructionFilter();
        for (ProgramSource program : getPrograms()) {
            if (program.getProgram() == null) {
                continue;
            }
            List<AdcRllRung> rungs = program.getProgram().getRungs();
            for (int r = 0; r < rungs.size(); ++r) {
                AdcRllRung rung = rungs.get(r);
                List<AdcRllElement> elements = rung.getElements();
                for (int pos = 0; pos < elements.size(); ++pos) {
                    AdcRllElement element = elements.get(pos);
                    AdcInstruction instruction = element == null || element.isNullInstruction() ? null : element.getInstruction();
                    if (instruction != null && (filter == null || filter.test(instruction))) {
                        visitor.visit(program, rung, r, pos, instruction);
                    }
                }
            }
        }
    }

    /**
     * @param commentOptions case and whole-word flags for the comment search, or null to use
     *        neither
     */
    private List<TaskResult> search(String name, Integer mode, boolean[] commentOptions) {
        List<TaskResult> results = new ArrayList<>();
        if (name == null || name.isEmpty()) {
            return results;
        }
        forEachInstruction((program, rung, index, position, instruction) -> {
            TaskResult result = new TaskResult(program, rung.getRungId(), index, position, instruction, new DriveSelector(program.getName()));
            matchOperands(name, mode, instruction.getDataOperands()).forEach(result::addMatch);
            String comment = instruction.getComment();
            if (searchComments && comment != null && result.getMatches().isEmpty()
                    && (commentOptions != null ? containsMatchWithFlags(name, comment, commentOptions)
                            : containsMatch(java.util.regex.Pattern.quote(name), comment, false, false))) {
                result.addMatch(new ChannelField(name, "", name, name, -1));
            }
            if (!result.getMatches().isEmpty()) {
                results.add(result);
            }
        });
        return results;
    }
}
