/*
 * Paints the vertical power rail in its column. It draws an optional shadow line just right of the
 * cell, the rail line, and a filled area that on a main row starts below the text. The graphics
 * colour is saved and restored so the shared graphics keeps its state for later overlays. Sizes
 * are fixed multiples of the renderer scale, and there are no extra cell offsets.
 */
package com.renlalio.apps.pac.editor.ladder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

import com.renlalio.apps.grid.CellOverlay;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.ui.UiColors;

/**
 * An editor grid overlay element used to draw the power rail.
 *
 */
public class PowerRailElement extends CellOverlay {
	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	/**
	 * Create a new powerrail element with the given context info.
	 */
	public PowerRailElement(PaintContext context) {
		super(context);
	}


	//-------------------------------------------------------------------------
	// CellOverlay contract
	//-------------------------------------------------------------------------

	/*
	 * @see CellOverlay#onAttached()
	 */
	@Override
	public void onAttached() {
		// do nothing
	}


	/*
	 * @see CellOverlay#setHovered(boolean)
	 */
	@Override
	public void setHovered(boolean hovered) {
		PaintContext ctx = getContext();
		
		Graphics2D g = ctx.graphics;
		Color prevColor = g.getColor();
		int endX = ctx.x + ctx.width;
		Color wireColor = ctx.renderer.getWireColor();
		
		if(ctx.renderer.isRungSelectable()) {
			// Draw the powerrail shadow
			int shadowX = (int)(endX + ((BasicStroke)g.getStroke()).getLineWidth());
			g.setColor(UiColors.getShadowColor(wireColor));
			g.drawLine(shadowX, ctx.y, shadowX, ctx.y + ctx.height - 1);
		}

		// Draw the powerrail
		g.setColor(wireColor);
		// The rail x is half the cell's right edge plus one: a cell at x 0 with width 6 puts it at
		// 4.
		endX = (endX / 2) + 1;
		g.drawLine(endX, ctx.y, endX, ctx.y + ctx.height - 1);
		
		// Fill the rail area; on a main row it starts below the text offset
		int mainHeight = 0;
		if(ctx.model.isMainRow(ctx.row))
			mainHeight = ctx.textOffset + 8;
		// The compound assignment on an int truncates the scaled value: textOffset 20 at scale 1.5
		// gives 28 * 1.5 = 42. On other rows the fill starts at the cell top.
		mainHeight *= ctx.renderer.getScale();
		g.fillRect(2, ctx.y + mainHeight, ctx.width - 2, ctx.height - mainHeight);

		g.setColor(prevColor);
	}

	/*
	 * @see CellOverlay#getScaleFactor()
	 */
	@Override
	public double getScaleFactor() {
		return 6.0 * getContext().renderer.getScale();
	}


	/*
	 * @see CellOverlay#getColumnOffsets()
	 */
	@Override
	public int[] getColumnOffsets() {
		double temp = 30.0 * getContext().renderer.getScale();
		// Scale 1.25 gives 37.5, returned as {37, 18}.
		return new int[] { (int)temp, (int)(temp / 2.0)} ;
	}

	
	@Override
	public int getIntScaleFactor() {
		return (int)getScaleFactor();
	}

	
	@Override
	public int[] getCellOffsets() {
		return new int[] { 0, 0} ;
	}
}
