/*
 * Lays out and paints one page-sized window of a printed ladder program: a range of rungs (rows)
 * and grid columns, plus a rung-label area on the left and a column-number strip above the grid.
 * Each block copies the row and column sizes it covers and sums them into fullSize. It then sets
 * bounds to the part that fits the page. When content is larger than the page, getSpillOverIndices
 * tells the next block to the right or below to resume at the same row or column with a pixel
 * offset. paintAll draws the background, labels, program comment and rungs through the shared
 * LadderCellManager, and subclasses fill in the paint hooks.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.LadderCellManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings.Alignment;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a rectangular section of a printed ladder program to fit a printed page.
 */
public class PrintBlock {

	protected LadderCellManager gridView;
	private int startRow; //Row index in program of the first rung on the page
	private int endRow; //Row index of last rung on page
	private int startCol; //Column index in program of first element column on page
	private int endCol; //Column index of last element column on page
	/**
	 * Area for the program comment at the top of the program; layout only counts its height when
	 * it exceeds 4 pixels.
	 */
	private Dimension commentSize;
	private int gutterWidth; //Total width of element columns hidden to the left of the page
	private int restWidth; //Total width of element columns after the first one on the page
	private int firstColWidth; //Width of the first element column on the page
	private int[] colWidths;  //Widths of all columns on the page
	/**
	 * Vertical gap above each rung, indexed by program row; it is zero outside the block or when
	 * no gaps were supplied.
	 */
	private int[] rowGaps;
	/**
	 * Space reserved above each rung's elements for its rung comment, indexed by program row.
	 */
	private Dimension[] rungSizes;
	private int[] rowBottoms; //The heights below each rung within block layout
	private int[] rowOffsets; //Row y alignment offsets based on branch depth
	private long[] spanInfo; //Column (high 32 bits) and height (low 32 bits) of a terminal element per row
	private int headerHeight = 0;
	private int labelAreaWidth = 0;//Width of left side area reserved for rung numbers and disabled rung indicators
	private int footerHeight = 0;//Height of the area reserved for column numbers
	private List<AdcRllRung> rungs;
	/**
	 * Width and height of everything the block covers before clipping to the page; bounds is a
	 * window into this area.
	 */
	private Dimension fullSize;
	/**
	 * The part of the content that is printed: x and y are the offsets where this page starts
	 * inside fullSize, and width and height are clipped to the page.
	 */
	private Rectangle bounds;
	/**
	 * One rectangle per rung, built by layoutRungs and tested by isEmpty.
	 */
	private List<Rectangle> cellBounds;

	/**
	 * Placeholder with no grid view, so paintAll does nothing and isEmpty returns true because
	 * there is no comment size.
	 */
	PrintBlock(int printWidth, int printHeight) {
		bounds = new Rectangle(0, 0, printWidth, printHeight);
	}
	
	/**
	 * Block holding only the program comment across columns 0 to endCol: an endRow of -1 makes
	 * every row loop empty, and bounds equal the comment size.
	 */
	protected PrintBlock(LadderCellManager gridView, int endCol, int[] colWidths, Dimension commnentSize, int labelAreaWidth, int footerHeight) {
		this.gridView = gridView;
		endRow = -1;
		this.endCol = endCol;
		int cols = endCol + 1;
		this.colWidths = new int[cols];
		System.arraycopy(colWidths, 0, this.colWidths, 0, cols);
		this.commentSize = new Dimension(commnentSize);
		this.labelAreaWidth = labelAreaWidth;
		firstColWidth = colWidths[0];
		this.footerHeight = footerHeight;
		fullSize = new Dimension(commnentSize);
		bounds = new Rectangle(0, 0, commnentSize.width, commnentSize.height);
		restWidth = bounds.width - firstColWidth;
	}

	/**
	 * Uses the given start row and column and takes only the pixel offsets from the neighbors;
	 * restWidth is set after initialize has clipped the bounds.
	 */
	protected PrintBlock(LadderCellManager gridView, List<AdcRllRung> rungs, int startRow, int endRow, int startCol, int endCol,
			PrintBlock topNeighbor, PrintBlock leftNeighbor, Dimension commentSize, int[] colWidths, int[] rowGaps, Dimension[] rungSizes, int[] rowBottoms, int[] rowOffsets, long[] spanInfo, int topAreaWidth, int headerHeight, int footerHeight, Dimension gridSize) {
		int[] limits = computeStartAndSpill(topNeighbor, leftNeighbor);
		
		initialize(gridView, rungs, startRow, endRow, startCol, endCol, limits[2], limits[3], commentSize, colWidths, rowGaps, rungSizes, rowBottoms, rowOffsets, spanInfo, topAreaWidth, headerHeight, footerHeight, gridSize);
		restWidth = bounds.width - firstColWidth;
	}

	/**
	 * Takes its start row and column from the neighbors and has no row gaps or header; restWidth
	 * is the sum of all element columns past column 0, set before initialize runs.
	 */
	PrintBlock(LadderCellManager gridView, List<AdcRllRung> rungs, int endRow, int endCol, PrintBlock topNeighbor, PrintBlock leftNeighbor, Dimension commentSize, int[] colWidths, Dimension[] rungSizes, int[] rowBottoms, int[] rowOffsets, long[] spanInfo, int labelAreaWidth, int footerHeight, Dimension gridSize) {
		for (int c = 1; c < colWidths.length; c++) {
			restWidth += colWidths[c];
		}
		int[] limits = computeStartAndSpill(topNeighbor, leftNeighbor);
		
		initialize(gridView, rungs, limits[0], endRow, limits[1], endCol, limits[2], limits[3], commentSize, colWidths, null, rungSizes, rowBottoms, rowOffsets, spanInfo, labelAreaWidth, 0, footerHeight, gridSize);
	}	

	/**
	 * Returns start row, start column, x offset and y offset, in that order. Normally a left
	 * neighbor hands over the column after its last one. If the neighbor spilled past the page
	 * width, this block restarts at the neighbor's start column, and x resumes where the
	 * neighbor's window ended. A top neighbor works the same way for rows and y.
	 */
	private int[] computeStartAndSpill(PrintBlock topNeighbor, PrintBlock leftNeighbor) {
		int printBlockStartRow = 0;
		int printBlockStartCol = 0;
		int startRowYSpillOver = 0;
		int startColXSpillOver = 0;
		if (leftNeighbor != null) {
			printBlockStartCol = leftNeighbor.getEndCol() + 1;
			int[] indeces = leftNeighbor.getSpillOverIndices();
			if (indeces[1] >= 0) {//There is spilled over elements
				printBlockStartCol = indeces[1];
				startColXSpillOver = indeces[2];				
			}
		}
		if (topNeighbor != null) {
			printBlockStartRow = topNeighbor.getEndRow() + 1;
			int[] indeces = topNeighbor.getSpillOverIndices();
			if (indeces[0] >= 0) {//There is spilled over elements
				printBlockStartRow = indeces[0];
				startRowYSpillOver = indeces[3];
			}
		}
		return new int[] { printBlockStartRow, printBlockStartCol, startColXSpillOver, startRowYSpillOver };
	}

	private void initialize(LadderCellManager gridView, List<AdcRllRung> rungs, int startRow, int endRow, int startCol, int endCol, int startX, int startY, Dimension commentSize, int[] colWidths, int[] rowGaps, Dimension[] rungSizes, int[] rowBottoms, int[] rowOffsets, long[] spanInfo, int labelAreaWidth, int headerHeight, int footerHeight, Dimension gridSize) {
		this.gridView = gridView;
		this.rungs = rungs;
		this.startRow = startRow;
		this.endRow = endRow;
		this.startCol = startCol;
		this.endCol = endCol;
		this.labelAreaWidth =labelAreaWidth;
		firstColWidth = colWidths[0];
		gutterWidth = 0;
		// Column 0 is left out because its width is kept separately as firstColWidth.
		for (int c = 1; c < startCol; c++) {//Compute the total width of element columns before the first one on the page
			gutterWidth += colWidths[c];
		}
		int cols = endCol + 1;
		int visibleColCount = cols - startCol;
		// Arrays stay indexed by program column and row: they are sized to end+1 but only the
		// visible range is copied. Entries before the start therefore stay zero or null, and sums
		// over a whole array count only visible columns or rows.
		this.colWidths = new int[cols];
		System.arraycopy(colWidths, startCol, this.colWidths, startCol, visibleColCount);
		int rows = endRow + 1;
		int visibleRowCount = rows - startRow;
		this.commentSize = new Dimension(commentSize);
		this.rowGaps = new int[rows];
		if (rowGaps != null) {
			System.arraycopy(rowGaps, startRow, this.rowGaps, startRow, visibleRowCount);
		}
		this.rungSizes = new Dimension[rows];
		System.arraycopy(rungSizes, startRow, this.rungSizes, startRow, visibleRowCount);
		this.rowBottoms = new int[rows];
		System.arraycopy(rowBottoms, startRow, this.rowBottoms, startRow, visibleRowCount);
		this.rowOffsets = new int[rows];
		System.arraycopy(rowOffsets, startRow, this.rowOffsets, startRow, visibleRowCount);
		this.spanInfo = new long[rows];
		System.arraycopy(spanInfo, startRow, this.spanInfo, startRow, visibleRowCount);
		int fullWidth = 0;//Compute the full width of the visible columns
		for (int width : this.colWidths) {
			fullWidth += width;
		}
		int pieceHeight = startRow == 0 ? commentSize.height : 0; //Only the first block accounts for the program comment
		int fullHeight = pieceHeight; //Full height, using terminal heights where present
		for (int r = startRow; r <= endRow ; r++) {
			pieceHeight += this.rowGaps[r] + this.rowBottoms[r] + this.rungSizes[r].height;
			long info = this.spanInfo[r];
			// When the high 32 bits of spanInfo hold a column (not negative), the low 32 bits
			// replace the row's bottom height in fullHeight; pieceHeight always uses rowBottoms.
			int rungHeight = (int)(info >> 32) < 0 ? this.rowBottoms[r] : (int)info;
			fullHeight += this.rowGaps[r] + rungHeight + this.rungSizes[r].height;
		}
		fullSize = new Dimension(fullWidth, fullHeight);
		// The window starts at the spill-over offsets from the neighbors: content 1000 pixels wide
		// resumed at x 600 gets width 400 before fitToViewport clips it.
		bounds = new Rectangle(startX, startY, fullWidth - startX, pieceHeight - startY);
		fitToViewport(headerHeight, footerHeight, gridSize);
		layoutRungs();
	}

	/**
	 * Clips only width and height, to the space left after the label area, header and footer. The
	 * x and y offsets are kept, so the clipped remainder becomes spill-over for the next block.
	 */
	final void fitToViewport(int headerHeight, int footerHeight, Dimension gridSize) {
		this.headerHeight = headerHeight;
		this.footerHeight = footerHeight;
		bounds.width = Math.min(bounds.width, gridSize.width - labelAreaWidth);
		bounds.height = Math.min(bounds.height, gridSize.height - headerHeight - footerHeight);
	}

	/**
	 * Computes the rectangle each rung occupies and stores it in cellBounds; each rung's top
	 * follows from the gaps and bottom heights of the rows before it. It also activates every cell
	 * of the block in the grid view.
	 */
	private void layoutRungs() {
		cellBounds = new ArrayList<>();
		int preceedingRungHeight = (this.commentSize.height > 4 ? this.commentSize.height : 0); //Program comment height, added to the first rung only
		// Offset of the last terminal seen; it carries across rows and serves as the width of a
		// NULL instruction at a rung's last programmed position.
		int errRungLastConstCol = 0;
		int currRungY = 0;
		for (int row = startRow; row <= endRow; row++) {
			
			AdcRllRung rung = rungs.get(row);
			int currRungWidth = 0;
			int currRungMidCriticalY = this.rowGaps[row];
			int preceedingRungCritialSpan = 0;
			int preceedingRungHeight2 = 0;
			int lastConstCol = rung.getLastProgrammedElementPosition();
			
			// First pass sums the rung width. Before the last programmed element it adds column
			// widths; at and beyond that element it adds the cell offset from the grid view
			// instead.
			for (int col = this.startCol; col <= this.endCol; col++) {
				
				int x = this.gridView.getCellOffset(row, col);
				int width = this.colWidths[col];
				int currElemCol = col - 1; //Column of element being laid out
				
				if (currElemCol == lastConstCol) {
					
					AdcInstruction inst = rung.getInstruction(currElemCol);
					
					if (inst instanceof AdcInst_NULL) {
						width = errRungLastConstCol;
					}
					else if (inst != null && inst.isTerminal()) {
						
						errRungLastConstCol = x;
						width = x;
						// spanInfo packs a column in the high 32 bits and a height in the low 32
						// bits; when that column is this one, the terminal's height becomes a
						// minimum for the rung height.
						long spanSpec = this.spanInfo[row];
						int errCol = (int)(spanSpec >> 32);
						if (errCol == currElemCol) {
							preceedingRungCritialSpan = (int)spanSpec;
							
						}
					}
				}
				else if (currElemCol > lastConstCol) {
					width = x;
				}
				currRungWidth += width;
			}
			// Second pass finds the rung height from each cell's element height and Y offset, with
			// elemY pushing an element down by the largest offset seen so far. With an earlier
			// offset of 8 and an element offset of 5, elemY is 8. With no earlier offset and an
			// element offset of 5, elemY is the current height plus 5.
			for (int col = this.startCol; col <= this.endCol; col++) {
				//Compute required cell gap
				int[] elemDimensions = this.gridView.getCellBounds(row, col, this.colWidths[col]);//Element height and Y offset necessary to draw it on the row
				int elementHeight = elemDimensions[0];
				int elemOffset = elemDimensions[1];
				this.gridView.activateCell(row, col);

				int elemYOffsetAddition = preceedingRungHeight2 - elemOffset;
				int elemY = elemYOffsetAddition > 0 ? elemOffset + elemYOffsetAddition : currRungMidCriticalY - elemYOffsetAddition;
				currRungMidCriticalY = Math.max(Math.max(currRungMidCriticalY, elementHeight), elemY);
				preceedingRungHeight2 = Math.max(preceedingRungHeight2, elemOffset);
			}
			int currRungHeight =  Math.max(currRungMidCriticalY, preceedingRungCritialSpan);
			GridRenderer appContext = this.gridView.getViewModel();
				
			// Only the first rung of the block absorbs the program comment height; it is cleared
			// afterwards.
			currRungHeight += preceedingRungHeight;
			preceedingRungHeight = 0;
			// Width is at least what the program comment and rung comment need beyond the columns
			// hidden on the left.
			int currRungWidth2 = Math.max(Math.max(currRungWidth, this.commentSize.width - this.gutterWidth), this.rungSizes[row].width - this.gutterWidth);
			//In editable mode a rung comment extends the rung height, otherwise it moves the rung down
			int rungYOffset = currRungY + this.rowGaps[row];
			if (appContext.isEditable() && !rung.getComment().isEmpty()) {
				currRungHeight += this.rungSizes[row].height;
			}
			else {
				rungYOffset += this.rungSizes[row].height;
			}
			// The rectangle is raised by the largest element offset and shifted by the row's
			// alignment offset.
			this.cellBounds.add(new Rectangle(0, rungYOffset + this.rowOffsets[row] - preceedingRungHeight2, currRungWidth2, currRungHeight));//Remember each rung bounds
			// The next rung starts below this rung's gap, comment shift and bottom height.
			currRungY = rungYOffset + this.rowBottoms[row];
		}
	}

	/**
	 * Tells the neighbor to the right or below where to resume, as {row, col, x, y}; row or col is
	 * -1 when nothing spills that way. The resume offset is this window's far edge: fullSize.width
	 * 1000 with bounds.x 0 and width 600 gives col = startCol and x = 600.
	 */
	int[] getSpillOverIndices() {
		int refRow = -1;
		int refCol = -1;
		int columnXSpillOver = 0;
		int rowYSpillOver = 0;
		int spilledOutWidth = fullSize.width - bounds.x - bounds.width;
		if (spilledOutWidth > 0) {
			refCol = startCol; //Spilled out of the page width
			columnXSpillOver = fullSize.width - spilledOutWidth;
		}
		int spilledOutHeight = fullSize.height - bounds.y - bounds.height;
		if (spilledOutHeight > 0) {//Spilled out of the page height
			refRow = startRow;
			rowYSpillOver = fullSize.height - spilledOutHeight;
		}
		return new int[] { refRow, refCol, columnXSpillOver, rowYSpillOver };
	}

	int getEndRow() {
		return endRow;
	}
	
	int getStartCol() {
		return startCol;
	}
	
	int getEndCol() {
		return endCol;
	}
	
	/**
	 * The block prints something if it starts at column 0 and its window touches the rung-number
	 * area, or if any rung rectangle meets the window. Otherwise it counts as empty unless a
	 * program comment taller than 4 pixels is present.
	 */
	boolean isEmpty() {
		if (colWidths != null) {
			Rectangle labelRect = new Rectangle(0, 0, labelAreaWidth + colWidths[0], fullSize.height);
			if (startCol == 0 && bounds.intersects(labelRect)) {
				return false;
			}
			if (cellBounds != null) {
				for (Rectangle cellRect : cellBounds) {
					if (bounds.intersects(cellRect)) {
						return false;
					}
				}
			}
		}
		return commentSize == null || commentSize.height <= 4;
	}

	/**
	 * True while the given cell is not the block's last one. On the last row it also stays true
	 * while the window's right edge falls short of the full width, meaning content still spills to
	 * the right.
	 */
	boolean hasMoreCells(int rowIndex, int colIndex) {
		return rowIndex < endRow || colIndex != endCol || rowIndex == endRow && (bounds.x + bounds.width) - fullSize.width < 0;
	}
	
	/**
	 * Page size needed: the clipped window plus the label area on the left and the header and
	 * column-number strip above.
	 */
	Dimension getPrintSize() {
		return new Dimension(bounds.width + labelAreaWidth, bounds.height + footerHeight + headerHeight);
	}
	
	int[] getRowGaps() {
		return rowGaps;
	}
	
	int[] getRowBottoms() {
		return rowBottoms;
	}
	
	int[] getRowOffsets() {
		return rowOffsets;
	}
	
	int getColumnWidth(int col) {
		if (col >= startCol && col <= endCol) {
			return colWidths[col];
		}
		return 0;
	}
	
	/**
	 * Rung-comment space plus bottom height for a row in the block, or 0 outside it; callers skip
	 * rows that get 0.
	 */
	int getRungHeight(int row) {
		if (row >= startRow && row <= endRow) {
			return rungSizes[row].height + this.rowBottoms[row];
		}
		return 0;
	}
	
	/**
	 * Unclipped height of the rows plus header, program comment and footer; unlike initialize, it
	 * counts the comment whatever the start row.
	 */
	int getHeight() {
		int height = headerHeight + commentSize.height + footerHeight;
		for (int r = startRow; r <= endRow ; r++) {
			height += rowGaps[r] + rungSizes[r].height + rowBottoms[r];
		}
		
		return height;
	}

	/**
	 * Empty hooks for subclasses. paintContent gets the program comment area, paintRung the rung
	 * comment area, paintLabel the label area below the rung comment, and paintCell one element's
	 * rectangle, each in the coordinates of the graphics passed in.
	 */
	protected void paintContent(Graphics2D g, Rectangle bounds) {
	}


	protected void paintRung(Graphics2D g, AdcRllRung rung, Rectangle bounds) {
	}

	protected void paintLabel(Graphics2D g, AdcRllRung rung, Rectangle bounds) {
	}

	protected void paintCell(Graphics2D g, AdcRllRung rung, int col, Rectangle bounds) {
	}

	/**
	 * Element, comment and rung-comment fonts are the base, selected and error style fonts, each
	 * scaled by the renderer's scale.
	 */
	private Font getElementFont() {
		GridRenderer appContext = this.gridView.getViewModel();
		Font font = appContext.getBaseStyle().font;
		font = font.deriveFont((float)(font.getSize2D()*appContext.getScale()));
		
		return font;
	}
	
	/**
	 * The view model must be a PrintContext here, or the cast throws ClassCastException.
	 */
	private Font getLabelFont() {
		PrintContext appContext = (PrintContext)this.gridView.getViewModel();
		
		return appContext.getLabelFont();
	}

	private Font getCommentFont() {
		GridRenderer appContext = this.gridView.getViewModel();
		Font font = appContext.getSelectedStyle().font;
		font = font.deriveFont((float)(font.getSize2D()*appContext.getScale()));
		
		return font;
	}

	private Font getRungCommentFont() {
		GridRenderer appContext = this.gridView.getViewModel();
		Font font = appContext.getErrorStyle().font;
		font = font.deriveFont((float)(font.getSize2D()*appContext.getScale()));
		
		return font;
	}
	
	private void drawLabels() { //paints column numbers, then rung labels
		Graphics2D g = this.gridView.getGraphics();
		Font font = this.getLabelFont();
		FontMetrics fm = g.getFontMetrics(font);
		g.setFont(font);
		g.setColor(Color.black);
		
		if (footerHeight > 0) {//Draw column numbers
			
			// The column-number strip lies below the header and right of the label area; shifting
			// by -bounds.x scrolls it with the grid window.
			Graphics2D gColNum = (Graphics2D)g.create(labelAreaWidth, headerHeight, bounds.width, footerHeight);
			gColNum.translate(-bounds.x, 0);
			int currX = this.colWidths[0];
			int h = fm.getAscent();
			for (int col = this.startCol; col <= this.endCol; col++) {
				// Each element spans an odd column and the even column after it. Odd column c is
				// therefore numbered (c+1)/2 and centered over both: column 3 is labeled 2 over
				// colWidths[3] + colWidths[4].
				if ((col & 1) != 0) {
					String str = String.valueOf((col+1)/2);
					int w = this.colWidths[col] + this.colWidths[col + 1];
					gColNum.drawString(str, currX + (w/2 - fm.stringWidth(str)/2), h);
					currX += w;
				}
			}
			gColNum.dispose();
		}
		// Rung labels are clipped to the left area below the header and column strip, and shifted
		// by -bounds.y to follow the grid window.
		Graphics2D gLabels = (Graphics2D)g.create(0, footerHeight + headerHeight, labelAreaWidth, bounds.height);
		gLabels.translate(0, -bounds.y);
		int currY = this.commentSize.height;
		int currY2 = this.commentSize.height;
		Font subFnt = font;
		Font subFnt2 = font;
		FontMetrics subFm = fm;
			
		// On pages starting right of column 0, the number is italic and underlined and is followed
		// by a bold '>' two points larger.
		if (this.startCol > 0) {
			subFnt = font.deriveFont(Font.ITALIC);
			subFnt2 = font.deriveFont(Font.BOLD, subFnt.getSize2D() + 2);
			subFm = gLabels.getFontMetrics(subFnt2);
		}

		for (int row = startRow; row <= endRow ; row++) {
			int height = getRungHeight(row);
			if (height > 0) {
				AdcRllRung rung = this.rungs.get(row);
				StringBuilder sb = new StringBuilder();
				// Rung numbers print one-based, with the sub-rung number after a dot: rung index 4
				// with sub-rung 2 prints 5.2.
				sb.append(rung.getRungNumber() + 1);
				if (rung.isSubRung()) {
					sb.append(".");
					sb.append(rung.getSubRungNumber());
				}
				Dimension rungHintSize = this.rungSizes[row];
				String number = sb.toString();
				// The baseline sits below the rung's gap, its comment space and its alignment
				// offset.
				int baseLineY = currY + this.rowGaps[row] + rungHintSize.height + this.rowOffsets[row];
				int numberY = baseLineY + fm.getDescent();
				gLabels.setFont(subFnt);
				gLabels.drawString(number, 0, numberY);
				if (this.startCol > 0) {
					int labelWidth = fm.stringWidth(number);
					int lineY = numberY + 1;
					gLabels.drawLine(0, lineY, labelWidth, lineY);
					int startX = labelWidth + fm.stringWidth(" ") ;
					int labelY  = baseLineY + subFm.getDescent();
					gLabels.setFont(subFnt2);
					gLabels.drawString(">", startX, labelY);
				}
				int localHeight = height - rungHintSize.height;
				paintLabel(gLabels, rung, new Rectangle(0, currY2 + rungHintSize.height, labelAreaWidth, localHeight));
				currY2 = currY2 + rungHintSize.height + localHeight;
				currY += height;
			}
		}
		gLabels.dispose();
	}
	
	/**
	 * Wraps text to targetSize.width and bottom-aligns the lines within targetSize.height: height
	 * 40, line height 12 and two lines put the first baseline 16 pixels plus the ascent below y.
	 * The graphics is shifted left by alignWidth while drawing so text lines up with what earlier
	 * pages printed, then shifted back.
	 */
	private void drawWrappedText(Graphics2D g, int x, int y, int wrappedWidth, int alignWidth, String text, Font font, Color color, Dimension targetSize, Alignment alignment) {
		g.setFont(font);
		g.setColor(color);
		FontMetrics fm = g.getFontMetrics();
		int lineHeight = fm.getHeight();
		@SuppressWarnings("unchecked")
		List<String> lines = AdcSwingUtil.wrapText(text, targetSize.width, fm);
		int currY = y + targetSize.height - lineHeight*lines.size() + fm.getAscent();
		g.translate(-alignWidth, 0);
		for (String line : lines) {
			int xAdd = AdcSwingUtil.alignOffset(line, fm, wrappedWidth, alignment);
			g.drawString(line, x + xAdd, currY);
			currY += lineHeight;
		}
		g.translate(alignWidth, 0);
	}
	
	/**
	 * Fills the column-number strip and the label area (lighter on continuation pages), then
	 * shades each disabled rung across the full content width; starting at -bounds.x keeps the
	 * shading aligned with the grid window.
	 */
	private void drawBackground() {
		Graphics g = this.gridView.getGraphics();
		g.setColor(new Color(240, 240, 240));
		if (footerHeight > 0) {
			g.fillRect(labelAreaWidth, headerHeight, bounds.width, footerHeight);
		}
		if (startCol > 0) {
			g.setColor(new Color(248, 248, 248));
		}
		g.fillRect(0, footerHeight + headerHeight, labelAreaWidth, bounds.height);
		Graphics gBackground = g.create(0, footerHeight + headerHeight, labelAreaWidth + bounds.width, bounds.height);
		int rowY = this.commentSize.height - bounds.y;
		gBackground.setColor(new Color(212, 212, 212));
		for (int row = startRow; row <= endRow ; row++) {
			AdcRllRung rung = this.rungs.get(row);
			int height = getRungHeight(row);
			if (rung.getDisabled()) {
				gBackground.fillRect(-bounds.x, rowY + this.rowGaps[row], fullSize.width + labelAreaWidth, height);
			}
			rowY += height;
		}
		gBackground.dispose();
	}
	
	/**
	 * Paints one rung from startY and returns where the next rung starts, which is startY plus the
	 * row gap plus height.
	 */
	private int drawRung(int rowIndex, int startY, int height) {
		Graphics2D g = this.gridView.getGraphics();
		g.setColor(Color.black);
		int startCol = this.startCol;
		// On the page holding column 0, the left rail is drawn at that column's right edge, and
		// column 0 is then skipped for cells.
		if (startCol == 0) {
			int gutterLineX = this.colWidths[0] - 1;
			g.drawLine(gutterLineX, startY, gutterLineX, startY + this.rowGaps[rowIndex] + height);
			startCol += 1;
		}
		PrintContext appContext = (PrintContext)this.gridView.getViewModel();
		int rungAlignOffset = startY + this.rowGaps[rowIndex];
		int rungX = 0 + this.colWidths[0];
		Dimension rungSize = this.rungSizes[rowIndex];
		AdcRllRung rung = this.rungs.get(rowIndex);
		String rungComment = rung.getComment().trim();
		// The rung comment is drawn only in editable mode, for a main rung with a non-empty
		// comment and reserved width; gutterWidth offsets it so it continues across pages.
		if (appContext.isEditable() && rung.isMainRung() && rungComment != null && !rungComment.isEmpty() && rungSize.width > 0) {
			int xAdd = this.gutterWidth;
			GridRenderer.CellStyle rungStyle = appContext.getErrorStyle();
			drawWrappedText(g, rungX, rungAlignOffset, this.restWidth, xAdd, rungComment, getRungCommentFont(), rungStyle.color, rungSize, rungStyle.alignment);
		}
		
		paintRung(g, rung, new Rectangle(rungX, rungAlignOffset, rungSize.width, rungSize.height));
		
		Font elemFnt = this.getElementFont();
		g.setFont(elemFnt);
		g.setColor(Color.black);
		int cellX = rungX;
		int inc = cellX;
		int blockWidth = 0;
		int blockHeight = height - rungSize.height;
		int rowYOffset = this.rowOffsets[rowIndex];
		int rowGap = this.rowGaps[rowIndex];
		// Every column is positioned in the grid view. An element is painted when its even column
		// closes the pair: element col-1 gets the width summed since the last even column, and it
		// gets the spanInfo height when spanInfo names it.
		for (int col = startCol; col <= endCol ; col++) {
			int cellWidth = this.colWidths[col];
			this.gridView.updateCell(rowIndex, col, inc, rungAlignOffset + rungSize.height, cellWidth, blockHeight, rowYOffset, rowGap);
			inc += cellWidth;
			blockWidth += cellWidth;
			if ((col & 1) == 0) {
				int elemCol = col - 1; //Programmable unit
				long spanInfo = this.spanInfo[rowIndex];
				int cellHeight =  ((int)(spanInfo >> 32) == elemCol) ? (int)spanInfo : blockHeight;
				paintCell(g, rung, elemCol, new Rectangle(cellX, rungAlignOffset + rungSize.height, blockWidth, cellHeight));
				cellX = inc;
				blockWidth = 0;
			}
		}
		
		return rungAlignOffset + height;
	}

	/**
	 * Paints in a fixed order: background, labels, then the grid and comments on top; blocks
	 * without a grid view paint nothing.
	 */
	protected void paintAll() {
		if (this.gridView == null) {
			return;
		}
		drawBackground();
		drawLabels();
		
		GridRenderer appContext = this.gridView.getViewModel();
		Graphics2D g = this.gridView.getGraphics();
		int endX = appContext.getWireWidth() + 2; //Making allowance for the last vertical wire
		endX = (int)(endX*appContext.getScale());
		// The grid clip is widened by the scaled wire width plus 2 and shifted by the window
		// offsets, so the grid view paints in full-layout coordinates and only this block's window
		// shows.
		Graphics2D gGrid = (Graphics2D)g.create(labelAreaWidth, footerHeight + headerHeight, bounds.width + endX, bounds.height);
		
		gGrid.translate(-bounds.x, 0);
		gGrid.translate(0, -bounds.y);
		this.gridView.paint(gGrid);
		//Now draw the program comment
		int y = 0;
		String progComment = this.gridView.getProgramModel().getProgramSource().getComment().trim();
		// The program comment is drawn only when selection is enabled and space is reserved; on
		// continuation pages it shifts left by the hidden gutter plus column 0 to stay aligned.
		if (appContext.isSelectionEnabled() && this.commentSize.height > 0 && !progComment.isEmpty()) {
			int xAdd = this.gutterWidth == 0 ? 0 : this.gutterWidth + this.firstColWidth;
			GridRenderer.CellStyle progStyle = appContext.getSelectedStyle();
			drawWrappedText(gGrid, 1, 0, this.restWidth + this.firstColWidth, xAdd, progComment, this.getCommentFont(), progStyle.color, this.commentSize, progStyle.alignment);
		}
		paintContent(gGrid, new Rectangle(0, 0, this.commentSize.width, this.commentSize.height));
		y += this.commentSize.height;
		// Rungs stack from below the program comment, with each drawRung call returning the next
		// top; rows of zero height are skipped.
		for (int rowIndex = startRow; rowIndex <= endRow ; rowIndex++) {
			
			int height = getRungHeight(rowIndex);
			if (height > 0) {
				y = drawRung(rowIndex, y, height);
			}
		}
		gGrid.dispose();
		gridView.paint(g);
	}
	
	@Override
	public String toString() {
		return "Start Row: " + this.startRow + " End Row: " + this.endRow + " Start Col: " + this.startCol + " End Col: " + this.endCol;
	}
}
