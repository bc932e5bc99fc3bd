/*
 * Lays out and paints a grid of cells whose sizes and contents come from a LadderCellManager, and
 * supports Swing scrolling. GridPainter.computeLayout takes a read lock on the model's Program. It
 * sets each column's base width to its widest cell, stretches the shiftable columns to fill the
 * enclosing scroll pane, and then measures row heights with cell baselines aligned. paintGrid
 * reuses those arrays to draw row shading and to hand each visible cell its rectangle. The column
 * listener and the mark methods set dirty flags that trigger a relayout on the next paint, and
 * updateLayout lets a caller grow rows and set the gaps between them afterwards.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.ui.UiColors;
import com.renlalio.common.model.Lockable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public abstract class GridComponent extends JComponent implements LayoutMetrics, Scrollable {
    protected final LadderCellManager renderer;
    protected final GridPainter painter;
    private int totalWidth;
    private int totalHeight;
    /**
     * Current column widths in pixels, fractional after scaling; columnBaseWidths holds each
     * column's unscaled widest-cell width. The column listener reallocates both arrays together to
     * the model's column count.
     */
    private double[] columnWidths;
    private double[] columnBaseWidths;
    /**
     * Per-row metrics, all rowHeights.length long: height, baseline ascent within that height,
     * leading above it, and the gap before the row. A row occupies gap + leading + height pixels.
     * All stay null until computeLayout has run once.
     */
    private int[] rowHeights;
    private int[] rowAscents;
    private int[] rowLeadings;
    private int[] rowGaps;
    /**
     * Either flag makes paintGrid relayout first. Only rowsDirty lets computeLayout fit widths to
     * the viewport; a relayout with only columnsDirty set reuses the current widthScale.
     */
    private boolean rowsDirty;
    private boolean columnsDirty;
    /**
     * Multiplier for shiftable columns. It persists across layouts that do not refit to the
     * viewport and returns to 1 only through resetScale.
     */
    private double widthScale = 1.0d;

    protected abstract Color getDisabledColor();

    /**
     * Both factories are called from the constructor before any subclass fields are initialized,
     * so overrides must not rely on them.
     */
    protected LadderCellManager createRenderer(GridModel model, GridRenderer viewModel) {
        return new LadderCellManager(model, viewModel, this);
    }

    protected GridPainter createPainter() {
        return new GridPainter();
    }

    public class GridPainter {
        protected int firstRow;
        protected int lastRow;
        protected int firstColumn;
        protected int lastColumn;

        protected GridPainter() {
        }

        /**
         * The whole measurement runs under a read lock on the program. If the lock cannot be
         * taken, the LockException is swallowed and the dirty flags stay set, so the next paint
         * tries again. With a null program nothing is measured.
         */
        protected void computeLayout(final Graphics2D g) {
            Lockable program;
            final GridModel model = renderer.getProgramModel();
            if ((program = (Lockable) model.getProgram()) == null) {
                return;
            }
            try (final Lockable.LockState lock = program.lock(false)) {
                renderer.paint(g);
                renderer.refreshFunctionBlocks();
                // Each row is measured under its own canMonitor state, because setActive is
                // applied to the view options before that row's cell is measured.
                final int numrows = model.getRowCount();
                final int numcols = model.getColumnCount();
                final GridRenderer options = renderer.getViewModel();
                // compute column widths
                IntStream.range(0, numcols)
                        .peek(col -> columnBaseWidths[col] = 0.0d)
                        .forEach(col -> IntStream.range(0, numrows)
                                .peek(row -> options.setActive(model.canMonitor(row)))
                                .forEach(row -> columnBaseWidths[col] = Math.max(columnBaseWidths[col], renderer.getCellDouble(row, col)))
                        );
                // These arrays are fresh and zeroed on every layout, so gaps set by an earlier
                // updateLayout are dropped and must be supplied again.
                rowHeights = new int[numrows];
                rowLeadings = new int[numrows];
                rowAscents = new int[numrows];
                rowGaps = new int[numrows];
                // determine the width available in the viewport
                int extraWidth = -1;
                final int borderSize = getBorderSize();
                JViewport viewport = null;
                JScrollBar hbar = null;
                JScrollBar vbar = null;
                Container par;
                // extraWidth stays −1 (no target, keep the current scale) unless rows are dirty
                // and the grandparent is a JScrollPane with this component in its viewport. The
                // target is the viewport width, plus the vertical bar's width when it is showing,
                // minus the border. Example: viewport 780, visible bar 20, border 13 → 787.
                if (rowsDirty && ((par = getParent().getParent()) instanceof JScrollPane)) {
                    final JScrollPane scroll = (JScrollPane) par;
                    viewport = scroll.getViewport();
                    hbar = scroll.getHorizontalScrollBar();
                    vbar = scroll.getVerticalScrollBar();
                    extraWidth = viewport.getWidth();
                    extraWidth += vbar.isVisible() ? vbar.getWidth() : 0;
                    extraWidth -= borderSize;
                }
                distributeWidths(numrows, numcols, model, options, extraWidth);
                // If the laid-out height plus border exceeds the viewport height (plus the
                // horizontal bar when it is visible), a vertical bar is needed. The widths are
                // therefore redistributed against the target minus the bar's width. viewport, hbar
                // and vbar are non-null here, because extraWidth is positive only when they were
                // set.
                if (extraWidth > 0 && totalHeight + borderSize > viewport.getHeight() + (hbar.isVisible() ? hbar.getHeight() : 0)) {
                    // Presence of vertical scroll bar clips the view,
                    // so subtract its width from the total just computed
                    // and let it be resized down to fit the height.
                    distributeWidths(numrows, numcols, model, options, extraWidth - vbar.getWidth());
                }
                IntStream.range(0, rowHeights.length)
                        .forEach(row -> IntStream.range(0, numcols)
                                .forEach(col -> renderer.activateCell(row, col))
                        );
                // Clearing both flags only after a successful layout is what stops paintGrid from
                // recomputing on every paint.
                rowsDirty = columnsDirty = false;
            } catch (Lockable.LockException ignored) {}
        }

        private void distributeWidths(final int numrows, final int numcols, final GridModel model, final GridRenderer options, final int extraWidth) {
            // A column is shiftable when it is even, nonzero, and no row has a terminal in the
            // column just before it; only shiftable columns stretch.
            final Predicate<Integer> shift = c -> c > 0 && (c & 1) == 0 && IntStream.range(0, numrows).noneMatch(y -> model.isTerminal(y, c - 1));
            if (extraWidth > 0) {
                final Map<Boolean, Double> partition =
                        IntStream.range(0, numcols).boxed()
                                .collect(Collectors.partitioningBy(
                                        c -> shift.test(c),
                                        Collectors.summingDouble(c -> columnBaseWidths[c])
                                ));
                // (target − fixed total), truncated to int, is divided by the shiftable total.
                // Example: target 800, fixed 300, shiftable 250 → scale 2.0. Each stretched width
                // is then clamped to at least its base, so a scale below 1 leaves it at base, and
                // totalWidth sums the widths truncated to int.
                widthScale = (int) (extraWidth - partition.get(false)) / partition.get(true);
            }
            // Scale the shiftable columns, never below their base width.
            totalWidth =
                    IntStream.range(0, numcols)
                            .peek(col -> columnWidths[col] = shift.test(col)
                                    ? columnBaseWidths[col] * widthScale
                                    : columnBaseWidths[col]
                            )
                            .map(col -> (int) (columnWidths[col] =
                                    columnWidths[col] < columnBaseWidths[col]
                                            ? columnBaseWidths[col]
                                            : columnWidths[col]))
                            .sum();
            // Rows align cell baselines. pad compares the row's ascent so far with this cell's
            // ascent: a cell with a smaller ascent is pushed down by pad, and a cell with a larger
            // one pushes existing content down by −pad. Example: row height 14, ascent 10, and a
            // cell of height 15, ascent 12 → pad −2, pheight 16, so the row becomes height 16,
            // ascent 12.
            for (int y = 0; y < numrows; ++y) {
                options.setActive(model.canMonitor(y));
                rowHeights[y] = 0;
                rowAscents[y] = 0;
                for (int x = 0; x < numcols; ++x) {
                    final int[] pt = renderer.getCellPoint(y, x, (int) columnWidths[x]);
                    final int height = pt[0];
                    final int ascent = pt[1];
                    final int pad = rowAscents[y] - ascent;
                    final int pheight = pad > 0 ? height + pad : rowHeights[y] - pad;
                    rowHeights[y] = Math.max(Math.max(rowHeights[y], height), pheight);
                    rowAscents[y] = Math.max(rowAscents[y], ascent);
                }
            }
            // Each row's leading is the first value from getCellPoint for column −1, given the
            // width of everything after column 0.
            IntStream.range(0, numrows).forEach(y -> {
                final int[] pt = renderer.getCellPoint(y, -1, totalWidth - (int) columnWidths[0]);
                rowLeadings[y] = pt[0];
            });
            // Gaps are not included here because they are all zero after the reset; updateLayout
            // adds them.
            totalHeight = IntStream.range(0, numrows).map(y -> rowHeights[y] + rowLeadings[y]).sum();
        }

        /**
         * The clip bounds select the rows and columns to draw; firstRow is adjusted through
         * model.getDrawingStartRow. If the layout is dirty, it is recomputed first while the lock
         * is held.
         */
        protected void paintGrid(final Graphics2D g) {
            Lockable program;
            final GridModel model = renderer.getProgramModel();
            if ((program = (Lockable) model.getProgram()) == null) {
                return;
            }
            try (final Lockable.LockState lock = program.lock(false)) {
                if (isDirty()) {
                    computeLayout(g);
                }
                // set proper rendering hint
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
                renderer.paint(g);
                final Rectangle r = g.getClipBounds();
                firstRow = model.getDrawingStartRow(rowIndexAtY(r.y));
                lastRow = rowIndexAtY(r.y + r.height);
                firstColumn = columnIndexAt(r.x);
                lastColumn = columnIndexAt(r.x + r.width);
                final double bw = getCellUnit();
                g.setFont(getFont());
                g.setStroke(new BasicStroke((float) bw));
                final GridRenderer options = renderer.getViewModel();
                final boolean striped = options.isStriped();
                // on starts as striped and flips at each main row, so rows that are not main rows
                // share the shading of the main row above them. Example: main, child, main →
                // unshaded, unshaded, shaded.
                boolean on = striped;
                // draw the row background first of all
                Color color = UiColors.shade(getBackground());
                final Color disabledColor = getDisabledColor();
                final int numrows = getNumRows();
                final int totalWidth = getTotalWidth();
                int height = 0;
                // The loop starts at row 0 even when clipped, so stripe state and offsets stay
                // right. height carries the previous row's bottom. Each fill starts after the
                // row's gap and covers leading plus height, across totalWidth plus two line
                // widths. Disabled-row fill applies only from firstRow on.
                for (int y = 0; y < numrows && y <= lastRow; ++y) {
                    if (striped && model.isMainRow(y)) {
                        on = !on;
                    }
                    final int offset = height + getRowGap(y);
                    height = getRowSize(y);
                    final boolean ds = y >= firstRow && !model.isRowEnabled(y);
                    if (ds || on) {
                        g.setColor(ds ? disabledColor : color);
                        g.fillRect(0, offset, (int) (totalWidth + bw * 2.0d), height);
                    }
                    height += offset;
                }
                g.setColor(getForeground());
                // draw horizontal grid components
                int yAfter = 0;
                // yAfter advances by leading + height + gap per row, the same total the background
                // loop uses, so cells line up with their fills. Every row advances it, but only
                // rows from firstRow on reach the renderer.
                for (int y = 0; y < numrows && y <= lastRow; ++y) {
                    int yPre = getRowOffset(0);
                    options.setActive(model.canMonitor(y));
                    g.setBackground(model.isRowEnabled(y) ? Color.white : disabledColor);
                    if (y >= firstRow) {
                        int yCEntSpc = getRowGap(y);
                        height = getRowSize(y) + yCEntSpc;
                        // Column 0 gets the whole row block at yAfter, with the width of column 0
                        // and a height of leading + height + gap. Column −1 then gets the leading
                        // band across the remaining width.
                        renderer.updateCell(y, 0, 0, yAfter, yPre, height, yCEntSpc, 0);
                    }
                    final int leading = getRowLeading(y);
                    if (y >= firstRow) {
                        renderer.updateCell(y, -1, 0, yAfter, totalWidth - yPre, leading, 0, 0);
                    }
                    yAfter += leading;
                    yAfter = paintRow(y, firstRow, firstColumn, lastColumn, yAfter) + 0;
                }
            } catch (Lockable.LockException ignored) {}
        }

        /**
         * Columns from 1 up to lastColumn get their rectangles. x starts after column 0 and
         * accumulates every column's truncated width, including columns skipped before
         * firstColumn, so visible cells keep their true position. Height and ascent both include
         * the row gap, and the returned offset is the next row's top.
         */
        protected int paintRow(int row, int firstRow, int firstColumn, int lastColumn, int offset) {
            final int firstHeight = getRowOffset(0);
            int pixelsUsed = firstHeight;
            final int yCEntSpc = getRowGap(row);
            final int rowHeight = getRowHeight(row) + yCEntSpc;
            final int yAsc = getRowAscent(row) + yCEntSpc;
            int firstColLastRow = getColumnCount();
            // draw the cells of the row
            for (int x = 1; x < firstColLastRow && x <= lastColumn; ++x) {
                int width = getRowOffset(x);
                if (row >= firstRow && x >= firstColumn) {
                    renderer.updateCell(row, x, pixelsUsed, offset, width, rowHeight, yAsc, yCEntSpc);
                }
                pixelsUsed += width;
            }
            offset += rowHeight;
            return offset;
        }
    }

    /**
     * A block scroll moves by one full visible width or height.
     */
    @Override
    public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
        switch (orientation) {
            case SwingConstants.HORIZONTAL:
                return visibleRect.width;
            case SwingConstants.VERTICAL:
                return visibleRect.height;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
    }

    /**
     * Both tracking methods return false, so the grid keeps its own preferred size and the scroll
     * pane shows bars instead of squeezing it.
     */
    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    /**
     * Unit scrolling snaps to cell edges, starting from the cell under the visible top-left pixel
     * offset by 1. Horizontal steps use the column-pair width; vertical steps use gap + leading +
     * height. Example: a row starting at 100 with size 40 and visible y 130 → down 10, up 30. At y
     * exactly 100, up gives 0, so it scrolls by the previous row's size instead.
     */
    @Override
    public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
        final int row = rowIndexAt(visibleRect.y + 1);
        final int column = columnIndexAt(visibleRect.x + 1);
        final Point p = new Point(getColumnX(column), getRowY(row));
        int change = 0;
        switch (orientation) {
            case SwingConstants.HORIZONTAL:
                int colWidth = getColumnEnd(column);
                if (direction > 0) {
                    // Scroll right
                    change = p.x + colWidth - visibleRect.x;
                    // Already at a column edge: scroll by the next column
                    if (change <= 0) {
                        change = getColumnEnd(column + 1);
                    }
                } else {
                    // Scroll left
                    change = visibleRect.x - p.x;
                    // Already at a column edge: scroll by the previous column
                    if (change <= 0) {
                        change = getColumnEnd(column - 1);
                    }
                }
                break;
            case SwingConstants.VERTICAL:
                int rowHeight = getRowTotalSize(row);
                if (direction > 0) {
                    // Scroll down
                    change = p.y + rowHeight - visibleRect.y;
                    // Already at a row edge: scroll by the next row
                    if (change <= 0) {
                        change = getRowTotalSize(row + 1);
                    }
                } else {
                    // Scroll up
                    change = visibleRect.y - p.y;
                    // Already at a row edge: scroll by the previous row
                    if (change <= 0) {
                        change = getRowTotalSize(row - 1);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
        return change;
    }

    /**
     * updateColumnCount runs before the column arrays are sized. The listener always marks columns
     * dirty and reallocates zeroed arrays only when the new count, an Integer, differs.
     */
    protected GridComponent(final GridModel model, final GridRenderer options) {
        renderer = createRenderer(model, options);
        painter = createPainter();
        model.updateColumnCount();
        final int columnCount = model.getColumnCount();
        columnWidths = new double[columnCount];
        columnBaseWidths = new double[columnCount];
        model.addColumnChangeListener(evt -> {
            columnsDirty = true;
            final int numcols = (Integer) evt.getNewValue();
            if (numcols != columnBaseWidths.length) {
                columnWidths = new double[numcols];
                columnBaseWidths = new double[numcols];
            }
        });
    }

    /**
     * Only grows the metrics from computeLayout and adds each increase to totalHeight; every array
     * must be at least rowHeights.length long. asc raises the leading. leading raises the ascent
     * while keeping the part below it, and a smaller leading may instead deepen the row to ascent
     * + desc − leading. desc sets a minimum height. Example: height 16, ascent 12, leading 15 →
     * height 19, total +3.
     */
    protected void updateLayout(final int[] heights, final int[] asc, final int[] desc, final int[] leading, final int remaining) {
        for (int y = 0; y < rowHeights.length; ++y) {
            if (asc[y] > rowLeadings[y]) {
                totalHeight += asc[y] - rowLeadings[y];
                rowLeadings[y] = asc[y];
            }
            if (leading[y] > rowAscents[y]) {
                int pad = rowHeights[y] - rowAscents[y];
                rowAscents[y] = leading[y];
                int height = leading[y] + pad;
                totalHeight += height - rowHeights[y];
                rowHeights[y] = height;
            } else if (leading[y] < rowAscents[y]) {
                int height = rowAscents[y] + desc[y] - leading[y];
                if (height > rowHeights[y]) {
                    totalHeight += height - rowHeights[y];
                    rowHeights[y] = height;
                }
            }
            if (desc[y] > rowHeights[y]) {
                totalHeight += desc[y] - rowHeights[y];
                rowHeights[y] = desc[y];
            }
            // add space between rows
            totalHeight += heights[y];
        }
        // The caller's array itself becomes rowGaps, so later writes to it change the layout;
        // remaining is added once, below the last row.
        rowGaps = heights;
        totalHeight += remaining;
    }

    /**
     * Returns the cumulative bottom of each row. Example: gaps 2, leadings 3, heights 10 → 15, 30,
     * 45.
     */
    protected int[] computeRowPositions() {
        final int[] result = new int[rowHeights.length];
        int totalHeight = 0;
        for (int y = 0; y < result.length; ++y) {
            totalHeight += rowGaps[y] + rowLeadings[y] + rowHeights[y];
            result[y] = totalHeight;
        }
        return result;
    }

    public int[] getRowLeadings() {
        return rowLeadings;
    }

    /**
     * These bounds-checked getters return 0 for a null array or an out-of-range index.
     */
    public int getRowLeading(int y) {
        if (rowLeadings != null && rowLeadings.length > y && y >= 0) {
            return rowLeadings[y];
        }
        return 0;
    }

    @Override
    public int[] getRowHeights() {
        return rowHeights;
    }

    public int getRowHeight(int y) {
        if (rowHeights != null && rowHeights.length > y && y >= 0) {
            return rowHeights[y];
        }
        return 0;
    }

    public int getRowAscent(int y) {
        if (rowAscents != null && rowAscents.length > y && y >= 0) {
            return rowAscents[y];
        }
        return 0;
    }

    public int getRowGap(int y) {
        if (rowGaps != null && rowGaps.length > y && y >= 0) {
            return rowGaps[y];
        }
        return 0;
    }

    /**
     * Returns the internal rowAscents array, not a copy; getRowLabelWidths likewise returns
     * rowGaps itself.
     */
    @Override
    public int[] getRowOffsets() {
        return rowAscents;
    }

    @Override
    public int[] getRowLabelWidths() {
        return rowGaps;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    /**
     * The compound += truncates the running total to int after each column. Example: widths 10.6
     * and 10.6 → 10, then 20. Counts past the last column are ignored.
     */
    public int getColumnX(final int numcols) {
        int result = 0;
        if (columnWidths != null) {
            for (int i = 0; i < numcols && i < columnWidths.length; ++i) {
                result += columnWidths[i];
            }
        }
        return result;
    }

    protected int getRowY(final int numrows) {
        return getRowYOffset(numrows);
    }

    /**
     * Assumes rowLeadings and rowGaps are at least as long as rowHeights.
     */
    public int getRowYOffset(final int numrows) {
        int result = 0;
        if (rowHeights != null) {
            for (int i = 0; i < numrows && i < rowHeights.length; ++i) {
                result += rowHeights[i] + rowLeadings[i] + rowGaps[i];
            }
        }
        return result;
    }

    public Point getCellLocation(final int row, final int column) {
        return new Point(getColumnX(column), getRowYOffset(row));
    }

    public GridModel getModel() {
        return renderer.getProgramModel();
    }

    public GridRenderer getOptions() {
        return renderer.getViewModel();
    }

    public int getColumnCount() {
        return columnWidths == null ? 0 : columnWidths.length;
    }

    public int getNumRows() {
        return rowHeights == null ? 0 : rowHeights.length;
    }

    /**
     * Returns leading plus height without the gap; getRowTotalSize includes the gap.
     */
    public int getRowSize(final int y) {
        if (rowHeights != null && rowHeights.length > y && y >= 0) {
            return rowHeights[y] + rowLeadings[y];
        }
        return 0;
    }

    /**
     * Returns the column's width truncated to int; paintRow, scrolling and the header all use it
     * as a column width.
     */
    @Override
    public int getRowOffset(final int column) {
        if (columnWidths != null && columnWidths.length > column && column >= 0) {
            return (int) columnWidths[column];
        }
        return 0;
    }

    protected int getRowTotalSize(final int y) {
        if (rowHeights != null && rowHeights.length > y && y >= 0) {
            return rowGaps[y] + rowHeights[y] + rowLeadings[y];
        }
        return 0;
    }

    /**
     * Column 0 stands alone; the other columns pair as (1,2), (3,4), and so on. ext rounds column
     * + 1 down to even: column 3 → 4 gives widths[3] + widths[4], and column 2 → 2 gives widths[1]
     * + widths[2].
     */
    public int getColumnEnd(final int column) {
        if (columnWidths != null && columnWidths.length > column && column >= 0) {
            if (column == 0) {
                return (int) columnWidths[0];
            }
            // width of the column pair that contains this column
            int ext = (column + 1) >>> 1 << 1;
            return (int) (columnWidths[ext - 1] + columnWidths[ext]);
        }
        return 0;
    }

    /**
     * Example with gaps 2, leadings 3, heights 10: row 0 → 2, because an empty span is 0; row 2 →
     * 2 + 13 + 15 = 30.
     */
    public int getRowStart(final int row) {
        int offset = rowGaps.length > 0 ? rowGaps[0] : 0;
        return getSpanHeight(0, row - 1) + offset;
    }

    /**
     * The first row is counted without its gap and later rows with theirs. A negative or reversed
     * range gives 0, and rowEnd is capped at the last row.
     */
    public int getSpanHeight(final int rowStart, final int rowEnd) {
        int height = 0;
        if (rowHeights != null && rowStart >= 0 && rowEnd >= rowStart) {
            height += rowHeights[rowStart] + rowLeadings[rowStart];
            for (int y = rowStart + 1; y <= rowEnd && y < rowHeights.length; ++y) {
                height += rowHeights[y] + rowLeadings[y] + rowGaps[y];
            }
        }
        return height;
    }

    protected int rowIndexAt(final int y) {
        return rowIndexAtY(y);
    }

    public int rowIndexAtY(final int y) {
        return findRowIndex(y, false);
    }

    /**
     * Walks cumulative row bottoms to the first one past y. Past the end it returns the last row,
     * and with no rows it returns 0. With waitForRowLabel, a y inside a row's gap returns −row −
     * 1. Example: gap 4, leading + height 20: y 2 → −1 with the flag and 0 without; y 10 → 0.
     */
    public int findRowIndex(final int y, final boolean waitForRowLabel) {
        if (rowHeights != null) {
            int i = 0;
            for (int row = 0; row < rowHeights.length; ++row) {
                i += rowGaps[row];
                i += rowHeights[row] + rowLeadings[row];
                final boolean above = i > y;
                if (above) {
                    int spaceBelow = waitForRowLabel ? i - (rowHeights[row] + rowLeadings[row]) : y;
                    // a position in the gap above a row is returned as -row - 1
                    return waitForRowLabel && y < spaceBelow ? -row - 1 : row;
                }
            }
            if (rowHeights.length > 0) {
                return rowHeights.length - 1;
            }
        }
        return 0;
    }

    /**
     * Uses the same truncating sum as getColumnX; an x past the end gives the last column.
     */
    public int columnIndexAt(final int x) {
        if (columnWidths != null) {
            int i = 0;
            for (int col = 0; col < columnWidths.length; ++col) {
                i += columnWidths[col];
                if (i > x) {
                    return col;
                }
            }
            if (columnWidths.length > 0) {
                return columnWidths.length - 1;
            }
        }
        return 0;
    }

    public void update() {
        // The component may not have a graphics context yet.
        if (!isDisplayable()) {
            return;
        }
        // setSize applies the new size at once instead of waiting for the parent's layout. The
        // border is added to both dimensions.
        recomputeLayout();
        final int bw = getBorderSize();
        final Dimension newPref = new Dimension(totalWidth + bw, totalHeight + bw);
        setPreferredSize(newPref);
        setSize(newPref);
        repaint();
    }

    public void markColumnsDirty() {
        columnsDirty = true;
    }

    public void markRowsDirty() {
        rowsDirty = true;
    }

    /**
     * Marks columns dirty only when the scale actually changes.
     */
    public void resetScale() {
        if (widthScale != 1.0) {
            columnsDirty = true;
            widthScale = 1.0;
        }
    }

    /**
     * Layout and painting synchronize on the component, so they do not interleave.
     */
    public synchronized void recomputeLayout() {
        final Graphics2D g = (Graphics2D) getGraphics();
        try {
            painter.computeLayout(g);
        } finally {
            if (g != null) {
                g.dispose();
            }
        }
    }

    @Override
    public synchronized void paintComponent(final Graphics g) {
        // Nothing is drawn until computeLayout has allocated the row arrays, so the first picture
        // needs update or recomputeLayout.
        if (isLayoutReady()) {
            painter.paintGrid((Graphics2D) g);
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public double getScale() {
        return renderer.getViewModel().getScale();
    }

    /**
     * Snaps column to the first column of its pair: 0, 1 and 2 → 1 (−1 / 2 truncates to 0), and 3,
     * 4 → 3. For the first pair, the rectangle starts at column 0 and includes its width. It spans
     * both pair columns plus one pixel, is widened by one line width, and starts half a line to
     * the left.
     */
    public void scrollToCell(int row, int column) {
        final int rows = getNumRows();
        final int cols = getColumnCount();
        if (rows > 0 && row < rows && cols > 0 && column < cols) {
            column = (column - 1) / 2 * 2 + 1;
            final Point point = getCellLocation(row, column == 1 ? 0 : column);
            final GridRenderer opts = getOptions();
            final int bw = (int) (opts.getLineWidth() * opts.getScale());
            final int width = (column == 1 ? getRowOffset(0) : 0) +
                    (getRowOffset(column) + getRowOffset(column + 1) + 1);
            final int height = getRowSize(row);
            scrollRectToVisible(new Rectangle(point.x - bw / 2, point.y,
                    width + bw, height + bw));
        }
    }

    /**
     * Keeps the horizontal position by using the column under the viewport's left edge.
     */
    public void scrollToRow(int row) {
        JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (viewport != null) {
            scrollToCell(row, columnIndexAt(viewport.getViewPosition().x + 1));
        }
    }

    public void setRowNumbersVisible(boolean active) {
        renderer.setActive(active);
    }

    /**
     * Returns line width × scale, floored at 1 pixel; it serves as the stroke width and the fill
     * margin.
     */
    public double getCellUnit() {
        final GridRenderer opts = renderer.getViewModel();
        final double size = opts.getLineWidth() * opts.getScale();
        return size < 1.0 ? 1.0 : size;
    }

    protected int getCellDisplay(final int row, final int column) {
        return renderer.getCellInt(row, column, getRowOffset(column));
    }

    protected boolean isLayoutReady() {
        return columnWidths != null && rowHeights != null;
    }

    public boolean hasCells() {
        return isLayoutReady() && columnWidths.length > 0 &&
                rowHeights.length > 0;
    }

    boolean isDirty() {
        return columnsDirty || rowsDirty;
    }

    /**
     * Example: line width 1, scale 1.5 → (1 + 8) × 1.5 = 13.
     */
    private int getBorderSize() {
        GridRenderer opts = getOptions();
        return (int) ((opts.getLineWidth() + 8) * opts.getScale());
    }
}
