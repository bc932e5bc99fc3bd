/*
 * Prints the ladder program of a task or UDI. The program is measured once for the page format:
 * a LadderCellManager over the program gives each grid column its widest cell and each rung its
 * height and baseline, the rung comments and the program comment are wrapped to the ladder width,
 * and the label area and column-number strip are sized from the label font. The ladder is drawn in
 * its own pixels, scaled by the context's print scale onto the page.
 *
 * The standard layout cuts the ladder into a grid of PrintBlocks, one per page: bands of rungs
 * down the pages (a rung and its subrungs stay together when they fit on a page) and bands of
 * columns across them, printed band of rungs by band of rungs. Each page carries the page frame
 * with the program name as title unless the section was built without a project name and logo,
 * as when another printer places it in part of its own pages.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.LadderCellManager;
import com.renlalio.apps.grid.LayoutMetrics;
import com.renlalio.apps.pac.editor.ladder.LadderGridModel;
import com.renlalio.common.model.Lockable;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

public class ProgramPrintSection extends PrintSection {

    protected final ProgramSource source;
    protected final PrintContext context;
    protected final String projectName;
    protected final String logo;
    /**
     * The rungs of the program, one per grid row.
     */
    protected final List<AdcRllRung> rungs;
    protected final LadderCellManager gridView;
    private final LadderGridModel model;

    /**
     * The measurements of the program, indexed by grid column or by row; see PrintBlock.
     */
    protected int[] colWidths = new int[0];
    protected int[] rowGaps = new int[0];
    protected Dimension[] rungSizes = new Dimension[0];
    protected int[] rowBottoms = new int[0];
    protected int[] rowOffsets = new int[0];
    protected long[] spanInfo = new long[0];
    protected Dimension commentSize = new Dimension();
    protected int labelAreaWidth;
    protected int stripHeight;
    /**
     * The content area of a page in ladder pixels.
     */
    protected Dimension pageSize = new Dimension();

    /**
     * The blocks of each page, with their places on the page in ladder pixels; null until laid
     * out.
     */
    protected List<List<Placement>> pages;

    /**
     * A block and where it goes in the content area of its page.
     */
    protected static class Placement {
        final PrintBlock block;
        final int x;
        final int y;

        Placement(PrintBlock block, int x, int y) {
            this.block = block;
            this.x = x;
            this.y = y;
        }
    }

    public ProgramPrintSection(ProgramSource source, PrintContext context, String projectName, String logo) {
        this.source = source;
        this.context = context;
        this.projectName = projectName;
        this.logo = logo;
        AdcRllProgram program = source.getProgram();
        this.rungs = program != null ? new ArrayList<>(program.getRungs()) : new ArrayList<>();
        this.model = new LadderGridModel(source);
        this.gridView = new LadderCellManager(model, context, new Metrics());
    }

    /**
     * A section placed by another printer in part of its pages: no page frame of its own.
     */
    protected ProgramPrintSection(ProgramSource source, PrintContext context) {
        this(source, context, null, null);
    }

    @Override
    public String getName() {
        return source.getName();
    }

    public LadderCellManager getCellManager() {
        return gridView;
    }

    public int getPageCount() {
        return pages == null ? 0 : pages.size();
    }

    protected boolean isFramed() {
        return projectName != null || logo != null;
    }

    /**
     * True when there is nothing to print.
     */
    protected boolean isEmpty() {
        return rungs.isEmpty();
    }

    public AdcRllRung getRung(int index) {
        return index >= 0 && index < rungs.size() ? rungs.get(index) : null;
    }

    @Override
    public void reset() {
        pages = null;
    }

    @Override
    public int countPages(Graphics2D g, PageFormat format) {
        if (pages == null) {
            prepareLayout(g, format);
            layoutPages();
        }
        return pages.size();
    }

    // ------------------------------------------------------------------ measuring

    private double scale() {
        double scale = context.getPrintScale();
        return scale > 0 ? scale : 1.0;
    }

    /**
     * The content area of a page of the format, in page coordinates.
     */
    protected Rectangle contentArea(Graphics g, PageFormat format) {
        if (isFramed()) {
            return TablePrintSection.bodyArea(g, format, context);
        }
        return new Rectangle((int) format.getImageableX(), (int) format.getImageableY(),
                (int) format.getImageableWidth(), (int) format.getImageableHeight());
    }

    /**
     * Measures the program for the page format: column widths, row heights and baselines, rung
     * and program comments, the label area and the column-number strip, and the page content
     * size in ladder pixels. The pages are then empty, ready to be laid out.
     */
    public void prepareLayout(Graphics2D graphics, PageFormat format) {
        Rectangle area = contentArea(graphics, format);
        double scale = scale();
        pageSize = new Dimension((int) (area.width / scale), (int) (area.height / scale));
        Graphics2D g = (Graphics2D) graphics.create();
        g.scale(scale, scale);
        try (Lockable.LockState lock = lockProgram()) {
            model.updateColumnCount();
            gridView.paint(g);
            gridView.refreshFunctionBlocks();
            measure(g);
        } catch (Lockable.LockException e) {
            measure(g);
        } finally {
            gridView.paint(graphics);
            g.dispose();
        }
        pages = new ArrayList<>();
    }

    private Lockable.LockState lockProgram() {
        AdcRllProgram program = source.getProgram();
        return program != null ? program.lock(false) : null;
    }

    private void measure(Graphics2D g) {
        int rows = rungs.size();
        int cols = Math.max(model.getColumnCount(), 1);
        // an odd number of grid columns, so every element column has its partner
        if ((cols & 1) == 0) {
            ++cols;
        }
        colWidths = new int[cols];
        for (int c = 0; c < cols; ++c) {
            for (int r = 0; r < rows; ++r) {
                colWidths[c] = Math.max(colWidths[c], gridView.getCellOffset(r, c));
            }
        }
        rowGaps = new int[rows];
        rowBottoms = new int[rows];
        rowOffsets = new int[rows];
        rungSizes = new Dimension[rows];
        spanInfo = new long[rows];
        int ladderWidth = 0;
        for (int width : colWidths) {
            ladderWidth += width;
        }
        int restWidth = ladderWidth - colWidths[0];
        GridRenderer view = context;
        Font rungCommentFont = scaled(view.getErrorStyle().font);
        FontMetrics rungFm = g.getFontMetrics(rungCommentFont);
        for (int r = 0; r < rows; ++r) {
            int height = 0;
            int ascent = 0;
            for (int c = 0; c < cols; ++c) {
                int[] pt = gridView.getCellBounds(r, c, colWidths[c]);
                int pad = ascent - pt[1];
                int padded = pad > 0 ? pt[0] + pad : height - pad;
                height = Math.max(Math.max(height, pt[0]), padded);
                ascent = Math.max(ascent, pt[1]);
            }
            rowBottoms[r] = height;
            rowOffsets[r] = ascent;
            // a main rung is set off from the rung above by a small gap
            AdcRllRung rung = rungs.get(r);
            rowGaps[r] = (r > 0 && rung.isMainRung()) ? 4 : 0;
            String comment = rung.getComment() == null ? "" : rung.getComment().trim();
            if (view.isEditable() && rung.isMainRung() && !comment.isEmpty() && restWidth > 0) {
                int lines = TablePrintSection.wrap(comment, rungFm, restWidth).size();
                rungSizes[r] = new Dimension(restWidth, lines * rungFm.getHeight() + 2);
            } else {
                rungSizes[r] = new Dimension(0, 0);
            }
            spanInfo[r] = -1L << 32;
        }
        String progComment = source.getComment() == null ? "" : source.getComment().trim();
        if (view.isSelectionEnabled() && !progComment.isEmpty()) {
            FontMetrics fm = g.getFontMetrics(scaled(view.getSelectedStyle().font));
            int lines = TablePrintSection.wrap(progComment, fm, Math.max(ladderWidth, 1)).size();
            commentSize = new Dimension(ladderWidth, lines * fm.getHeight() + 6);
        } else {
            commentSize = new Dimension(0, 0);
        }
        FontMetrics lfm = g.getFontMetrics(context.getLabelFont());
        labelAreaWidth = lfm.stringWidth("9999.99 >") + 8;
        stripHeight = lfm.getHeight() + 4;
    }

    private Font scaled(Font font) {
        return font.deriveFont((float) (font.getSize2D() * context.getScale()));
    }

    /**
     * The height a row takes: its gap, its rung comment and the rung itself.
     */
    protected int rowHeight(int row) {
        return rowGaps[row] + rungSizes[row].height + rowBottoms[row];
    }

    /**
     * Bands of grid columns that fit the width beside the label area, each ending on an even
     * column; a column pair wider than the page is a band of its own.
     */
    protected List<int[]> columnBands(int width) {
        // the units are column 0 (the rail) and then the pairs of an element and its connector
        List<int[]> units = new ArrayList<>();
        int last = colWidths.length - 1;
        units.add(new int[] {0, 0});
        for (int c = 1; c <= last; c += 2) {
            units.add(new int[] {c, Math.min(c + 1, last)});
        }
        List<int[]> bands = new ArrayList<>();
        int[] band = null;
        int used = 0;
        for (int[] unit : units) {
            int unitWidth = 0;
            for (int c = unit[0]; c <= unit[1]; ++c) {
                unitWidth += colWidths[c];
            }
            // the rail always shares its band with the first pair
            boolean full = band != null && used + unitWidth > width && !(band[1] == 0);
            if (band == null || full) {
                band = new int[] {unit[0], unit[1]};
                bands.add(band);
                used = unitWidth;
            } else {
                band[1] = unit[1];
                used += unitWidth;
            }
        }
        return bands;
    }

    /**
     * Bands of rows that fit the height, breaking between rung blocks where a block fits on a
     * page.
     */
    protected List<int[]> rowBands(int height) {
        List<int[]> bands = new ArrayList<>();
        int rows = rungs.size();
        int start = 0;
        while (start < rows) {
            int used = (start == 0 && commentSize.height > 4) ? commentSize.height : 0;
            int end = start - 1;
            int r = start;
            while (r < rows) {
                int blockEnd = r;
                while (blockEnd + 1 < rows && rungs.get(blockEnd + 1).isSubRung()) {
                    ++blockEnd;
                }
                int blockHeight = 0;
                for (int i = r; i <= blockEnd; ++i) {
                    blockHeight += rowHeight(i);
                }
                if (used + blockHeight <= height) {
                    used += blockHeight;
                    end = blockEnd;
                    r = blockEnd + 1;
                } else if (end < start) {
                    // a block taller than a page goes row by row
                    while (r <= blockEnd && (end < start || used + rowHeight(r) <= height)) {
                        used += rowHeight(r);
                        end = r++;
                    }
                    break;
                } else {
                    break;
                }
            }
            bands.add(new int[] {start, end});
            start = end + 1;
        }
        return bands;
    }

    /**
     * The program comment goes above the first rung only; blocks that start further down reserve
     * no room for it.
     */
    protected Dimension commentSizeFor(int startRow) {
        return startRow == 0 ? commentSize : new Dimension(0, 0);
    }

    /**
     * Makes the block of the rows and columns; overridden to paint blocks differently.
     */
    protected PrintBlock createPrintBlock(int startRow, int endRow, int startCol, int endCol, PrintBlock topNeighbor,
            PrintBlock leftNeighbor, Dimension commentSize, int[] colWidths, int[] rowGaps, Dimension[] rungSizes,
            int[] rowBottoms, int[] rowOffsets, long[] spanInfo, int labelAreaWidth, int headerHeight, int footerHeight,
            Dimension gridSize) {
        return new PrintBlock(gridView, rungs, startRow, endRow, startCol, endCol, topNeighbor, leftNeighbor, commentSize,
                colWidths, rowGaps, rungSizes, rowBottoms, rowOffsets, spanInfo, labelAreaWidth, headerHeight, footerHeight, gridSize);
    }

    /**
     * The standard layout: each block of a band of rows and a band of columns is a page.
     */
    protected void layoutPages() {
        if (isEmpty()) {
            return;
        }
        List<int[]> columnBands = columnBands(pageSize.width - labelAreaWidth);
        for (int[] rowBand : rowBands(pageSize.height - stripHeight)) {
            for (int[] columnBand : columnBands) {
                PrintBlock block = createPrintBlock(rowBand[0], rowBand[1], columnBand[0], columnBand[1], null, null,
                        commentSizeFor(rowBand[0]), colWidths, rowGaps, rungSizes, rowBottoms, rowOffsets, spanInfo, labelAreaWidth, 0,
                        stripHeight, pageSize);
                List<Placement> page = new ArrayList<>();
                page.add(new Placement(block, 0, 0));
                pages.add(page);
            }
        }
    }

    // ------------------------------------------------------------------ printing

    @Override
    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        Graphics2D g = (Graphics2D) graphics;
        countPages(g, format);
        int local = pageIndex - pageOffset;
        if (local < 0 || local >= pages.size()) {
            return Printable.NO_SUCH_PAGE;
        }
        if (isFramed()) {
            paintPageFrame(g, format, context, getName(), projectName, logo, pageIndex + 1,
                    Math.max(context.getPageCount(), pageOffset + pages.size()));
        }
        Rectangle area = contentArea(g, format);
        double scale = scale();
        for (Placement placement : pages.get(local)) {
            Graphics2D gBlock = (Graphics2D) g.create();
            gBlock.translate(area.x, area.y);
            gBlock.scale(scale, scale);
            gBlock.translate(placement.x, placement.y);
            gridView.paint(gBlock);
            gridView.paintFunctionBlocks();
            placement.block.paintAll();
            gBlock.dispose();
        }
        gridView.paint(g);
        return Printable.PAGE_EXISTS;
    }

    /**
     * The row and column sizes for the function block cells, which span several rows.
     */
    private class Metrics implements LayoutMetrics {
        @Override
        public int[] getRowHeights() {
            return rowBottoms;
        }

        @Override
        public int[] getRowOffsets() {
            return rowOffsets;
        }

        @Override
        public int[] getRowLabelWidths() {
            return rowGaps;
        }

        @Override
        public int getRowOffset(int column) {
            return column >= 0 && column < colWidths.length ? colWidths[column] : 0;
        }
    }
}
