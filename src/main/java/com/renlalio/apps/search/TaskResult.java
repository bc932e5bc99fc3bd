/*
 * A place in a ladder program where a search found the searched tag: the task, the rung and
 * column, and the instruction. The details read "Rung n,Column c,INSTRUCTION"; a find in a rung
 * comment has no instruction and reads "Rung n,Column 1,Rung Comment".
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.ProgramSource;

public class TaskResult extends SearchResult<TaskResult> {
    private final ProgramSource program;
    private final int rungIndex;
    private final int column;
    private final AdcInstruction instruction;

    public TaskResult(ProgramSource program, String rungId, int rungIndex, int column, AdcInstruction instruction, DriveSelector context) {
        super(context, "Rung " + rungId + ",Column " + (column / 2 + 1) + "," + (instruction == null ? "Rung Comment" : instruction.getName()));
        this.program = program;
        this.rungIndex = rungIndex;
        this.column = column;
        this.instruction = instruction;
    }

    public ProgramSource getProgram() {
        return program;
    }

    public String getTaskName() {
        return program.getName();
    }

    public int getRungIndex() {
        return rungIndex;
    }

    /**
     * @return the element position of the instruction in its rung
     */
    public int getColumn() {
        return column;
    }

    public AdcInstruction getInstruction() {
        return instruction;
    }

    /**
     * Opens the program at the rung and column of the result.
     */
    @Override
    public void showLocation() {
        ViewEventBus.post(new ProgramEvent(new ProgramEvent.ProgramLocation(program, rungIndex, column), ProgramEvent.ProgramChange.LOCATION));
    }

    @Override
    public void applyChanges() {
        if (instruction != null) {
            instruction.update();
        }
    }
}
