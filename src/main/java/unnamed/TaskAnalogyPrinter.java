/*
 * Prints one compared pair of tasks side by side on each page, the first task in the left half and
 * the second in the right half, with a shared header and footer. The constructor builds one inner
 * printer per task that exists and links each one to the other as partners. The first countPages
 * call lays out both ladders together in layoutAndPaint and caches the page count; later calls
 * only repaint the cell managers. print paints the header, makes sure pages are counted, and then
 * lets each side print its page in its own half of the page. reset clears the cached count so the
 * next countPages lays everything out again.
 */
package unnamed;

import com.renlalio.apps.grid.LadderCellManager;
import com.renlalio.apps.pac.print.PageFormats;
import com.renlalio.apps.pac.print.PrintBlock;
import com.renlalio.apps.pac.print.PrintSection;
import com.renlalio.apps.pac.print.ProgramPrintSectionAlt;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TaskAnalogy;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.renlalio.common.model.project.ProjectAnalogy.AnalogyType.DIFFERENT;
import static com.renlalio.common.model.project.ProjectAnalogy.AnalogyType.IDENTICAL;
import static com.renlalio.common.model.project.ProjectAnalogy.AnalogyType.REDUNDANT;
import static unnamed.ComparePrintSettings.PrintOption.DIFFERENT_TASKS_PRINT;
import static unnamed.ComparePrintSettings.PrintOption.MATCHING_TASKS_PRINT;
import static unnamed.ComparePrintSettings.PrintOption.MISSING_TASKS_PRINT;

/**
 * Class to handle printing a compared task object. Will print both tasks in the object and also takes care of side-by-side highlighting and alignment
 */
public class TaskAnalogyPrinter extends PrintSection {

    /**
     * Print options, kept for the footer text and for the missing-task check in countPages.
     */
    private ComparePrintSettings options;
    /**
     * Index 0 is the left side (first task) and index 1 is the right side (second task); an entry
     * is null when that task is absent from the comparison.
     */
    private ComparedTaskPrinter[] printers;
    private PageHeader header;
    /**
     * Cached page count; zero means the layout has not been done yet, so countPages recomputes it.
     */
    private int totalPages;

    public TaskAnalogyPrinter(TaskAnalogy analogy, ComparePrintSettings settings, String title) {
        options = settings;

        printers = new ComparedTaskPrinter[2]; // left and right sides of task comparison on single print

        TaskAnalogy.ComparedTask task1 = (TaskAnalogy.ComparedTask) analogy.getComparedObject1();
        TaskAnalogy.ComparedTask task2 = (TaskAnalogy.ComparedTask) analogy.getComparedObject2();

        boolean commentCheck = analogy.getAnalogyOptions().comparesTaskComment();
        // True when either task is missing, when comments are not compared, or when both comments
        // are equal; each side uses it to decide whether to highlight the task comment.
        boolean commentsMatch = (task1 == null || task2 == null || !commentCheck || task1.getComment().equals(task2.getComment()));

        TaskAnalogy.ComparedTask[] tasks = new TaskAnalogy.ComparedTask[]{task1, task2};
        for (int i = 0; i < 2; i++)
            if (tasks[i] != null) printers[i] = new ComparedTaskPrinter(tasks[i], commentsMatch, settings);

        for (int i = 0; i < 2; i++) {
            // Partners are linked both ways; a side whose partner task is missing gets a null
            // partner.
            if (printers[i] != null) printers[i].setPartner(printers[1 - i]);
        }
        header = new PageHeader(settings.getHeaderTitle(), null, analogy.getTitle1(), analogy.getTitle2(), settings.getHeaderDetails(), title);
    }

    @Override
    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        // print header
        Rectangle headerArea = new Rectangle();
        headerArea.setRect(format.getImageableX(), format.getImageableY(), format.getImageableWidth(), format.getImageableHeight());
        // The page number is passed one-based, so page index 0 is shown as page 1.
        header.paint(graphics, headerArea, pageIndex + 1, options.getFooterText());

        // Runs the full layout on the first call and only repaints cell managers after that, so
        // print can be called for any page once the count is cached.
        countPages((Graphics2D) graphics, format);

        int[] results = new int[]{0, 0};
        boolean[] onLeft = {true, false};
        for (int i = 0; i < printers.length; i++) {
            ProgramPrintSectionAlt printer = printers[i];
            if (printer != null) {
                // Each side prints into its own half-page format, placed below the header and
                // above the footer.
                PageFormat modifiedFormat = pageFormatFor(format, graphics, onLeft[i]);
                results[i] = printer.print(graphics, modifiedFormat, pageIndex);
            }
        }

        // The results default to 0, which equals Printable.PAGE_EXISTS, so a side with no printer
        // does not stop the page. The page exists only if neither side reports NO_SUCH_PAGE.
        return (results[0] == Printable.PAGE_EXISTS && results[1] == Printable.PAGE_EXISTS ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE);
    }

    @Override
    public void setPageOffset(int i) {
        for (ComparedTaskPrinter printer : printers)
            if (printer != null) printer.setPageOffset(i);
    }

    @Override
    public int countPages(Graphics2D graphics, PageFormat format) {
        // Layout happens only while the count is zero; a count of zero is recomputed on every
        // call.
        if (totalPages == 0) {
            boolean[] onLeft = {true, false};
            PageFormat[] formats = new PageFormat[2];
            for (int i = 0; i < printers.length; i++) formats[i] = pageFormatFor(format, graphics, onLeft[i]);

            for (int i = 0; i < printers.length; i++) {
                // When one task is missing there is nothing to align against. The other side is
                // counted on its own only if missing tasks are set to print; otherwise the count
                // stays 0.
                if (printers[i] == null) {
                    if (options.isOptionEnabled(MISSING_TASKS_PRINT)) totalPages = printers[1 - i].countPages(graphics, formats[1 - i]);
                    return totalPages;
                }
            }
            for (int i = 0; i < printers.length; i++) {
                ProgramPrintSectionAlt printer = printers[i];
                LadderCellManager manager = printer.getCellManager();

                // Each side is painted, its function blocks are refreshed, and its layout is
                // prepared before the paired layout below reads rung positions from it.
                manager.paint(graphics);
                manager.refreshFunctionBlocks();
                printer.prepareLayout(graphics, formats[i]);
            }

            for (int i = 0; i < 2; i++) {
                // The joint layout runs only if at least one side has content to print; if both
                // are empty the count stays 0.
                if (!printers[i].isEmpty()) {
                    totalPages = layoutAndPaint(graphics, formats);
                    break;
                }
            }

        } else {
            for (ComparedTaskPrinter printer : printers) {
                if (printer != null) {
                    LadderCellManager manager = printer.getCellManager();

                    manager.paint(graphics);
                    manager.paintFunctionBlocks();
                }
            }
        }
        return totalPages;
    }

    /**
     * Walks both ladders together and breaks them into blocks so that matching rungs on the two
     * sides land on the same pages. It returns the larger of the two sides' page counts.
     */
    private int layoutAndPaint(Graphics2D graphics, PageFormat[] formats) {
        Dimension[] sizes = new Dimension[2];
        for (int i = 0; i < 2; i++) {
            PageFormat format = formats[i];

            sizes[i] = new Dimension();
            sizes[i].setSize(format.getImageableWidth(), format.getImageableHeight());

            // Before any blocks are laid out, each side links to its partner when both sides'
            // first highlighted rungs share the same position.
            printers[i].linkMatchingPartner();
        }
        boolean[] paintNext = new boolean[]{true, true};
        boolean[] mayHaveMore = new boolean[]{true, true};
        int[] minRungIndex = new int[]{0, 0}, maxRungIndex = new int[]{0, 0};

        while (mayHaveMore[0] || mayHaveMore[1]) {
            // A side moves on to its next printable group only after its previous group was laid
            // out, so a side that is waiting keeps its current rung range.
            for (int i = 0; i < 2; i++) { // advance each side to its next group of printable rungs
                if (paintNext[i] && mayHaveMore[i]) {
                    mayHaveMore[i] = printers[i].advance(sizes[i]);
                    int[] minMax = printers[i].getRungPositions();
                    minRungIndex[i] = minMax[0];
                    maxRungIndex[i] = minMax[1];
                    paintNext[i] = false;
                }
            }

            PrintBlock[] cellManagers = new PrintBlock[]{null, null};

            // break up each ladder into one or more pages and link them with highlighted rungs
            // we paint both sides of a page here before we move to the next page
            // we must stop this loop as soon as a highlighted rung of the variable length ladder
            // doesn't have any matching highlighted rung on the other (short) side yet
            // start out with havePaintedLastBlock assumed true, breaking gracefully if we mistakenly start with all false.
            boolean[] havePaintedLastBlock = new boolean[]{true, true};
            while ((mayHaveMore[0] || mayHaveMore[1]) && (havePaintedLastBlock[0] || havePaintedLastBlock[1])) {
                for (int i = 0; i < 2; i++) {
                    havePaintedLastBlock[i] = false;
                    // A side lays out a block when it has more rungs and its first rung position
                    // is not past the other side's last position, or when the other side is
                    // finished. For example, with the left side at positions 3 to 7 and the right
                    // side at 9 to 12, the left side lays out (3 <= 12) and the right side waits
                    // (9 > 7).
                    if ((mayHaveMore[i] && minRungIndex[i] <= maxRungIndex[1 - i]) || (!mayHaveMore[1 - i])) {
                        havePaintedLastBlock[i] = printers[i].layoutBlock(graphics, sizes[i]);
                        paintNext[i] = true;
                    }
                }

                for (int i = 0; i < 2; i++) {
                    if (havePaintedLastBlock[i]) {
                        // Alignment runs before the sizes are read, because padding and page
                        // additions change block sizes and page counts.
                        printers[i].alignRungs(sizes[i]);
                    }
                }
                int[][] sizesOfContent = new int[][]{{0, 0}, {0, 0}};
                for (int i = 0; i < 2; i++) {
                    if (havePaintedLastBlock[i]) sizesOfContent[i] = printers[i].getBlockSize();
                }
                for (int i = 0; i < 2; i++) {
                    // Both sides take the larger width and height of the two blocks, so paired
                    // blocks are painted at the same size and stay level across the page.
                    sizesOfContent[i][0] = Math.max(sizesOfContent[i][0], sizesOfContent[1 - i][0]);
                    sizesOfContent[i][1] = Math.max(sizesOfContent[i][1], sizesOfContent[1 - i][1]);
                }
                for (int i = 0; i < 2; i++) {
                    if (havePaintedLastBlock[i]) {
                        // The PrintBlock returned for each side is passed back in on the next pass
                        // of this inner loop and is reset when the outer loop starts over.
                        cellManagers[i] = printers[i].paintBlock(graphics, sizesOfContent[i], cellManagers[i], sizes[i]);
                    }
                }
            }
        }
        return Math.max(printers[0].getPageCount(), printers[1].getPageCount());
    }

    @Override
    public void reset() {
        // Zeroing the cache makes the next countPages redo the full layout.
        totalPages = 0;
        for (ComparedTaskPrinter printer : printers) {
            if (printer != null) printer.reset();
        }
    }

    /**
     * Builds the half-page format for one side. For example, an imageable width of 500 gives each
     * side 250 - 5 = 245 points, and the right side starts at x + 245 + 5 = x + 250. Height is the
     * imageable height minus the header and footer heights.
     */
    private PageFormat pageFormatFor(PageFormat base, Graphics graphics, boolean left) {
        // the spacing constant below is for a slim margin between the two printers
        // without it, table headings for left side can print a tiny bit over the right side
        int spaceForCells = 5;
        double xStart = base.getImageableX(), width = base.getImageableWidth();
        int headerHeight = header.getHeaderHeight(graphics, width);
        double yStart = base.getImageableY() + headerHeight,
                area = (width / 2) - spaceForCells,
                height = base.getImageableHeight() - headerHeight - header.getFooterHeight(graphics);
        if (!left) xStart = xStart + area + spaceForCells;
        return new PageFormats.SubPageFormat(base, xStart, yStart, area, height);
    }

    /**
     * Prints one task of the pair. It chooses which rungs to highlight from the print options and
     * the comparison results, and coordinates page breaks and rung alignment with its partner on
     * the other side.
     */
    private class ComparedTaskPrinter extends ProgramPrintSectionAlt {

        private boolean commentsMatch;
        private ComparedTaskPrinter partner;
        /**
         * Rung indexes, not positions, of rungs to print highlighted; a TreeSet keeps them sorted,
         * so the first element is the lowest index.
         */
        private Set<Integer> highlightedRungs;
        private boolean empty;

        private ComparedTaskPrinter(TaskAnalogy.ComparedTask task, boolean commentsMatch, ComparePrintSettings settings) {
            super(task, settings);


            boolean matchingOption = settings.isOptionEnabled(MATCHING_TASKS_PRINT),
                    deleteOption = settings.isOptionEnabled(MISSING_TASKS_PRINT),
                    differenceOption = settings.isOptionEnabled(DIFFERENT_TASKS_PRINT),
                    differentLogicOnly = settings.isOptionEnabled(ComparePrintSettings.PrintOption.TASK_DIFFERENCES_PRINT);

            ProjectAnalogy.AnalogyType type = task.getAnalogyType();
            // A task marked DIFFERENT whose comments match is treated as IDENTICAL only if every
            // rung matches in both its comment and its logic; the first rung that differs in
            // either keeps it DIFFERENT.
            if (type == DIFFERENT && commentsMatch) {
                type = IDENTICAL;
                for (AdcRllRung rung : rungs) {
                    TaskAnalogy.ComparedTaskRung taskRung = (TaskAnalogy.ComparedTaskRung) rung;
                    if (!(taskRung.getCommentAnalogyType() == IDENTICAL && taskRung.getAnalogyType() == IDENTICAL)) {
                        type = DIFFERENT;
                        break;
                    }
                }
            }

            this.commentsMatch = commentsMatch;
            highlightedRungs = new TreeSet<Integer>();
            // The whole task is highlighted when it is missing from the other side, identical, or
            // different, as long as the matching print option is on and different tasks are not
            // limited to their differing logic.
            if ((type == REDUNDANT && deleteOption) || (type == IDENTICAL && matchingOption) || (type == DIFFERENT && differenceOption && !differentLogicOnly)) { // highlight entire task
                for (int i = 0, count = rungs.size(); i < count; i++) highlightedRungs.add(i);
            } else if (type == DIFFERENT && differenceOption && differentLogicOnly) {
                for (int i = 0, count = rungs.size(); i < count; i++) {
                    TaskAnalogy.ComparedTaskRung rung = (TaskAnalogy.ComparedTaskRung) rungs.get(i);
                    if (!(rung.getCommentAnalogyType() == IDENTICAL && rung.getAnalogyType() == IDENTICAL)) highlightedRungs.add(i);
                }
            }

            // A side counts as empty when nothing is highlighted, unless its task comment differs
            // while differences are being printed.
            empty = (commentsMatch || !differenceOption) && highlightedRungs.isEmpty();
        }

        @Override
        protected boolean isEmpty() {
            return empty;
        }

        private void setPartner(ComparedTaskPrinter other) {
            partner = other;
        }

        @Override
        protected Collection<Integer> getHighlightedRungs() {
            return highlightedRungs;
        }

        @Override
        public boolean advance(Dimension d) {
            // Skips groups from the base class until one starts on a highlighted rung, or starts
            // on rung 0 while the comments differ so the comment difference still gets printed.
            // Returns false once the base class has no more groups.
            while (super.advance(d)) {
                int i = getFirstRung();
                if (highlightedRungs.contains(i) || (i == 0 && !commentsMatch)) return true;
            }
            return false;
        }

        int[] getRungPositions() {
            TaskAnalogy.ComparedTaskRung start = (TaskAnalogy.ComparedTaskRung) getRung(getFirstRung()),
                    stop = (TaskAnalogy.ComparedTaskRung) getRung(getLastRung());

            // Returns the comparison positions of the current group's first and last rungs, using
            // -1 where no rung is found at that index.
            return new int[]{start == null ? -1 : start.getPosition(), stop == null ? -1 : stop.getPosition()};
        }

        @Override
        protected PrintBlock createPrintBlock(int col, int minRow, int maxRow, int rowHeightSoFar, PrintBlock block, PrintBlock UINode, Dimension previousEditingSize, int[] rowHeights, int[] rowSpans, Dimension[] cellSizes, int[] highlightListHeights, int[] highlightListIds, long[] highlightListBases, int totalRowHeight, int totalRowSpan, int previousRows, Dimension maxSize) {
            // Highlighted rungs get a full block that paints their comparison colours; other rungs
            // get a minimal block built from row metrics only.
            if (highlightedRungs.contains(col))
                return new RungHighlighter(gridView, rungs, col, minRow, maxRow, rowHeightSoFar, block, UINode, previousEditingSize, rowHeights, rowSpans, cellSizes, highlightListHeights, highlightListIds, highlightListBases, totalRowHeight, totalRowSpan, previousRows, maxSize);
            else return new RungHighlighter(gridView, rowHeightSoFar, rowHeights, previousEditingSize, totalRowHeight, previousRows);
        }

        void linkMatchingPartner() {
            // Requires a non-null partner; layoutAndPaint only calls this after countPages has
            // checked that both sides exist.
            if (highlightedRungs.isEmpty() || partner.highlightedRungs.isEmpty()) return;
            // The first position comes from this side's lowest highlighted rung, while the second
            // value is the partner's lowest highlighted index, which is converted to a position
            // before the two are compared.
            int firstIndex = ((TaskAnalogy.ComparedTaskRung) getRung((Integer) highlightedRungs.toArray()[0])).getPosition(),
                    secondIndex = (Integer) partner.highlightedRungs.toArray()[0];
            if (firstIndex == ((TaskAnalogy.ComparedTaskRung) partner.getRung(secondIndex)).getPosition()) {
                super.linkTo(partner);
            }
        }

        void alignRungs(Dimension size) {
            if (partner != null) {
                // Blank pages are added until this side has as many pages as its partner. Blocks
                // are aligned horizontally only when both sides end up on the same page.
                int startPage = getPageCount(), endPage = partner.getPageCount();
                while (startPage < endPage) {
                    addPage(true);
                    startPage++;
                }
                if (startPage == endPage) alignWith(partner, size.width);
                int startRung = getFirstRung(), endRung = getLastRung();

                int partnerRung = partner.getFirstRung(), partnerEnd = partner.getLastRung();
                // Walks both rung ranges in order of position. For each rung on this side, every
                // partner rung at a lower position gets a padding gap and a partner rung at the
                // same position is matched. For example, with positions 2 and 5 here and 1, 2, 4,
                // 5 on the partner: 1 is padded, 2 is matched, 4 is padded, 5 is matched.
                while (startRung <= endRung) {
                    int startPos = ((TaskAnalogy.ComparedTaskRung) getRung(startRung)).getPosition();
                    int partnerPos;
                    while (partnerRung <= partnerEnd && startPos >= (partnerPos = ((TaskAnalogy.ComparedTaskRung) partner.getRung(partnerRung)).getPosition())) {
                        if (startPos > partnerPos) padRung(startRung, partner, partnerRung);
                        else matchRung(startRung, partner, partnerRung);
                        partnerRung++;
                    }
                    startRung++;
                }
            }
        }

        /**
         * Block that paints comparison colours behind a task's content, rungs, labels and cells,
         * using each element's analogy type.
         */
        private class RungHighlighter extends PrintBlock {

            private RungHighlighter(LadderCellManager CELL_MANAGER, List<AdcRllRung> rungs, int col, int minRow, int maxRow, int rowHeightSoFar, PrintBlock block, PrintBlock UINode, Dimension previousEditingSize, int[] rowHeights, int[] rowSpans, Dimension[] cellSizes, int[] highlightListHeights, int[] highlightListIds, long[] highlightListBases, int totalRowHeight, int totalRowSpan, int previousRows, Dimension maxSize) {
                super(CELL_MANAGER, rungs, col, minRow, maxRow, rowHeightSoFar, block, UINode, previousEditingSize, rowHeights, rowSpans, cellSizes, highlightListHeights, highlightListIds, highlightListBases, totalRowHeight, totalRowSpan, previousRows, maxSize);
            }

            private RungHighlighter(LadderCellManager CELL_MANAGER, int rowHeightSoFar, int[] rowHeights, Dimension previousEditingSize, int totalRowHeight, int previousRows) {
                super(CELL_MANAGER, rowHeightSoFar, rowHeights, previousEditingSize, totalRowHeight, previousRows);
            }

            @Override
            protected void paintContent(Graphics2D graphics, Rectangle contentArea) {
                // When the task comments differ, the whole content area is filled with the
                // DIFFERENT colour.
                if (!commentsMatch)
                    DIFFERENT.fillRect(graphics, contentArea.x, contentArea.y, contentArea.width, contentArea.height);
            }

            @Override
            protected void paintRung(Graphics2D graphics, AdcRllRung rung, Rectangle rungArea) {
                TaskAnalogy.ComparedTaskRung compareRung = (TaskAnalogy.ComparedTaskRung) rung;
                // A rung area is filled only when its comment differs; otherwise it is left
                // unpainted.
                if (compareRung.getCommentAnalogyType() == DIFFERENT)
                    compareRung.getCommentAnalogyType().fillRect(graphics, rungArea.x, rungArea.y, rungArea.width, rungArea.height);
            }

            @Override
            protected void paintLabel(Graphics2D graphics, AdcRllRung rung, Rectangle labelArea) {
                ((TaskAnalogy.ComparedTaskRung) rung).getAnalogyType().fillRect(graphics, labelArea.x, labelArea.y, labelArea.width, labelArea.height);
            }

            /**
             * Fills a cell with its element's analogy colour. Empty cells are skipped, and so are
             * null instructions unless they are control elements.
             */
            @Override
            protected void paintCell(Graphics2D graphics, AdcRllRung rung, int column, Rectangle cellArea) {
                TaskAnalogy.ComparedTaskElement compareElement = (TaskAnalogy.ComparedTaskElement) ((TaskAnalogy.ComparedTaskRung) rung).getElement(column);

                if (compareElement == null || !(compareElement.isControlElement() || !compareElement.isNullInstruction())) return;

                compareElement.getAnalogyType().fillRect(graphics, cellArea.x, cellArea.y, cellArea.width, cellArea.height);
            }
        }
    }
}
