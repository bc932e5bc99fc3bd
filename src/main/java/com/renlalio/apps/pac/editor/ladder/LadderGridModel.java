/*
 * Adapts a ProgramSource holding a ladder program to the grid, with each rung as one row and the
 * column count derived from the widest rung. Row queries fetch the rung through getRowData and
 * read its flags, such as disabled, main rung or a terminal instruction at a column.
 * getColumnCount returns a cached value, so updateColumnCount must run before it reflects the
 * current program. A program counter taken from the source, or -1 when none was given, is kept
 * alongside.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

public class LadderGridModel extends GridModel {

    private int programCounter;

    private int columnCount;

    public LadderGridModel() {
        // -1 means no program counter has been set.
        this.programCounter = -1;
    }

    public LadderGridModel(ProgramSource source) {
        this.programCounter = -1;
        setProgramSource(source);
        setProgramCounter(source.getProgramCounter());
    }

    @Override
    public boolean isMutable() {
        // Without a source, the grid cannot be edited.
        return (this.programSource != null && this.programSource.isEditable());
    }

    @Override
    public Object getProgram() {
        return (this.programSource == null) ? null : this.programSource.getProgram();
    }

    @Override
    public int getRowCount() {
        // Zero rows when there is no source.
        return (this.programSource == null) ? 0 : ((AdcRllProgram) getProgram()).sizeOfRungs();
    }

    @Override
    public void updateColumnCount() {
        AdcRllProgram program = (AdcRllProgram) getProgram();
        // Two columns are added beyond the last rung end position; for example, a maximum end
        // position of 5 gives 7 columns. Listeners are notified even when the count is unchanged.
        this.columnCount = (program != null) ? (program.getMaxRungEndPosition() + 2) : 0;
        fireColumnChange();
    }

    @Override
    public int getColumnCount() {
        return this.columnCount;
    }

    @Override
    public Object getRowData(int row) {
        ProgramSource source = this.programSource;
        if (source == null)
            return null;
        // A negative row asks for the source's comment instead of a rung.
        return (row < 0) ? source.getComment() : source.getProgram().getRung(row);
    }

    @Override
    public boolean isRowEnabled(int row) {
        AdcRllRung rung = (AdcRllRung) getRowData(row);
        // A row with no rung counts as enabled.
        return (rung == null || !rung.getDisabled());
    }

    @Override
    public boolean isMainRow(int row) {
        AdcRllRung rung = (AdcRllRung) getRowData(row);
        return (rung != null && rung.isMainRung());
    }

    @Override
    public boolean isTerminal(int row, int column) {
        AdcRllRung rung = (AdcRllRung) getRowData(row);
        AdcRllElement elem = (rung == null) ? null : rung.getElement(column);
        return (elem != null && elem.isTerminalInstruction());
    }

    @Override
    public int getDrawingStartRow(int row) {
        // When a rung's last programmed element holds an AdcInst_NULL, its position gives how many
        // rows above the owning instruction starts; for example, row 7 with position 2 draws from
        // row 5. If row 5 has no instruction element at that column, the row itself is used.
        int drawingRow = row;
        AdcRllRung rung;
        if ((rung = (AdcRllRung) getRowData(row)) != null) {
            int column;
            if ((column = rung.getLastProgrammedElementPosition()) >= 0) {
                AdcRllElement elem;
                if ((elem = rung.getElement(column)) != null) {
                    AdcInstruction inst;
                    if ((inst = elem.getInstruction()) != null && inst instanceof AdcInst_NULL) {
                        drawingRow = row - ((AdcInst_NULL) inst).getPosition();
                        if ((elem = ((AdcRllRung) getRowData(drawingRow)).getElement(column)) == null || !elem.isInstructionElement())
                            drawingRow = row;
                    }
                }
            }
        }
        return drawingRow;
    }

    @Override
    public boolean canMonitor(int row) {
        GuiRllProgram program;
        if ((program = (GuiRllProgram) getProgram()) != null) {
            InstructionRung rung;
            // Monitoring requires monitor mode, a row below the program's monitored rung count,
            // and a rung that is neither disabled nor marked monitor-dirty.
            return ((rung = (InstructionRung) getRowData(row)) != null && isMonitorMode() && row < program.getNumMonitoredRungs() && !rung.getDisabled() && !rung.isMonitorDirty());
        }
        return false;
    }

    public int getProgramCounter() {
        return this.programCounter;
    }

    public void setProgramCounter(int id) {
        this.programCounter = id;
    }
}
