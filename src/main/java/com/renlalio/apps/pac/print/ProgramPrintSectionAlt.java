/*
 * Prints a ladder program in the alternate layout: rung by rung down the pages instead of as a
 * grid of pages. Each rung block (a rung and its subrungs) is a group; a group too wide for the
 * page is wrapped, its further column bands following below it with the rung numbers marked as
 * continued. A group goes on the next page when it does not fit on the current one.
 *
 * The layout runs in steps that a printer of two programs side by side can drive for both at
 * once: advance moves to the next group, layoutBlock to its next column band, getBlockSize tells
 * the band's size and paintBlock places it on the page. Between these steps rungs can be padded or
 * matched in height to rungs of a partner printer, pages added and the place of the next block
 * levelled with the partner's, so that matching rungs of the two programs print side by side.
 * Sizes given to the steps are in page points; blocks are measured in ladder pixels.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.ProgramSource;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProgramPrintSectionAlt extends ProgramPrintSection {

    /**
     * The space left between two blocks on a page.
     */
    private static final int BLOCK_GAP = 6;

    private int firstRung = -1;
    private int lastRung = -1;
    private List<int[]> groupBands;
    private int nextBand;
    private int[] currentBand;
    /**
     * Where the next block goes on the last page, in ladder pixels.
     */
    private int cursorY;
    private ProgramPrintSectionAlt partner;
    /**
     * The rung pairs already padded or matched, so a group printed in several bands is aligned
     * once.
     */
    private final Set<String> aligned = new HashSet<>();

    public ProgramPrintSectionAlt(ProgramSource source, PrintContext context, String projectName, String logo) {
        super(source, context, projectName, logo);
    }

    protected ProgramPrintSectionAlt(ProgramSource source, PrintContext context) {
        super(source, context);
    }

    /**
     * The rows to print highlighted by a subclass; null when nothing is highlighted.
     */
    protected Collection<Integer> getHighlightedRungs() {
        return null;
    }

    @Override
    public void prepareLayout(Graphics2D graphics, java.awt.print.PageFormat format) {
        super.prepareLayout(graphics, format);
        firstRung = -1;
        lastRung = -1;
        groupBands = null;
        currentBand = null;
        cursorY = 0;
        aligned.clear();
    }

    @Override
    protected void layoutPages() {
        Dimension size = new Dimension((int) (pageSize.width * scale()), (int) (pageSize.height * scale()));
        while (advance(size)) {
            PrintBlock previous = null;
            while (layoutBlock(null, size)) {
                previous = paintBlock(null, getBlockSize(), previous, size);
            }
        }
    }

    private double scale() {
        double scale = context.getPrintScale();
        return scale > 0 ? scale : 1.0;
    }

    private Dimension toPixels(Dimension size) {
        return new Dimension((int) (size.width / scale()), (int) (size.height / scale()));
    }

    public int getFirstRung() {
        return firstRung;
    }

    public int getLastRung() {
        return lastRung;
    }

    /**
     * Moves on to the next rung block.
     *
     * @return false when there is none
     */
    public boolean advance(Dimension size) {
        int start = lastRung + 1;
        if (start >= rungs.size()) {
            return false;
        }
        int end = start;
        while (end + 1 < rungs.size() && rungs.get(end + 1).isSubRung()) {
            ++end;
        }
        firstRung = start;
        lastRung = end;
        groupBands = columnBands(toPixels(size).width - labelAreaWidth);
        nextBand = 0;
        currentBand = null;
        return true;
    }

    /**
     * Takes the next column band of the current group.
     *
     * @return false when the group has been laid out
     */
    public boolean layoutBlock(Graphics2D g, Dimension size) {
        if (groupBands == null || nextBand >= groupBands.size()) {
            return false;
        }
        currentBand = groupBands.get(nextBand++);
        return true;
    }

    private PrintBlock buildBlock(Dimension pagePixels) {
        return createPrintBlock(firstRung, lastRung, currentBand[0], currentBand[1], null, null, commentSizeFor(firstRung), colWidths,
                rowGaps, rungSizes, rowBottoms, rowOffsets, spanInfo, labelAreaWidth, 0, stripHeight, pagePixels);
    }

    /**
     * The width and height, in ladder pixels, of the band just laid out.
     */
    public int[] getBlockSize() {
        if (currentBand == null) {
            return new int[] {0, 0};
        }
        Dimension size = buildBlock(pageSize).getPrintSize();
        return new int[] {size.width, size.height};
    }

    /**
     * Places the band just laid out at the next free place, on a new page when it does not fit
     * on the current one.
     *
     * @param contentSize the width and height the block takes, at least its own size
     * @param previous the block placed before it for the same group, or null
     * @return the block placed
     */
    public PrintBlock paintBlock(Graphics2D g, int[] contentSize, PrintBlock previous, Dimension size) {
        Dimension pagePixels = toPixels(size);
        PrintBlock block = buildBlock(pagePixels);
        int height = Math.max(contentSize[1], block.getPrintSize().height);
        if (pages.isEmpty()) {
            addPage(false);
        }
        if (partner != null && partner.getPageCount() == getPageCount()) {
            cursorY = Math.max(cursorY, partner.cursorY);
        }
        if (cursorY > 0 && cursorY + height > pagePixels.height) {
            addPage(false);
        }
        pages.get(pages.size() - 1).add(new Placement(block, 0, cursorY));
        cursorY += height + BLOCK_GAP;
        return block;
    }

    /**
     * Starts a new page; a blank page is one left empty to keep in step with a partner.
     */
    public void addPage(boolean blank) {
        pages.add(new ArrayList<>());
        cursorY = 0;
    }

    /**
     * Lets the next blocks of this printer and the other start level on the page.
     */
    public void alignWith(ProgramPrintSectionAlt other, int width) {
        int y = Math.max(cursorY, other.cursorY);
        cursorY = y;
        other.cursorY = y;
    }

    /**
     * Links two printers whose blocks are kept level from now on.
     */
    public void linkTo(ProgramPrintSectionAlt other) {
        partner = other;
        other.partner = this;
    }

    /**
     * Leaves room above the rung for a rung of the other printer that this one has no match for.
     */
    public void padRung(int rung, ProgramPrintSectionAlt other, int otherRung) {
        if (aligned.add("pad " + rung + " " + otherRung)) {
            rowGaps[rung] += other.rowHeight(otherRung);
        }
    }

    /**
     * Gives a rung and its match in the other printer the same height.
     */
    public void matchRung(int rung, ProgramPrintSectionAlt other, int otherRung) {
        if (aligned.add("match " + rung + " " + otherRung)) {
            int height = Math.max(rowHeight(rung), other.rowHeight(otherRung));
            rowBottoms[rung] += height - rowHeight(rung);
            other.rowBottoms[otherRung] += height - other.rowHeight(otherRung);
        }
    }
}
