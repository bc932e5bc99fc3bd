/*
 * A place in a ladder program where a search found the searched tag: the task, the rung and
 * column, and the instruction. The details read "Rung n,Column c,INSTRUCTION".
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.ProgramSource;

public class TaskResult extends SearchResult<TaskResult> {
    private final ProgramSource program;
    private final int rungIndex;
    private final int column;
    private final AdcInstruction instruction;

    public TaskResult(ProgramSource program, String rungId, int rungIndex, int column, AdcInstruction instruction, DriveSelector context) {
        super(context, "Rung " + rungId + ",Column " + (column / 2 + 1) + "," + instruction.getName());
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

    @Override
    public void applyChanges() {
        instruction.update();
    }
}
