/*
 * Paints a breakpoint marker on each executable rung, showing whether the rung is debugged, plus a
 * current-rung marker when the rung is at the model's program counter. The marker images load once
 * in the static initializer. That initializer also builds a dimmed copy of the current-rung image,
 * used while the debugger runs to a breakpoint. onAttached counts the rungs before the end rung,
 * and painting is skipped for rows at or beyond that count. Widths are the unscaled marker sizes
 * times the renderer scale; the overlay adds no vertical padding.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.CellOverlay;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.InstructionRung;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import unnamed.DebugController;
import unnamed.Resources;

/**
 * An editor grid overlay element used to draw the breakpoint and/or current
 * indicator on a rung. The element will draw in the right side of the column.
 *
 */
public class BreakpointElement extends CellOverlay
{
	//-------------------------------------------------------------------------
	// Static Attributes
	//-------------------------------------------------------------------------

	private static Image currRungImage;
	private static Image currRungDimImage;
	private static Image bpSelectedImage;
	private static Image noBpImage;
	private static Dimension currRungSize;
	private static Dimension bpSelectedSize;
	
	//-------------------------------------------------------------------------
	// Static Initializer
	//-------------------------------------------------------------------------

	static
	{
		currRungImage = Resources.loadImageResource("apps/images/curr_rung.png");
		int width = currRungImage.getWidth(null);
		int height = currRungImage.getHeight(null);
		// The image is redrawn into an ARGB buffer so that individual pixels can be read and
		// rewritten with getRGB and setRGB.
		BufferedImage newImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		newImage.getGraphics().drawImage(currRungImage, 0, 0, null);
		int row, col;
		int color;
		for(row = 0; row < height; ++row) {
			for(col = 0; col < width; ++col) {
				color = newImage.getRGB(col, row);
				// Keeps only the red channel, clears green and blue, and cuts alpha to about a
				// quarter. An opaque pixel 0xFFRRGGBB becomes 0x3FRR0000, because 0xFF000000 >>> 2
				// is 0x3FC00000 and the mask keeps 0x3F.
				color = (((color & 0xff000000) >>> 2) & 0xff000000) | (color & 0x00ff0000);
				newImage.setRGB(col, row, color);
			}
		}
		currRungDimImage = newImage;
		bpSelectedImage = Resources.loadImageResource("apps/images/bp_selected.png");
		noBpImage = Resources.loadImageResource("apps/images/no_bp.png");
		currRungSize = new Dimension(currRungImage.getWidth(null), currRungImage.getHeight(null));
		bpSelectedSize = new Dimension(bpSelectedImage.getWidth(null), bpSelectedImage.getHeight(null));
	}
	
	/**
	 * Obtain the unscaled pixel size of the breakpoint and current rung markers.
	 */
	public static Dimension getMarkerSize()
	{
		// We add 1 to the width because we want to leave 1 unscaled pixel 
		// between the current rung marker and the breakpoint marker.
		return new Dimension(currRungSize.width + bpSelectedSize.width + 1,
				currRungSize.height + bpSelectedSize.height);
	}
	
	//-------------------------------------------------------------------------
	// Attributes
	//-------------------------------------------------------------------------

	private int rungCount = -1;
	
	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	/**
	 * Create a new breakpoint element with the given context info.
	 */
	public BreakpointElement(GridPanel grid)
	{
		super(grid.getContext());
	}

	//-------------------------------------------------------------------------
	// CellOverlay contract
	//-------------------------------------------------------------------------

	/*
	 * @see CellOverlay#onAttached()
	 */
	@Override
	public void onAttached()
	{
		// Find the end rung.
		rungCount = 0;
		// Counts rungs up to but excluding the first end rung; if no rung is an end rung, every
		// rung is counted. The program must be an AdcRllProgram and its rungs AdcRllRung objects.
		AdcRllProgram rll = (AdcRllProgram) getContext().model.getProgram();
		for(Object obj : rll.getRungs()) {
			if(((AdcRllRung) obj).isEndRung())
				break;
			++rungCount;
		}
	}

	/*
	 * @see CellOverlay#setHovered(boolean)
	 */
	@Override
	public void setHovered(boolean hovered)
	{
		PaintContext ctx = getContext();
		// Before onAttached, rungCount is -1, so every row returns here and nothing is drawn.
		// Afterwards, rows from the end rung down are skipped.
		if(ctx.row >= rungCount)
			return;		//  Can't show in filler space.

		LadderGridModel model = (LadderGridModel) ctx.model;
		
		// Don't show a breakpoint selector for non-executing rungs
		InstructionRung rung = (InstructionRung) model.getRowData(ctx.row);
		if(rung == null || !rung.isExecutable())
			return;

		// Draw breakpoint or current rung marker
		double scaleAmt = ctx.renderer.getScale();
		int currWidth = (int)(currRungSize.width * scaleAmt);
		int currHeight = (int)(currRungSize.height * scaleAmt);
		int bpWidth = (int)(bpSelectedSize.width * scaleAmt);
		int bpHeight = (int)(bpSelectedSize.height * scaleAmt);
		
		// Both markers sit at the right edge: the current marker's slot starts currWidth + bpWidth
		// from the edge and the breakpoint follows it. With a cell ending at x 200, currWidth 12
		// and bpWidth 10, the current marker is drawn at 177 and the breakpoint at 190. Each
		// marker is vertically centred on the text offset.
		int x = ctx.x + ctx.width - bpWidth - currWidth;
		int y = ctx.y + ctx.textOffset - (currHeight / 2);
		Graphics g = ctx.graphics;
		if(ctx.row == model.getProgramCounter()) {
			// Draw this rung as executing (current)
			Image markerImage = currRungImage;
			if(DebugController.getInstance().isRunningToBreakpoint())
				markerImage = currRungDimImage;
			g.drawImage(markerImage, x - 1, y, currWidth, currHeight, null);
		}

		// The breakpoint slot is drawn on every executable rung, even when no current marker is
		// drawn. It uses the empty image when the rung is not debugged.
		x += currWidth;
		y = ctx.y + ctx.textOffset - (bpHeight / 2);
		g.drawImage(rung.isDebugged() ? bpSelectedImage : noBpImage, x, y, bpWidth, bpHeight, null);
	}

	/*
	 * @see CellOverlay#onClick(JComponent, Point)
	 */
	@Override
	public void onClick(JComponent grid, Point pt)
	{
		// A click on the marker slots of an executable rung sets or clears its breakpoint.
		PaintContext ctx = getContext();
		LadderGridModel model = (LadderGridModel) ctx.model;
		InstructionRung rung = (InstructionRung) model.getRowData(ctx.row);
		int slotWidth = (int)(getMarkerSize().width * ctx.renderer.getScale());
		if(ctx.row >= rungCount || rung == null || !rung.isExecutable() || pt.x < ctx.x + ctx.width - slotWidth)
			return;
		DebugController.getInstance().setBreakpoint(model.getProgramSource(), ctx.row, !rung.isDebugged());
		grid.repaint();
	}

	/*
	 * @see CellOverlay#getScaleFactor()
	 */
	@Override
	public double getScaleFactor()
	{
		// Reports the scaled combined marker width, so a combined width of 21 at scale 2.0 gives
		// 42.0.
		return getMarkerSize().width * getContext().renderer.getScale();
	}

	/*
	 * @see CellOverlay#getColumnOffsets()
	 */
	@Override
	public int[] getColumnOffsets()
	{
		// The Column doesn't need to pad for the breakpoint marker.
		return new int[] { 0, 0 };
	}
}
