/*
 * Draws and measures a wire cell by delegating to the cell's WireWidget, which must be the widget
 * attached to this overlay or the casts throw. Painting translates the shared graphics to the cell
 * origin, optionally draws a shadow copy offset by the stroke width, then draws the wire itself.
 * It then translates back so later overlays see the original origin. Measurement first pushes the
 * context column into the widget. The integer variants temporarily rewrite the shared context
 * column so that even columns are measured as the odd column before them.
 */
package com.renlalio.apps.pac.editor.ladder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;

import com.renlalio.apps.grid.CellOverlay;
import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.pac.instwidget.WireWidget;
import com.renlalio.apps.ui.UiColors;

/**
 * An editor grid overlay element used to draw a wire within a grid
 * cell, using the cell's wire widget.
 *
 */
public class WireElement extends CellOverlay
{
	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	/**
	 * Create a new wire element with the given context info.
	 */
	public WireElement(PaintContext context)
	{
		super(context);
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
		// do nothing
	}

	/*
	 * @see CellOverlay#setHovered(boolean)
	 */
	@Override
	public void setHovered(boolean hovered)
	{
		PaintContext ctx = getContext();
		// All widget painting below uses cell-local coordinates; the matching translate at the end
		// must stay paired with this one.
		ctx.graphics.translate(ctx.x, ctx.y);

		WireWidget widget = (WireWidget) getWidget();
		Dimension size = new Dimension(ctx.width, ctx.height);
		GridRenderer renderer = ctx.renderer;
		Color wireColor = renderer.getWireColor();
		widget.setTextOffset(ctx.textOffset);
		
		if (renderer.isRungSelectable()) {
			// Draw the wire shadow
			int depth = (int)((BasicStroke)ctx.graphics.getStroke()).getLineWidth() + 1;
			// The shadow offset is the stroke width plus one, so a 1.0-wide BasicStroke shifts it
			// 2 pixels right and down. The stroke must be a BasicStroke or the cast fails.
			ctx.graphics.translate(depth, depth);
			ctx.graphics.setColor(UiColors.getShadowColor(wireColor));
			widget.paint(ctx.graphics, renderer, size, false);
			ctx.graphics.translate(-depth, -depth);
		}

		// Draw the wire
		ctx.graphics.setColor(wireColor);
		widget.paint(ctx.graphics, renderer, size, true);

		ctx.graphics.translate(-ctx.x, -ctx.y);
	}

	/*
	 * @see CellOverlay#getScaleFactor()
	 */
	@Override
	public double getScaleFactor()
	{
		PaintContext ctx = getContext();
		WireWidget widget = (WireWidget) getWidget();

		// setColumn changes the widget's state before measuring, so the measured width depends on
		// which column the context currently names.
		widget.setColumn(ctx.column);
		Dimension extent = widget.measure(ctx.graphics, ctx.renderer);
		return extent.width;
	}

	/*
	 * @see CellOverlay#getColumnOffsets()
	 */
	@Override
	public int[] getColumnOffsets()
	{
		PaintContext ctx = getContext();
		WireWidget widget = (WireWidget) getWidget();

		widget.setColumn(ctx.column);
		Dimension extent = widget.measure(ctx.graphics, ctx.renderer);
		return new int[] { extent.height, extent.height / 2 };
	}

	/*
	 * @see com.renlalio.apps.grid.CellOverlay#getIntScaleFactor()
	 */
	@Override
	public int getIntScaleFactor()
	{
		PaintContext ctx = getContext();
		int orig = ctx.column;
		// Even positive columns map to the preceding odd one: 4 becomes 3, 5 stays 5 and 0 stays
		// 0. The context column is restored right after, since other overlays read the same
		// context.
		int col = (orig > 0 && (orig & 1) == 0) ? orig - 1 : orig;
		ctx.column = col;
		int width = (int)this.getScaleFactor();
		ctx.column = orig;
		return width;
		
	}

	/*
	 * @see com.renlalio.apps.grid.CellOverlay#getCellOffsets()
	 */
	@Override
	public int[] getCellOffsets()
	{
		PaintContext ctx = getContext();
		int orig = ctx.column;
		// Uses the same column mapping as getIntScaleFactor, applied to the height pair from
		// getColumnOffsets.
		int col = (orig > 0 && (orig & 1) == 0) ? orig - 1 : orig;
		ctx.column = col;
		int[] offsets = this.getColumnOffsets();
		ctx.column = orig;
		return offsets;
	}
}
