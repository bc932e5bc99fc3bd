/*
 * Tracks two selections over a ladder grid: a fixed cursor that anchors edits and a selection that
 * extension and contraction move. Instructions fill pairs of columns, an odd column followed by an
 * even one. Each selection is a CellSelection in row mode (a set of row indexes) or cell mode (a
 * set of row/column positions). Mouse and keyboard methods work out the target row and columns and
 * widen the rows to the rung block of the instructions there. They write the cursor first, then
 * the selection, and end with notifyChanged, which scrolls, redraws and posts a range event later
 * on the Swing event thread. After inserts and removals, the edit methods shift both selections
 * the same way, and the query methods read only the selection.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

// Maintains the cursor and selection for gridView, and notifies gridView of changes. It extends
// java.awt.Cursor only so that LadderGrid.getCursor, which hands it out, can override
// Component.getCursor; as a mouse pointer it is the default arrow.
@SuppressWarnings("all")
public class RungSelectionController extends java.awt.Cursor {
    /**
     * Source of row count, column count, row data and the program, and the only target of scroll
     * and redraw requests. The cursor and selection fields below both start as the single pair 1-2
     * on row 0.
     */
    private LadderGrid gridView;
    // current cell to show cursor and adjust selection
    private CellSelection cursor = new CellSelection(0, 1, 2);
    // selected range to be referenced elsewhere
    private CellSelection selection = new CellSelection(0, 1, 2);

    /**
     * No grid state is copied here; every query reads the grid's model afresh, so results follow
     * later edits to the program.
     */
    RungSelectionController(LadderGrid gridView) {
        super(DEFAULT_CURSOR);
        this.gridView = gridView;
    }

    // query -- one-to-one forwarding methods

    public boolean isRowMode() {
        // Row mode means the row set is non-empty. setRowRange and setRange clear both sets before
        // filling one, and a selection with both sets empty is in neither mode.
        return selection.isRowMode();
    }

    public boolean isCellMode() {
        return selection.isCellMode();
    }

    /**
     * Returns true while the last selected row index is below the grid's row count and, unless in
     * row mode, the last selected column is below the column count. An empty selection reports row
     * -1 and column 1, so it passes whenever the grid has more than one column.
     */
    public boolean canExtendSelection() {
        return selection.getLastRow() < gridView.getNumRows() &&
                (isRowMode() || selection.getLastColumn() < gridView.getColumnCount());
    }

    public boolean isSelectedAt(Point pt) {
        // Uses the raw column under the point, without the odd-column rounding of selectCellAt;
        // either column of a pair matches, because addCells stores both.
        return isCellSelected(gridView.rowIndexAtY(pt.y), gridView.columnIndexAt(pt.x));
    }

    public boolean isCellSelected(int row, int col) {
        return selection.containsCell(row, col);
    }

    public boolean hasInstructions() {
        // Cell mode looks up the instruction at every selected cell, both columns of each pair.
        // Missing rung rows, empty cells and AdcInst_NULL placeholders don't count, and the first
        // real instruction ends the scan.
        if (selection.isCellMode()) {
            // check for non-nop instruction
            for (int[] rowCol : selection.getCells()) {
                InstructionRung rung = getRungRow(rowCol[0]);
                AdcInstruction inst = rung != null ? rung.getInstruction(rowCol[1]) : null;
                if (inst != null && !(inst instanceof AdcInst_NULL)) {
                    return true;
                }
            }
        } else if (selection.isRowMode()) {
            // Row mode scans every instruction of each selected row and skips AdcInst_NULL
            // placeholders the same way. An empty selection is in neither mode and returns false.
            for (Integer row : selection.getRows()) {
                for (AdcInstruction inst : getRungRow(row).getInstructions()) {
                    if (!(inst instanceof AdcInst_NULL)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public Color getSelectionColor() {
        return Color.BLUE;
    }

    // delegating methods

    public int getFirstRow() {
        return selection.getFirstRow();
    }

    public int getLastRow() {
        return selection.getLastRow();
    }

    public int getFirstColumn() {
        return selection.getFirstColumn();
    }

    public int getLastColumn() {
        return selection.getLastColumn();
    }

    /**
     * Retrieve selected rows, in ascending order, as a sorted set
     *
     * @return selected rows
     */
    public SortedSet<Integer> getSelectedRows() {
        // getRows always returns a fresh TreeSet. In cell mode it is built from the rows of the
        // selected cells, so callers can change it without touching the selection.
        return selection.getRows();
    }

    /**
     * Retrieve selected cells as sorted array of (row,column) pairs
     *
     * @return array of selected cell coordinates
     */
    public SortedSet<int[]> getSelectedCells() {
        // Builds new {row, column} arrays ordered by cellOrder on every call. In row mode the
        // result is empty, because only the cell set is read.
        return selection.getCells();
    }

    /**
     * Retrieve main rung ranges (contiguous blocks of same rung)
     *
     * @return set of block ranges {row, rowCount}
     */
    public SortedSet<int[]> getMainRungRanges() {
        // The program's main rung start rows are handed to CellSelection, which binary-searches
        // them, so they must be in ascending order.
        GuiRllProgram prog = (GuiRllProgram) gridView.getModel().getProgram();
        return selection.getMainRungRanges(prog.getMainRungIndexes());
    }

    /**
     * Retrieve selected cells ranges of rung blocks - contiguous cells - sorted by base cell coordinates
     *
     * @return set of cells ranges {row, column, rowCount, colCount}
     */
    public SortedSet<int[]> getRungBlockRanges() {
        GuiRllProgram prog = (GuiRllProgram) gridView.getModel().getProgram();
        // Same lookup as getMainRungRanges. Each entry is {row, column, rowCount, colCount}, and
        // in row mode the result is empty because only selected cells are scanned.
        return selection.getBlockCellRanges(prog.getMainRungIndexes());
    }

    public Stream<AdcInstruction> getSelectedInstructions() {
        // The stream is lazy: rung rows and instructions are looked up only when the caller
        // consumes it. Cell mode drops cells with no rung row, no instruction or an AdcInst_NULL
        // placeholder.
        if (selection.isCellMode()) {
            return selection.getCells().stream()
                    .flatMap(rowCol ->
                            Stream.of(getRungRow(rowCol[0]))
                                    .filter(rung -> rung != null)
                                    .map(rung -> rung.getInstruction(rowCol[1]))
                                    .filter(inst -> inst != null && !(inst instanceof AdcInst_NULL))
                    );
        } else if (selection.isRowMode()) {
            // Row mode streams every instruction of each selected row except AdcInst_NULL
            // placeholders. An empty selection falls through to an empty stream.
            return selection.getRows().stream()
                    .flatMap(row -> getRungRow(row).getInstructions().stream()
                            .filter(inst -> !(inst instanceof AdcInst_NULL))
                    );
        } else {
            return Stream.empty();
        }
    }

    public boolean hasNoAbove(int row) {
        // Passes column 1, so in cell mode only the cell at column 1 of the row above is tested.
        // In row mode the column is ignored and the row above is looked up in the row set.
        return !selection.hasAbove(row, 1);
    }

    public boolean hasNoBelow(int row) {
        // Same as hasNoAbove for the row below, again testing column 1 in cell mode.
        return !selection.hasBelow(row, 1);
    }

    public boolean isRungTopBoundary(int row, int col) {
        // A row whose data is not an AdcRllRung gets -1 here and -2 for its neighbour, so two
        // non-rung rows never match and the edge always counts as a boundary. Example: row 5 on
        // rung 3 with row 4 on rung 3 and the cell above selected is no boundary; if row 4 is on
        // rung 2, it is a boundary even though that cell is selected.
        Object rowObj = gridView.getModel().getRowData(row);
        int topRungNum = rowObj instanceof AdcRllRung ? ((AdcRllRung) rowObj).getRungNumber() : -1;
        rowObj = gridView.getModel().getRowData(row - 1);
        int upperRungNum = rowObj instanceof AdcRllRung ? ((AdcRllRung) rowObj).getRungNumber() : -2;

        return !selection.hasAbove(row, col) || topRungNum != upperRungNum;
    }

    public boolean isRungBottomBoundary(int row, int col) {
        // Mirror of isRungTopBoundary, comparing with row + 1 and the cell below. The -1 and -2
        // defaults again make any non-rung pair a boundary.
        Object rowObj = gridView.getModel().getRowData(row);
        int bottomRungNum = rowObj instanceof AdcRllRung ? ((AdcRllRung) rowObj).getRungNumber() : -1;
        rowObj = gridView.getModel().getRowData(row + 1);
        int lowerRungNum = rowObj instanceof AdcRllRung ? ((AdcRllRung) rowObj).getRungNumber() : -2;
        return !selection.hasBelow(row, col) || bottomRungNum != lowerRungNum;
    }

    public boolean hasNoLeft(int row, int col) {
        // Left and right look only at the cell set, so in row mode every cell reports no neighbour
        // on either side.
        return !selection.hasLeft(row, col);
    }

    public boolean hasNoRight(int row, int col) {
        return !selection.hasRight(row, col);
    }

    /**
     * Retrieves main and sub rung number of the cursor position.
     * If there is no rung at the cursor, both elements are zero.
     *
     * @return {rung#, subrung#} of the current row
     */
    public int[] getCursorRungNumbers() {
        // Both numbers stay 0 when the cursor is empty. getFirstRow then returns -1, and
        // getRungRow returns null for negative indexes.
        int rungNum = 0;
        int subRungNum = 0;
        AdcRllRung rungRow = getRungRow(cursor.getFirstRow());
        if (rungRow != null) {
            rungNum = rungRow.getRungNumber();
            subRungNum = rungRow.getSubRungNumber();
        }
        return new int[]{rungNum, subRungNum};
    }

    public SortedSet<Integer> getRungNumbers() {
        // The TreeSet collapses the repeated rung number of rows in one block: three rows of rung
        // 4 contribute 4 once. The result is in ascending order.
        SortedSet<Integer> rungNumbers = new TreeSet<>();
        for (Integer row : getSelectedRows()) {
            rungNumbers.add(getRungRow(row).getRungNumber());
        }
        return rungNumbers;
    }

    /**
     * Selects cell range from at the specified point by view coordinates.
     *
     * @param pt Mouse coordinate in view
     */
    public void selectCellAt(Point pt) {
        // (col - 1) / 2 * 2 + 1 rounds to the odd column of a pair, so columns 3 and 4 both give
        // 3. selectCell clamps and rounds again.
        selectCell(gridView.rowIndexAtY(pt.y), (gridView.columnIndexAt(pt.x) - 1) / 2 * 2 + 1);
    }

    /**
     * Selects range from the specified cell to the next
     * - rounded to odd column number.
     *
     * @param row
     * @param column
     */
    public void selectCell(int row, int column) {
        // Clamps to the last row and to the last column that can start a pair. With 10 columns,
        // column 9 becomes 8, rounds to 7 and selects 7-8. Column 0 rounds to 1, because Java
        // integer division truncates -1 / 2 to 0.
        row = Math.min(row, gridView.getModel().getRowCount() - 1);
        column = Math.min(column, gridView.getModel().getColumnCount() - 2);
        column = (column - 1) / 2 * 2 + 1;
        // initialize before notifying
        selectRange(cursor, row, column, column + 1);
        // The cursor and the selection get the same range, so a plain click also resets the anchor
        // that later extend and contract calls work from.
        selectRange(selection, row, column, column + 1);
        // Two values make notifyChanged scroll to the cell and post a RangeEvent for it.
        notifyChanged(row, column);
    }

    /**
     * Same as selectCell: cursor and selection on the pair at the given row and column.
     */
    public void select(int row, int column) {
        selectCell(row, column);
    }

    /**
     * After an edit changed the program: lays the grid out again and puts the cursor on the pair
     * at the given row and column.
     */
    public void moveTo(int row, int column) {
        gridView.update(true);
        selectCell(row, column);
    }

    public void syncAt(int row, int column) {
        moveTo(row, column);
    }

    /**
     * After an edit changed the program: lays the grid out again and fits the cursor and the
     * selection to the changed rungs.
     */
    public void repaintCursor() {
        gridView.update(true);
        refreshAll();
    }

    /**
     * Move the current cursor left two columns, select single cell; update selection
     */
    public void moveLeft() {
        // A negative first row means the cursor is empty, so there is nothing to move from.
        int row = cursor.getFirstRow();
        if (row < 0) return;
        int col = cursor.getFirstColumn();
        // Stops at the first pair: from column 3 the cursor moves to 1; from column 1 it stays at
        // 1. Any multi-pair or multi-row selection collapses to the one pair and its rung-block
        // rows.
        if (col > 2)
            col -= 2;
        selectRange(cursor, row, col, col + 1);
        selectRange(selection, row, col, col + 1);
        notifyChanged(row, col);
    }

    /**
     * Move the current cursor right two columns, select single cell; adjust selection
     */
    public void moveRight() {
        int row = cursor.getFirstRow();
        if (row < 0) return;
        int col = cursor.getFirstColumn();
        // if beyond column limit it's ignored
        if (col + 3 < gridView.getModel().getColumnCount()) {
            // The next pair needs col + 3 below the column count. With 10 columns a cursor at 5
            // moves to 7, whose pair 7-8 fits; from 7 nothing changes, because 10 < 10 fails.
            col += 2;
            selectRange(cursor, row, col, col + 1);
            selectRange(selection, row, col, col + 1);
            notifyChanged(row, col);
        }
    }

    public void moveUp() {
        int row = cursor.getFirstRow();
        // Row 0, or an empty cursor at -1, has nothing above to move to.
        if (row <= 0) return;

        row--;
        int col1 = cursor.getFirstColumn();
        int col2 = cursor.getLastColumn();
        // The cursor's column span is kept, but selectRange widens the rows to the rung block of
        // the new row. Moving into a two-row instruction therefore selects both rows.
        selectRange(cursor, row, col1, col2);
        selectRange(selection, row, col1, col2);
        // Scrolls to the right edge of the kept span.
        notifyChanged(row, col2);
    }

    public void moveDown() {
        // Starts from the cursor's last row, so a multi-row cursor leaves by its bottom: a block
        // on rows 4-5 moves down to row 6.
        int row = cursor.getLastRow();
        int rowCount = gridView.getModel().getRowCount();
        if (row + 1 >= rowCount) return;
        row++;
        int col1 = cursor.getFirstColumn();
        int col2 = cursor.getLastColumn();
        selectRange(cursor, row, col1, col2);
        selectRange(selection, row, col1, col2);
        notifyChanged(row, col2);
    }

    public void moveToRungStart() {
        // Jumps to the first pair 1-2 on the cursor's first row and drops any wider selection.
        int row = cursor.getFirstRow();
        if (row < 0) return;
        selectRange(cursor, row, 1, 2);
        selectRange(selection, row, 1, 2);
        notifyChanged(row, 2);
    }

    public void moveToRungEnd() {
        int row = cursor.getFirstRow();
        InstructionRung rungRow = getRungRow(row);
        if (rungRow == null) return;

        // A returned position p selects p to p + 1, which addCells widens to whole pairs: p = 3
        // gives 3-4, and p = 4 gives 3-6. A returned -1 becomes 0 and then 2, selecting 1-2.
        int lastInstPos = rungRow.getLastInstructionPosition();
        lastInstPos += 1;
        if (lastInstPos == 0) {
            // no instruction: use the first cell pair
            lastInstPos += 2;
        }
        selectRange(cursor, row, lastInstPos - 1, lastInstPos);
        selectRange(selection, row, lastInstPos - 1, lastInstPos);
        notifyChanged(row, lastInstPos);
    }

    public void contractSelectionLeft() {
        // Works only on the cursor's first row. A multi-row selection collapses to the rung-block
        // rows that selectRange collects for that row.
        if (!selection.hasSelection()) {
            return;
        }
        int row = cursor.getFirstRow();
        int col1 = cursor.getLastColumn();
        int col1Min = selection.getFirstColumn();
        int col1Max = selection.getLastColumn();
        // Row mode switches to cell mode from column 1 to the cursor's last column. Otherwise, if
        // the selection reaches right of the cursor, its right edge drops one pair: cursor 5-6
        // with selection 5-10 gives 5-8. Failing that, its left edge grows one pair while above
        // column 2: selection 5-6 becomes 3-6.
        if (selection.isRowMode()) {
            // select cells from the first column to the cursor
            selectRange(cursor, row, 1, col1);
            selectRange(selection, row, 1, col1);
        } else if (col1Max > col1) {
            // shrink highlight left-handed
            selectRange(selection, row, col1Min, col1Max - 2);
            col1 = col1Max - 2;
        } else if (col1Min > 2) {
            // grow highlight
            selectRange(selection, row, col1Min - 2, col1Max);
            col1 = col1Min - 2;
        }
        // Scrolls to the edge that moved, or to the cursor's last column when no branch applied.
        notifyChanged(row, col1);
    }

    public void contractSelectionRight() {
        if (!selection.hasSelection()) {
            return;
        }
        int row = cursor.getFirstRow();
        int col1Min = cursor.getFirstColumn();
        int col1Max = selection.getFirstColumn();
        int col2 = selection.getLastColumn();
        // Mirror of contractSelectionLeft. Row mode resets both to pair 1-2. If the selection
        // starts left of the cursor, its left edge moves right one pair: cursor 5-6 with selection
        // 1-6 gives 3-6. Otherwise its right edge grows one pair while col2 + 2 stays within the
        // last column index.
        if (selection.isRowMode()) {
            // select leftmost cell
            selectRange(cursor, row, 1, 2);
            selectRange(selection, row, 1, 2);
        } else if (col1Max < col1Min) {
            // shrink selection at leftmost column
            selectRange(selection, row, col1Max + 2, col2);
            col1Min = col1Max + 2;
        } else if (col2 + 2 <= gridView.getModel().getColumnCount() - 1) {
            // grow highlight
            selectRange(selection, row, col1Max, col2 + 2);
            col1Min = col2 + 2;
        }
        notifyChanged(row, col1Min);
    }

    public void selectToRungStart() {
        if (!selection.hasSelection()) return;

        int row = selection.getFirstRow();
        // Row mode collapses both selections to pair 1-2 on the cursor row. Cell mode keeps the
        // cursor and rebuilds the selection on its own first row, from column 1 to the cursor's
        // last column.
        if (selection.isRowMode()) {
            // convert to single-cell selection at cursor position
            row = cursor.getFirstRow();
            selectRange(cursor, row, 1, 2);
            selectRange(selection, row, 1, 2);
        } else {
            // select range from 1 to cursor
            selectRange(selection, row, 1, cursor.getLastColumn());
        }
        notifyChanged(row, 1);
    }

    public void selectToRungEnd() {
        if (!selection.hasSelection()) return;

        int row = selection.getFirstRow();
        int col = 1;
        // Same row-mode collapse as selectToRungStart. In cell mode the selection runs from the
        // cursor's first column to the last column index, and the view scrolls to that column.
        if (selection.isRowMode()) {
            // convert to single-cell selection at cursor position
            row = cursor.getFirstRow();
            selectRange(cursor, row, 1, 2);
            selectRange(selection, row, 1, 2);
        } else {
            // select range from cursor to last column
            col = gridView.getModel().getColumnCount() - 1;
            selectRange(selection, row, cursor.getFirstColumn(), col);
        }
        notifyChanged(row, col);
    }

    /**
     * Selects the given cell range, expanding columns to whole instructions,
     * and rows to those of the same rung (not separated by other rungs)
     *
     * @param cells  target cell range
     * @param row
     * @param col1
     * @param col2
     */
    private void selectRange(CellSelection cells, int row, int col1, int col2) {
        // collectBlockIndexes gathers the rung-block rows of every instruction from col1 to col2
        // on the row, and the range spans the first to the last of them. The set must be
        // non-empty, because TreeSet.first throws otherwise. setRange then rounds the columns
        // outward to whole pairs.
        SortedSet<Integer> expandedRows = collectBlockIndexes(row, col1, col2);
        cells.setRange(expandedRows.first(), expandedRows.last(), col1, col2);
    }

    private void refreshSelection(CellSelection selectedCells) {
        // Drops rows and cells that fell outside the grid after edits, before the rest is widened
        // again.
        selectedCells.clipToBounds(gridView.getModel().getRowCount(), gridView.getModel().getColumnCount());

        if (selectedCells.isRowMode()) {
            // getRows and getCells return fresh copies, so adding to the same selection while
            // looping over them cannot disturb the loop. In row mode each row pulls in its whole
            // rung block.
            for (Integer row : selectedCells.getRows()) {
                selectedCells.addRows(getRungBlockIndices(row));
            }
        }
        // iterate through cells to ensure structural consistency
        for (int[] cell : selectedCells.getCells()) {
            int col = cell[1];
            // Each cell's single column is widened again to the rows of its instruction's rung
            // block. addCells also restores the cell's partner column in the pair.
            for (Integer row : collectBlockIndexes(cell[0], col, col)) {
                // restore proper rung row boundary in case edits changed
                selectedCells.addCells(row, row, col, col);
            }
        }
    }

    // post refresh of cursor and selection
    public void refreshAll() {
        // With an empty selection nothing is refreshed, the cursor included.
        if (!selection.hasSelection()) return;

        // refresh extents of all cells
        refreshSelection(cursor);
        // The cursor is refreshed first, then the selection, each against the same current bounds.
        refreshSelection(selection);

        // redraw only
        notifyChanged();
    }

    // Row-based operations

    /**
     * Retrieve the rung rows of the selected rows.
     *
     * @return a list of rung rows
     */
    public List<InstructionRung> getSelectedRungs() {
        List<InstructionRung> rungs = new ArrayList<>();
        // An empty selection reports -1 and yields an empty list. Otherwise there is one entry per
        // selected row, so a multi-row block contributes one entry per row.
        if (selection.getFirstRow() >= 0) {
            for (Integer row : selection.getRows()) {
                rungs.add(getRungRow(row));
            }
        }
        return rungs;
    }

    /**
     * Selects the rungs just inserted as groups of count rungs at each of the given row indexes.
     * The indexes are those before the insertion, so each group lies after the groups inserted
     * above it: groups of 2 at rows 3 and 7 select the rungs now at rows 3, 4, 9 and 10.
     */
    public void selectRungs(Collection<Integer> starts, int count) {
        SortedSet<Integer> rungs = new TreeSet<>();
        int shift = 0;
        for (int start : new TreeSet<>(starts)) {
            for (int i = 0; i < count; ++i) {
                rungs.add(getRungRow(start + shift).getRungNumber() + i);
            }
            shift += count;
        }
        selectRungs(rungs);
    }

    public void selectRungs(SortedSet<Integer> selectedRungs) {
        // clipToBounds with zero bounds removes every row and cell, which empties both selections.
        if (selectedRungs.isEmpty()) {
            cursor.clipToBounds(0,0);
            selection.clipToBounds(0,0);
            notifyChanged();
            return;
        }
        boolean firstFound = false;
        int lastSelectedRung = selectedRungs.last();
        int rungNumber = 0, rungCnt = gridView.getModel().getRowCount();
        List<Integer> rungBlock;
        // Walks rows from the top and stops right after reading the first row whose rung number
        // exceeds the highest one requested. The first matching block becomes both cursor and
        // selection; later matches are only added to the selection, so the anchor stays on the
        // first block. Each row of a block repeats the same block, which the row set absorbs.
        for (int rowCnt = 0; rowCnt < rungCnt && rungNumber <= lastSelectedRung; ++rowCnt) {
            rungNumber = getRungRow(rowCnt).getRungNumber();
            rungBlock = getRungBlockIndices(rowCnt);
            if (selectedRungs.contains(rungNumber) && !rungBlock.isEmpty()) {
                if (firstFound) {
                    // continuation of blocks
                    selection.addRows(rungBlock);
                } else {
                    // first rung found
                    firstFound = true;
                    int firstSelectedRow = rungBlock.get(0);
                    int lastSelectedRow = rungBlock.get(rungBlock.size() - 1);
                    cursor.setRowRange(firstSelectedRow, lastSelectedRow);
                    selection.setRowRange(firstSelectedRow, lastSelectedRow);
                }
            }
        }
        // If no row matched, the old cursor and selection stay, and the view scrolls to the
        // existing first row (-1 when empty).
        notifyChanged(selection.getFirstRow());
    }

    // row selection methods

    /**
     * Select block at clicked row.
     * Defines fixed cursor to be used by contract/extend selection
     */
    public void selectRowAt(Point pt) {
        selectRow(gridView.rowIndexAtY(pt.y));
    }

    /**
     * Select single row block
     */
    public void selectRow(int row) {
        // Rows past the end are ignored. resetToRungBlock then widens the cursor row to its rung
        // block and copies it to the selection.
        if (row >= gridView.getModel().getRowCount()) return;

        cursor.setRowRange(row, row);
        resetToRungBlock();
        notifyChanged(row);
    }

    public void selectAll() {
        // Coming from cell mode, the cursor first becomes its row block, so row extensions have a
        // row anchor. In row mode the cursor is left as it is, and only the selection covers every
        // row.
        if (selection.isCellMode()) {
            resetToRungBlock();
        }
        // row indices are all selected
        int row2 = gridView.getModel().getRowCount() - 1;
        selection.setRowRange(0, row2);
        notifyChanged(row2);
    }


    /**
     * Extend selection (not the fixed cursor), up or down, to cover a full rung
     * and possibly another.
     */
    public void extendSelectionUp() {
        if (!selection.hasSelection()) return;
        // From cell mode the first press only converts cursor and selection to the cursor's row
        // block.
        if (selection.isCellMode()) {
            resetToRungBlock();
            notifyChanged(selection.getFirstRow());
            return;
        }
        // row mode is assumed
        int row = selection.getFirstRow();
        // Up first undoes growth below the cursor, one block at a time: cursor 4-5 and selection
        // 4-9 with a block on 8-9 give 4-7. Only when nothing lies below the cursor does the top
        // grow by the block above: selection 4-5 with a block on 2-3 becomes 2-5.
        int row2 = selection.getLastRow();
        // move selection up
        if (row2 > cursor.getLastRow()) {
            // first shrink the last row
            row = getBlockFirstRow(row2);
            if (row > 0) {
                row -= 1;
                selection.setRowRange(selection.getFirstRow(), row);
            }
        } else if (row > 0) {
            // then move the first
            row = getBlockFirstRow(row - 1);
            selection.setRowRange(row, selection.getLastRow());
        }
        // Scrolls to the new edge, or to the old first row when nothing changed.
        notifyChanged(row);
    }

    /**
     * Move selection up or down, to cover a full rung and possibly another.
     */
    public void extendSelectionDown() {
        if (!selection.hasSelection()) return;
        if (selection.isCellMode()) {
            resetToRungBlock();
            notifyChanged(selection.getFirstRow());
            return;
        }
        // row mode is assumed
        int row = selection.getFirstRow();
        // Down first drops the top block while the selection starts above the cursor: cursor 6-7
        // and selection 2-7 with a block on 2-3 give 4-7. Otherwise the bottom grows by the block
        // under the last row, until the last row index is reached.
        int row2 = selection.getLastRow();
        int cnt = gridView.getModel().getRowCount();
        // move selection down
        if (row < cursor.getFirstRow()) {
            // first shrink the first row
            row2 = getBlockLastRow(row) + 1;
            if (row2 < cnt) {
                selection.setRowRange(row2, selection.getLastRow());
            }
        } else if (row2 < cnt - 1) {
            // then move the last
            row2 = getBlockLastRow(row2 + 1);
            selection.setRowRange(selection.getFirstRow(), row2);
        }
        // Scrolls to the changed edge row.
        notifyChanged(row2);
    }

    /**
     * Extend selection (not the fixed cursor), up or down, by selecting a whole rung
     * and possibly another - rung being a block of one or more rows containing common row objects.
     */
    public void extendSelectionUpByRung() {
        if (!selection.hasSelection()) return;
        // Unlike extendSelectionUp, converting from cell mode does not end the call; the row
        // extension below runs at once on the new row block.
        if (selection.isCellMode()) {
            resetToRungBlock();
        }
        int row = cursor.getLastRow();
        int row1 = selection.getFirstRow();
        int row2 = selection.getLastRow();
        // move to deeper expansion if needed
        if (row2 > row) {
            // While the selection reaches below the cursor it is pulled back, using the row the
            // grid returns for the last selected row. If that row is still below the cursor, the
            // selection ends at that row's block end.
            int row3 = gridView.findFirstVisibleRow(row2);
            if (row3 > row) {
                // still below the cursor; adjust end row
                row3 = getBlockLastRow(row3);
                selection.setRowRange(row1, row3);
            } else {
                // select from the block start down to the cursor
                row3 = getBlockFirstRow(row3);
                // Once the returned row reaches the cursor, the selection runs from that row's
                // block start down to the cursor's last row.
                selection.setRowRange(row3, row);
            }
            row1 = row3;
        } else if (row1 > 0) {
            // expand upward
            row = gridView.findFirstVisibleRow(row1 - 1);
            // With nothing below the cursor, the top grows to the block start of the row the grid
            // returns for the row above the selection.
            row1 = getBlockFirstRow(row);
            selection.setRowRange(row1, row2);
        }
        notifyChanged(row1);
    }

    /**
     * Mirror of extendSelectionUpByRung. While the selection starts above the cursor, it is pulled
     * down using findLastVisibleRow on its first row. Otherwise the bottom grows to the block end
     * of the row the grid returns for the last selected row.
     */
    public void extendSelectionDownByRung() {
        if (!selection.hasSelection()) return;
        if (selection.isCellMode()) {
            resetToRungBlock();
        }
        int row = cursor.getFirstRow();
        int row1 = selection.getFirstRow();
        int row2 = selection.getLastRow();
        // move to deeper expansion if needed
        if (row1 < row) {
            int row3 = gridView.findLastVisibleRow(row1);
            if (row3 < row) {
                // still above the cursor; adjust start row
                row3 = getBlockFirstRow(row3);
                selection.setRowRange(row3, row2);
            } else {
                // select from the cursor down to the block end
                row3 = getBlockLastRow(row3);
                selection.setRowRange(row, row3);
            }
            row2 = row3;
        } else if (row2 < gridView.getModel().getRowCount()) {
            // expand selection
            row = gridView.findLastVisibleRow(row2);
            row2 = getBlockLastRow(row);
            selection.setRowRange(row1, row2);
        }
        notifyChanged(row2);
    }

    /**
     * Extend row selection to top row 0.
     */
    public void extendSelectionToTop() {
        if (!selection.hasSelection()) return;
        if (selection.isCellMode()) {
            resetToRungBlock();
        }
        // Anchored at the cursor's last row, so anything below the cursor is dropped: cursor 6-7
        // gives 0-7.
        selection.setRowRange(0, cursor.getLastRow());
        notifyChanged(0);
    }

    /**
     * Extend row selection to bottom row
     */
    public void extendSelectionToBottom() {
        if (!selection.hasSelection()) return;
        if (selection.isCellMode()) {
            resetToRungBlock();
        }
        int row = gridView.getModel().getRowCount() - 1;
        // Anchored at the cursor's first row, so anything above it is dropped: cursor 6-7 in a
        // 20-row grid gives 6-19.
        selection.setRowRange(cursor.getFirstRow(), row);
        notifyChanged(row);
    }

    /**
     * Shift-click to select all rung rows from the primary cursor to the given clicked row,
     * if it is ABOVE or BELOW the primary cursor. If to either side, select range
     * from the first row to the given column, which may be to the LEFT or RIGHT of the fixed cursor column.
     *
     * @param pt the point clicked
     */
    public void extendSelectionTo(Point pt) {
        int row = gridView.rowIndexAtY(pt.y);
        // For positive columns this rounds to the odd column of a pair, like selectCellAt (3 and 4
        // both give 3), but column 0 gives -1 instead of 1.
        int col = (gridView.columnIndexAt(pt.x) + 1) / 2 * 2 - 1;

        if (!selection.hasSelection()) {
            // Without a selection, the shift-click acts as a plain click.
            selectCell(row, col);
        } else if (selection.isRowMode()) {
            // expand row range
            if (row < cursor.getFirstRow()) {
                // Row mode: a click above the cursor extends from the clicked row's block start to
                // the cursor's last row. Any other click extends from the cursor's first row to
                // the clicked row's block end.
                row = getBlockFirstRow(row);
                selection.setRowRange(row, cursor.getLastRow());
            } else {
                row = getBlockLastRow(row);
                selection.setRowRange(cursor.getFirstRow(), row);
            }
        } else {
            // expand cell range
            int firstRow = getRungRow(row).getRungNumber();
            int lastRow = getRungRow(cursor.getFirstRow()).getRungNumber();
            // firstRow and lastRow hold rung numbers, of the clicked row and of the cursor row. A
            // rectangle is built only when both lie in the same rung.
            if (firstRow == lastRow) {
                // The rectangle covers the cursor and the clicked pair. Cursor 5-6 on row 4 with a
                // click at column 9 on row 4 gives columns 5-10; col + 1 brings in the clicked
                // pair's even column.
                int column1 = Math.min(col, cursor.getFirstColumn());
                int column2 = Math.max(col + 1, cursor.getLastColumn());
                int row1 = Math.min(row, cursor.getFirstRow());
                int row2 = Math.max(row, cursor.getLastRow());

                // The selection is emptied first. Each column of the rectangle is then added row
                // by row with the rows of its own instruction's rung block, so multi-row
                // instructions stay whole.
                selection.clipToBounds(0, 0);
                for (int r = row1; r <= row2; r++) {
                    for (int c = column1; c <= column2; c++) {
                        SortedSet<Integer> actualRows = collectBlockIndexes(r, c, c);
                        selection.addCells(actualRows.first(), actualRows.last(), c, c);
                    }
                }
            } else {
                // A click in another rung starts over with a single pair there.
                selectCell(row, col);
            }
        }
        notifyChanged(row, col);
    }

    /**
     * Toggle cell selection according to mode - cell/row
     *
     * @param pt the point clicked
     */
    public void toggleCell(Point pt) {
        int row = gridView.rowIndexAtY(pt.y);
        // Uses the same odd-column rounding as selectCellAt, while the selected test works on the
        // raw point.
        int col = (gridView.columnIndexAt(pt.x) - 1) / 2 * 2 + 1;
        boolean cellSelected = isSelectedAt(pt);
        if (selection.isRowMode()) {
            SortedSet<Integer> rows = getSelectedRows();
            // Row mode: a selected block is removed only at the top or bottom edge of the
            // selection. An unselected block is added only if it touches an edge: selection 4-7
            // with a block on 8-9 gives 4-9. Any other click starts over with that row.
            List<Integer> currentBlock = getRungBlockIndices(row);
            if (cellSelected) {
                // remove block at the edges
                if (rows.first().intValue() == currentBlock.get(0).intValue()
                        || rows.last().intValue() == currentBlock.get(currentBlock.size() - 1).intValue()) {
                    currentBlock.forEach(r -> selection.removeRow(r));
                }
            } else if (rows.first() - 1 == currentBlock.get(currentBlock.size() - 1)
                    || rows.last() + 1 == currentBlock.get(0)) {
                // add row block at edges
                currentBlock.forEach(r -> selection.addRow(r));
            } else {
                // select rows from the cursor - releasing previous selection
                selectRow(row);
            }
        } else {
            SortedSet<Integer> actualRows = collectBlockIndexes(row, col, col + 1);
            // Cell mode tries each change on a copy first. copy clones both sets, so the test
            // never alters the live selection.
            CellSelection cloned = this.selection.copy();
            if (cellSelected) {
                // Removal is tested on the clicked row only, but applied across the rung-block
                // rows. It is skipped when isValid fails: removing the middle pair of 3-8 on one
                // row would leave pair 3-4 with no neighbour.
                cloned.removeCells(row, row, col, col + 1);
                if (cloned.isValid()) {
                    selection.removeCells(actualRows.first(), actualRows.last(), col, col + 1);
                }
            } else {
                // Adding starts over with a single pair when the result fails isValid (the pair
                // touches no selected cell), when the selection is not in cell mode, or when the
                // row's rung differs from that of the selection's first row. Otherwise the pair is
                // added across its rung-block rows.
                cloned.addCells(row, row, col, col + 1);
                if (!cloned.isValid() || !selection.isCellMode() ||
                        getRungRow(row).getRungNumber() != getRungRow(selection.getFirstRow()).getRungNumber()) {
                    selectCell(row, col);
                } else {
                    selection.addCells(actualRows.first(), actualRows.last(), col, col + 1);
                }
            }
        }
        notifyChanged(row, col);
    }

    /**
     * Shift selected cells of the given rows by a column offset, starting after the given column.
     *
     * @param appendRows rows whose cells are shifted
     * @param lastRow    column before the first shifted column
     * @param rowCnt     column offset
     */
    public void adjustAfterInsert(Collection<Integer> appendRows, int lastRow, int rowCnt) {
        // Example: lastRow 2 and rowCnt 2 move a selected cell at column 5 of an affected row to
        // column 7, while cells at columns 1-2 stay where they are.
        lastRow += 1; // first shifted column
        cursor.adjustAfterInsert(appendRows, lastRow, rowCnt);
        selection.adjustAfterInsert(appendRows, lastRow, rowCnt);

        notifyChanged();
    }

    /**
     * Adjust cursor and selection after the given rows are removed
     *
     * @param removedRungs removed row indexes
     */
    public void removeRungs(final List<Integer> removedRungs) {
        // Block indexes are read from the program when this is called, and are used to widen the
        // surviving rows back to whole blocks.
        final List<? extends List<Integer>> rungBlocks
                = ((GuiRllProgram) gridView.getModel().getProgram()).getRungBlockIndexesList();
        cursor.removeBlocks(removedRungs, rungBlocks);
        selection.removeBlocks(removedRungs, rungBlocks);
        notifyChanged();
    }

    public void shiftRows(final List<Integer> rungRows, int increment) {
        // Shifts without forcing any row into the selection, unlike insertRows with a positive
        // increment.
        cursor.shiftRows(rungRows, increment);
        selection.shiftRows(rungRows, increment);
        notifyChanged();
    }

    /**
     * Adjust positions of cursor and selection following an insert/delete operation.
     *
     * @param rungRows  to determine following rows for insertion or removal
     * @param increment number of rows inserted (positive) or removed (negative)
     */
    public void insertRows(final List<Integer> rungRows, int increment) {
        // With a positive increment, row mode also selects each insertion row. A negative
        // increment only shifts, and drops rows pushed below 0.
        cursor.insertRows(rungRows, increment);
        selection.insertRows(rungRows, increment);
        notifyChanged();
    }

    public void saveSelection(List<SortedSet<Integer>> rows, List<SortedSet<int[]>> cells) {
        // Index 0 holds the cursor and index 1 the selection, the order restoreSelection reads
        // back. Both rows and cells are saved; in cell mode the rows are derived from the cells.
        rows.addAll(Arrays.asList(cursor.getRows(), selection.getRows()));
        cells.addAll(Arrays.asList(cursor.getCells(), selection.getCells()));
    }

    public void restoreSelection(List<SortedSet<Integer>> rows, List<SortedSet<int[]>> cells) {
        // setFrom takes cells over rows, so a saved cell-mode selection comes back in cell mode
        // even though its rows were saved too.
        cursor.setFrom(rows.get(0), cells.get(0));
        SortedSet<Integer> rs = rows.get(1);
        SortedSet<int[]> cs = cells.get(1);
        selection.setFrom(rs, cs);
        // Notifies with the first cell, or with the first row and column -1. Both take the
        // two-value path and post a RangeEvent. Nothing is notified when both sets are empty.
        if (!cs.isEmpty()) {
            int[] fc = cs.first();
            notifyChanged(fc[0], fc[1]);
        } else if (!rs.isEmpty()) {
            notifyChanged(rs.first(), -1);
        }
    }

    /**
     * Same as restoreSelection: puts back a cursor and selection saved by saveSelection.
     */
    public void applySelection(List<SortedSet<Integer>> rows, List<SortedSet<int[]>> cells) {
        restoreSelection(rows, cells);
    }

    /**
     * Moves the cursor to the rung at the given index of the program's rung list (the grid has
     * one row per rung) and selects that rung's block, scrolling it into view.
     */
    public void moveToRung(int rungIndex) {
        if (rungIndex >= 0) {
            selectRow(rungIndex);
        }
    }

    /**
     * Reset fixed cursor and selection to cover the cursor's rung block
     */
    private void resetToRungBlock() {
        // An empty block list clears both selections. Otherwise the cursor takes the block's first
        // and last rows, and the selection copies them.
        List<Integer> rows = getRungBlockIndices(cursor.getFirstRow());
        if (rows.isEmpty()) {
            cursor.clipToBounds(0, 0);
            selection.clipToBounds(0, 0);
        } else {
            cursor.setRowRange(rows.get(0), rows.get(rows.size() - 1));
            // copy cursor to selection
            selection.setRowRange(cursor.getFirstRow(), cursor.getLastRow());
        }
    }

    /**
     * Redraws the grid later on the event thread. With one value it first scrolls to that row;
     * with two values it scrolls to that cell and posts a range event.
     *
     * @param values either a single row to scroll to or a cell set {row, column}
     */
    private void notifyChanged(int... values) {
        // Runs on the Swing event thread after pending events. The range event always spans the
        // one cell values[0], values[1].
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (values.length == 0) {
                    gridView.fireDrawChanged();
                } else if (values.length == 1) {
                    gridView.scrollToRow(values[0]);
                    gridView.fireDrawChanged();
                } else {
                    gridView.scrollToCell(values[0], values[1]);
                    gridView.fireDrawChanged();
                    ViewEventBus.post(new ViewEvents.RangeEvent(
                            gridView.getModel().getProgramSource(),
                            values[0], values[0], values[1], values[1]));
                }
            }
        });
    }

    /**
     * First row of the block in which the given row resides
     *
     * @param row the given row index
     * @return first row index of the block containing the current row
     */
    private int getBlockFirstRow(int row) {
        // get(0) requires the program to return at least one row for the block.
        List<Integer> rungBlockIndexes = getRungBlockIndices(row);
        return rungBlockIndexes.get(0);
    }

    /**
     * @param row the given row index
     * @return last row index of the block containing the current row
     */
    private int getBlockLastRow(int row) {
        List<Integer> rungBlockIndexes = getRungBlockIndices(row);
        return rungBlockIndexes.get(rungBlockIndexes.size() - 1);
    }

    /**
     * The model's program must be a GuiRllProgram, or the cast throws a ClassCastException.
     */
    private List<Integer> getRungBlockIndices(int row) {
        GuiRllProgram prog = (GuiRllProgram) gridView.getModel().getProgram();
        return prog.getRungBlockIndices(row);
    }

    /**
     * Retrieves the rung row object of the given row.
     *
     * @param rowIndex the row index
     * @return associated rung row object, or null for a negative index
     */
    private InstructionRung getRungRow(int rowIndex) {
        // Non-negative indexes are cast straight to InstructionRung, so every row's data must be
        // one.
        return rowIndex < 0 ? null : (InstructionRung) (gridView.getModel().getRowData(rowIndex));
    }

    private TreeSet<Integer> collectBlockIndexes(int row, int col1, int col2) {
        GuiRllProgram prog = (GuiRllProgram) gridView.getModel().getProgram();
        // For each column from col1 to col2 inclusive, the program's rung-block rows of the
        // instruction at that cell go into one sorted set. If columns 3 and 4 both give rows 5 and
        // 6, the result is {5, 6}.
        return IntStream.rangeClosed(col1, col2).boxed()
                .flatMap(col -> prog.getInstRungBlockIndexes(row, col).stream())
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Set of selected rows, or of selected cells expanded to whole-instruction column pairs.
     */
    private static class CellSelection implements Cloneable {
        /**
         * Orders arrays by element 0, then element 1, and ignores the rest. In a TreeSet using it,
         * two range arrays that share their first two values count as one entry.
         */
        private static Comparator<int[]> cellOrder = new Comparator<int[]>() {
            public int compareCells(int[] o1, int[] o2) {
                return o1[0] != o2[0] ? o1[0] - o2[0]
                        : o1[1] != o2[1] ? o1[1] - o2[1] : 0;
            }

            @Override
            public int compare(int[] o1, int[] o2) {
                return compareCells(o1, o2);
            }
        };
        /**
         * Row mode keeps selected row indexes here. Cell mode keeps every selected column in the
         * cell set, both columns of each instruction pair.
         */
        private TreeSet<Integer> rowSet = new TreeSet<>();
        private TreeSet<CellPosition> cellSet = new TreeSet<>();

        /**
         * Starts as a cell range on one row; setRange adds nothing when either column is not
         * positive.
         */
        private CellSelection(int row, int col1, int col2) {
            setRange(row, row, col1, col2);
        }

        public CellSelection copy() {
            try {
                // super.clone copies the fields shallowly, so both sets are cloned as well, giving
                // the copy its own membership.
                CellSelection cloned = (CellSelection) super.clone();
                cloned.rowSet = (TreeSet<Integer>) rowSet.clone();
                cloned.cellSet = (TreeSet<CellPosition>) cellSet.clone();
                return cloned;
            } catch (CloneNotSupportedException ex) {
                throw new RuntimeException(ex);
            }
        }

        private boolean hasSelection() {
            return !rowSet.isEmpty() || !cellSet.isEmpty();
        }

        private boolean isRowMode() {
            return !rowSet.isEmpty();
        }

        private boolean isCellMode() {
            return !cellSet.isEmpty();
        }

        private int getFirstRow() {
            // -1 marks an empty selection. In cell mode the row comes from the first or last cell
            // in row-then-column order.
            return !rowSet.isEmpty() ? rowSet.first() : !cellSet.isEmpty() ? cellSet.first().row : -1;
        }

        private int getLastRow() {
            return !rowSet.isEmpty() ? rowSet.last() : !cellSet.isEmpty() ? cellSet.last().row : -1;
        }

        private int getFirstColumn() {
            // Scans every cell for the smallest column. An empty cell set gives 1 instead of
            // MAX_VALUE.
            int col = Integer.MAX_VALUE;
            for (CellPosition cell : cellSet) {
                col = Math.min(col, cell.column);
            }
            return cellSet.isEmpty() ? 1 : col;
        }

        private int getLastColumn() {
            // Starts at 1, so an empty cell set, or a row-mode selection, also reports column 1.
            int col = 1;
            for (CellPosition cell : cellSet) {
                col = Math.max(col, cell.column);
            }
            return col;
        }

        private SortedSet<Integer> getRows() {
            if (!rowSet.isEmpty()) {
                return new TreeSet<>(rowSet);
            }
            // row set is empty and cell selection may contain multiple columns
            TreeSet<Integer> rows = new TreeSet<>();
            for (CellPosition pos : cellSet) {
                rows.add(pos.row);
            }
            return rows;
        }

        private SortedSet<int[]> getCells() {
            TreeSet<int[]> cells = new TreeSet<>(cellOrder);
            for (CellPosition pos : cellSet) {
                cells.add(new int[]{pos.row, pos.column});
            }
            return cells;
        }

        /**
         * Calculate the upper-left coordinates of main rung (block), and row span,
         * useful for rung table selection.
         *
         * @param mainRungRowIndexes indexes of block rows that start a main rung
         * @return upper-left coordinates and height spanned of main rung: {row, rowCount}
         */
        private SortedSet<int[]> getMainRungRanges(List<Integer> mainRungRowIndexes) {
            TreeSet<int[]> mainBlocks = new TreeSet<>(cellOrder);

            // Row mode splits the sorted rows into runs of consecutive indexes: {2, 3, 4, 7, 8}
            // gives {2, 3} and {7, 2}.
            if (!rowSet.isEmpty()) {
                // row mode - separate blocks on discontinuation
                TreeSet<Integer> rowBlock = new TreeSet<>();
                for (int row : rowSet) {
                    if (!rowBlock.isEmpty() && row != rowBlock.last() + 1) {
                        mainBlocks.add(new int[]{rowBlock.first(), rowBlock.size()});
                        rowBlock.clear();
                    }
                    rowBlock.add(row);
                }
                mainBlocks.add(new int[]{rowBlock.first(), rowBlock.size()});
            } else {
                Iterator<CellPosition> cellIter = cellSet.iterator();
                // cells are sorted by row, then column; handle one main rung at a time
                CellPosition cell = cellIter.hasNext() ? cellIter.next() : null;
                while (cell != null) {
                    // map column : row set
                    TreeMap<Integer, TreeSet<Integer>> columns = new TreeMap<>();
                    int rowSpanEnd = Integer.MAX_VALUE;
                    // Finds the next main rung start after the cell's row. With starts [0, 5, 9],
                    // row 6 is missing, so -3 gives index 2 and a span end of 9; row 5 is found at
                    // 1 and also gives index 2. Past the last start the span has no end.
                    int insertAt = Collections.binarySearch(mainRungRowIndexes, cell.row);
                    insertAt = insertAt < 0 ? -insertAt - 1 : insertAt + 1;
                    if (insertAt < mainRungRowIndexes.size()) {
                        rowSpanEnd = mainRungRowIndexes.get(insertAt);
                    }
                    // fill column map with the cells of this main rung
                    while (cell != null && cell.row < rowSpanEnd) {
                        TreeSet<Integer> rowsAtCol = columns.get(cell.column);
                        if (rowsAtCol == null) {
                            rowsAtCol = new TreeSet<>();
                            columns.put(cell.column, rowsAtCol);
                        }
                        rowsAtCol.add(cell.row);
                        cell = cellIter.hasNext() ? cellIter.next() : null;
                    }
                    // merge all overlapping columns for the row span
                    for (Iterator<Integer> colIter = columns.keySet().iterator(); colIter.hasNext(); ) {
                        // A column whose rows overlap another column's rows is folded into that
                        // one and removed through the iterator. Columns 3 and 4 over rows 6-7
                        // merge into one entry {6, 2}. Each remaining column yields {first row,
                        // row count}, and equal pairs collapse in the TreeSet.
                        TreeSet<Integer> rowSet1 = columns.get(colIter.next());
                        for (TreeSet<Integer> rowSet2 : columns.values()) {
                            if (rowSet2 != rowSet1 && !Collections.disjoint(rowSet1, rowSet2)) {
                                rowSet2.addAll(rowSet1);
                                colIter.remove(); // column is already merged
                                break;
                            }
                        }
                    }
                    for (TreeSet<Integer> rowSet1 : columns.values()) {
                        mainBlocks.add(new int[]{rowSet1.first(), rowSet1.size()});
                    }
                }
            }
            return mainBlocks;
        }

        /**
         * Retrieve selected cells ranges of rung blocks - contiguous cells -
         * sorted by base cell coordinates
         */
        private SortedSet<int[]> getBlockCellRanges(List<Integer> mainRungRowIndexes) {
            TreeSet<int[]> blockRanges = new TreeSet<>(cellOrder);
            TreeSet<CellPosition> consumed = new TreeSet<>();
            for (CellPosition cell : cellSet) {
                if (consumed.contains(cell)) {
                    // an earlier range encountered already
                    continue;
                }

                int row1 = cell.row;
                int column1 = cell.column;

                // row limit: start of the next main rung
                int row2 = Integer.MAX_VALUE;
                // With starts [0, 5, 9], a cell on row 5 or 6 is limited at row 9 and a cell on
                // row 2 at row 5; in other cases the scan has no row limit.
                int row1index = Collections.binarySearch(mainRungRowIndexes, row1);
                int lastMainIndex = mainRungRowIndexes.size() - 1;
                if (row1index >= 0 && row1index < lastMainIndex) {
                    row2 = mainRungRowIndexes.get(row1index + 1);
                } else if (row1index < 0 && row1index > -lastMainIndex - 2) {
                    row2 = mainRungRowIndexes.get(-row1index - 1);
                }
                int row;
                int col;
                int col2 = Integer.MAX_VALUE;

                ArrayList<CellPosition> cellsToCheck = new ArrayList<>();
                // Scans down column1 row by row. Each row extends right while its cells are
                // selected, and the width narrows to the shortest run. Example: row 3 holding 3-6
                // and row 4 holding 3-4 give {3, 3, 2, 2}. Row 3's cells 5-6 stay unconsumed and
                // later form {3, 5, 1, 2}.
                for (row = row1, col = column1; row < row2 && cellSet.contains(new CellPosition(row, col)); row++, col = column1) {
                    // check each cell row by row
                    CellPosition next;
                    while (col < col2 && cellSet.contains(next = new CellPosition(row, col))) {
                        col++;
                        cellsToCheck.add(next);
                    }
                    col2 = Math.min(col2, col);
                }
                // consume valid cells
                for (CellPosition c : cellsToCheck) {
                    // Only cells inside the final width are consumed; cells right of it start
                    // their own ranges later.
                    if (c.column < col2) {
                        consumed.add(c);
                    }
                }
                // map block cell range
                blockRanges.add(new int[]{cell.row, cell.column, row - cell.row, col2 - cell.column});
            }
            return blockRanges;
        }

        private boolean containsCell(int row, int col) {
            // In row mode any column of a selected row counts as selected.
            return rowSet.isEmpty() ? cellSet.contains(new CellPosition(row, col))
                    : rowSet.contains(row);
        }

        private boolean hasAbove(int row, int col) {
            return rowSet.isEmpty() ? cellSet.contains(new CellPosition(row - 1, col))
                    : rowSet.contains(row - 1);
        }

        private boolean hasBelow(int row, int col) {
            return rowSet.isEmpty() ? cellSet.contains(new CellPosition(row + 1, col))
                    : rowSet.contains(row + 1);
        }

        private boolean hasLeft(int row, int col) {
            return cellSet.contains(new CellPosition(row, col - 1));
        }

        private boolean hasRight(int row, int col) {
            return cellSet.contains(new CellPosition(row, col + 1));
        }

        /**
         * Each odd-column cell needs a selected cell in the previous column, two columns on (the
         * next pair's odd column), or directly above or below. A lone pair 3-4 on one row
         * therefore fails, pairs 3-4 and 5-6 together pass, and an empty set passes.
         */
        private boolean isValid() {
            // every odd column cell must have a selected neighbour
            for (CellPosition cell : cellSet) {
                if ((cell.column % 2) == 0) {
                    continue;
                }
                // then check either left or right, or up/down, adjacent cell belongs to range
                if (containsCell(cell.row, cell.column - 1)
                        || containsCell(cell.row, cell.column + 2)
                        || containsCell(cell.row - 1, cell.column)
                        || containsCell(cell.row + 1, cell.column)) {
                    continue;
                }
                return false;
            }
            return true;
        }

        private void setFrom(SortedSet<Integer> rows, SortedSet<int[]> cells) {
            rowSet.clear();
            cellSet.clear();
            // Cells win: rows are restored only when no cells were saved.
            if (!cells.isEmpty()) {
                for (int[] cell : cells) {
                    cellSet.add(new CellPosition(cell[0], cell[1]));
                }
            } else {
                rowSet.addAll(rows);
            }
        }

        // Row methods

        private void setRowRange(int row1, int row2) {
            // Fills every row from row1 to row2 inclusive; a row1 above row2 leaves the selection
            // empty.
            rowSet.clear(); // full cursor rows will be added here
            cellSet.clear();
            for (int row = row1; row <= row2; row++) {
                rowSet.add(row);
            }
        }

        private void addRow(int row) {
            rowSet.add(row);
        }

        private void addRows(Collection<Integer> rows) {
            rowSet.addAll(rows);
        }

        private void removeRow(int row) {
            rowSet.remove(row);
        }

        // Cell methods

        private void setRange(int row1, int row2, int col1, int col2) {
            rowSet.clear();
            cellSet.clear();
            // A column of 0 or less leaves the selection empty after the clear.
            if (col1 > 0 && col2 > 0) {
                addCells(row1, row2, col1, col2);
            }
        }

        private void addCells(int row1, int row2, int col1, int col2) {
            // col1 rounds down to an odd column and col2 up to an even one, so columns 3..3 store
            // 3 and 4, and 4..5 store 3 to 6.
            col1 = (col1 - 1) / 2 * 2 + 1;
            col2 = (col2 + 1) / 2 * 2;
            for (int row = row1; row <= row2; row++) {
                for (int col = col1; col <= col2; col++) {
                    cellSet.add(new CellPosition(row, col));
                }
            }
        }

        private void removeCells(int row1, int row2, int col1, int col2) {
            for (int row = row1; row <= row2; row++) {
                // Rounding repeats on every row but gives the same values after the first pass, so
                // the same pairs are removed from every row.
                col1 = (col1 - 1) / 2 * 2 + 1;
                col2 = (col2 + 1) / 2 * 2;
                for (int col = col1; col <= col2; col++) {
                    cellSet.remove(new CellPosition(row, col));
                }
            }
        }

        // Bulk operations

        /**
         * Removes rows and cells outside the given row and column counts.
         */
        private void clipToBounds(int rowCnt, int colCnt) {
            // Keeps rows below rowCnt and cells inside both bounds, so clipToBounds(0, 0) empties
            // the selection; callers use it to clear.
            for (Iterator<Integer> iter = rowSet.iterator(); iter.hasNext(); ) {
                int row = iter.next();
                if (row >= rowCnt) {
                    iter.remove();
                }
            }
            for (Iterator<CellPosition> iter = cellSet.iterator(); iter.hasNext(); ) {
                CellPosition cell = iter.next();
                if (cell.row >= rowCnt || cell.column >= colCnt) {
                    iter.remove();
                }
            }
        }

        /**
         * Shifts the columns of selected cells in the given rows, from the given column on;
         * cells shifted to column zero or less are dropped.
         *
         * @param appendRows rows whose cells are shifted
         * @param row1       first shifted column
         * @param rowCnt     column offset
         */
        private void adjustAfterInsert(Collection<Integer> appendRows, int row1, int rowCnt) {
            // Only cell mode changes: in row mode the cell set is empty. Cells outside appendRows
            // keep their columns, and rowCnt 0 leaves every cell in place. A shift to column 0 or
            // less drops the cell, for example column 3 shifted by -4.
            Collection<Integer> rowsToAdjust = getRows();
            rowsToAdjust.retainAll(appendRows);
            if (!cellSet.isEmpty() && !rowsToAdjust.isEmpty()) {
                // cell mode - adjust column for affected rows
                TreeSet<CellPosition> updatedCellSet = new TreeSet<>();
                for (CellPosition pos : cellSet) {
                    if (rowsToAdjust.contains(pos.row) && pos.column >= row1 && rowCnt != 0) {
                        if (pos.column + rowCnt > 0) {
                            updatedCellSet.add(new CellPosition(pos.row, pos.column + rowCnt));
                        }
                    } else {
                        // cell unaffected
                        updatedCellSet.add(pos);
                    }
                }
                // replace cell set with adjusted cells
                cellSet = updatedCellSet;
            }
        }

        /**
         * Shifts row selection at and below each given row, processing the given rows from bottom to top.
         *
         * @param rungRows    rows at which the shift starts
         * @param increment   number of rows inserted or removed
         * @param ensureValid true to also select each given row
         * @return true if in row mode
         */
        private boolean shiftRowsAfter(final List<Integer> rungRows, int increment, boolean ensureValid) {
            if (!rowSet.isEmpty()) {
                TreeSet<Integer> newSet;
                // Points are applied from the last to the first, and each pass rebuilds the set.
                // Rows {2, 5, 6} with point 4 and increment 2 give {2, 7, 8}, or {2, 4, 7, 8} when
                // ensureValid adds the point.
                for (ListIterator<Integer> iter = rungRows.listIterator(rungRows.size()); iter.hasPrevious(); ) {
                    int row1 = iter.previous();
                    newSet = new TreeSet<>();
                    for (int row : rowSet) {
                        if (row < row1) {
                            // keep above
                            if (row >= 0) {
                                newSet.add(row);
                            }
                        } else {
                            // Rows pushed below 0 by a negative increment are dropped.
                            int row2 = row + increment;
                            if (row2 >= 0) {
                                newSet.add(row2);
                            }
                        }
                    }
                    if (ensureValid) {
                        // keep the insertion row selected
                        newSet.add(row1);
                    }
                    rowSet = newSet; // keep here to handle earlier insert points
                }
                return true;
            }
            return false;
        }

        private boolean shiftCellsAfter(final List<Integer> rungRows, int increment) {
            if (!cellSet.isEmpty()) {
                TreeSet<CellPosition> newSet;
                // Same bottom-up pass for cells: columns are kept, and cells shifted above row 0
                // are dropped.
                for (ListIterator<Integer> iter = rungRows.listIterator(rungRows.size()); iter.hasPrevious(); ) {
                    int row1 = iter.previous();
                    newSet = new TreeSet<>();
                    for (CellPosition pos : cellSet) {
                        if (pos.row < row1) {
                            // keep above
                            newSet.add(pos);
                        } else {
                            int row2 = pos.row + increment;
                            if (row2 >= 0) {
                                newSet.add(new CellPosition(row2, pos.column));
                            }
                        }
                    }
                    cellSet = newSet; // keep here to handle earlier insert points
                }
                return true;
            }
            return false;
        }

        /**
         * Shifts rows up for each removed row, from bottom to top, then re-expands
         * row selection to whole rung blocks.
         *
         * @param removed        removed row indexes
         * @param rungBlockList1 ranges of block indices
         */
        private void removeBlocks(final List<Integer> removed, final List<? extends List<Integer>> rungBlockList1) {
            if (!rowSet.isEmpty()) {
                TreeSet<Integer> rowSet1 = new TreeSet<>(rowSet);
                // Each removed row, from the last to the first, moves every row at or below it up
                // by one, and rows that reach -1 vanish. Rows {3, 4, 6} with row 4 removed become
                // {3, 5}; blocks [3] and [4, 5] then widen this to {3, 4, 5}.
                for (ListIterator<Integer> iter1 = removed.listIterator(removed.size()); iter1.hasPrevious(); ) {
                    int rungNo = iter1.previous();
                    TreeSet<Integer> rowSet2 = new TreeSet<>(rowSet1);
                    rowSet1.clear();
                    for (int row : rowSet2) {
                        if (row >= rungNo && --row < 0) {
                            continue;
                        }
                        rowSet1.add(row);
                    }
                }
                rowSet.clear();
                // add whole blocks containing remaining rows
                for (List<Integer> block : rungBlockList1) {
                    // removeAll reports whether any remaining row lay in the block, and if so the
                    // whole block is selected again. Rows that lie in no block are lost.
                    if (rowSet1.removeAll(block)) {
                        rowSet.addAll(block);
                    }
                }
            } else {
                // Cell mode moves every cell at or below each removed row up by one; cells on a
                // removed row end up on the row above.
                shiftCellsAfter(removed, -1);
            }
        }

        private void shiftRows(final List<Integer> rungRows, int increment) {
            // Row mode is handled first; cells shift only when the row set is empty.
            if (!shiftRowsAfter(rungRows, increment, false)) {
                shiftCellsAfter(rungRows, increment);
            }
        }

        /**
         * Adjust positions following an insert or delete operation.
         *
         * @param rungRows   rows at which the shift starts
         * @param increment  number of rows inserted or removed
         */
        private void insertRows(final List<Integer> rungRows, int increment) {
            if (!shiftRowsAfter(rungRows, increment, increment > 0)) {
                shiftCellsAfter(rungRows, increment);
            }
        }

        @Override
        public Object clone() {
            // Cloning goes through copy, so a clone never shares its row and cell sets.
            return copy();
        }

        /**
         * The sets are TreeSets, so membership and order come from compareTo: row first, then
         * column.
         */
        private class CellPosition implements Comparable {
            private int row, column;

            private CellPosition(int row, int column) {
                this.row = row;
                this.column = column;
            }

            @Override
            public boolean equals(Object obj) {
                // Two positions are equal when both row and column match, in line with compareTo.
                if (obj instanceof CellPosition that) {
                    return this.row == that.row && this.column == that.column;
                } else
                    return false;
            }

            public int compareCell(CellPosition other) {
                return this.row == other.row ? this.column - other.column
                        : this.row - other.row;
            }

            @Override
            public String toString() {
                return "(" + row + ", " + column + ")";
            }

            @Override
            public int compareTo(Object o) {
                return compareCell((CellPosition) o);
            }
        }
    }
}
