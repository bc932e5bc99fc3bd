/*
 * Where a ladder transfer starts or lands: the row (start index) and the element column (block
 * count) under the drop point or the grid cursor, together with the selection at that moment,
 * as rows (a rung selection) or as {row, grid column} cells (grid column = element + 1). On the
 * export side it describes the source of a move: an import into the same program shifts its rows
 * when rungs are inserted above them, and cells taken over by the moved instruction are dropped
 * from it, so that finishing the move deletes only what was left behind.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.Point;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

public class RungDropLocation extends InstructionTransferHandler.DropPosition {

    private static final Comparator<int[]> CELL_ORDER = (a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]);

    private final GuiRllProgram program;
    private int startIndex;
    private final int blockCount;
    private final SortedSet<Integer> selectedRungs = new TreeSet<>();
    private final SortedSet<int[]> selectedBlocks = new TreeSet<>(CELL_ORDER);

    public RungDropLocation(GuiRllProgram program, Point dropPoint, int startIndex, int blockCount,
                            SortedSet<Integer> selectedRungs, SortedSet<int[]> selectedBlocks) {
        super(dropPoint == null ? new Point() : dropPoint);
        this.program = program;
        this.startIndex = startIndex;
        this.blockCount = blockCount;
        if (selectedRungs != null) {
            this.selectedRungs.addAll(selectedRungs);
        }
        if (selectedBlocks != null) {
            for (int[] cell : selectedBlocks) {
                this.selectedBlocks.add(new int[] { cell[0], cell[1] });
            }
        }
    }

    public GuiRllProgram getProgram() {
        return program;
    }

    /**
     * @return the row index
     */
    public int getStartIndex() {
        return startIndex;
    }

    /**
     * @return the element column
     */
    public int getBlockCount() {
        return blockCount;
    }

    public SortedSet<Integer> getSelectedRungs() {
        return selectedRungs;
    }

    public SortedSet<int[]> getSelectedBlocks() {
        return selectedBlocks;
    }

    /**
     * @return true when whole rungs were selected
     */
    public boolean isRungSelection() {
        return !selectedRungs.isEmpty();
    }

    /**
     * A move may not land on one of its own source cells.
     */
    public boolean canAccept(GuiRllProgram target, int row, int element) {
        return target != program || !selectedBlocks.contains(new int[] { row, element + 1 });
    }

    /**
     * Moves the source rows at or below the given row down by count, after rungs were inserted
     * there in the same program.
     */
    public void shiftRows(GuiRllProgram target, int fromRow, int count) {
        if (target != program || count == 0) {
            return;
        }
        if (startIndex >= fromRow) {
            startIndex += count;
        }
        SortedSet<Integer> rows = new TreeSet<>();
        for (Integer row : selectedRungs) {
            rows.add(row >= fromRow ? row + count : row);
        }
        selectedRungs.clear();
        selectedRungs.addAll(rows);
        SortedSet<int[]> cells = new TreeSet<>(CELL_ORDER);
        for (int[] cell : selectedBlocks) {
            cells.add(new int[] { cell[0] >= fromRow ? cell[0] + count : cell[0], cell[1] });
        }
        selectedBlocks.clear();
        selectedBlocks.addAll(cells);
    }

    /**
     * The moved instruction now fills the pair at the given row and element, so that pair is no
     * longer a source to be cleared.
     */
    public void updateSource(GuiRllProgram target, int row, int element) {
        if (target != program) {
            return;
        }
        int first = element - (element & 1) + 1;
        selectedBlocks.remove(new int[] { row, first });
        selectedBlocks.remove(new int[] { row, first + 1 });
    }
}
