/*
 * Lays out and paints an InstructionAdapter in three bands: top spacing, a middle section, and the
 * adapter body with an optional shadow. The body is positioned so its centre lands on the
 * context's text offset. The middle band sits directly above the body, and the top spacing fills
 * whatever remains. Measurement reports the widest of label, content and trailer. It also reports
 * a height pair that includes the middle band only when a graphics context is available, since
 * both the trailer and the middle band need one to measure.
 */
package com.renlalio.apps.pac.editor.ladder;

import java.awt.BasicStroke;
import java.awt.Dimension;

import com.renlalio.apps.grid.CellOverlay;
import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.pac.instwidget.InstructionAdapter;

/**
 * An editor grid overlay element used to draw an instruction adapter
 * widget, painting its top spacing, middle section and body within
 * the cell.
 *
 */
public class CompositeElement extends CellOverlay
{
	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	/**
	 * Create a new instruction element with the given context info.
	 */
	public CompositeElement(PaintContext context)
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
		GridRenderer renderer = ctx.renderer;

		ctx.graphics.translate(ctx.x, ctx.y);
		
		InstructionAdapter adapter = (InstructionAdapter)getWidget();
		Dimension extent = adapter.measure(ctx.graphics, renderer, ctx.width);
		// The trailer width is the measured width minus the adapter's scale-dependent offset, and
		// the middle band is sized against it.
		int trailerWidth = extent.width - adapter.computeOffset(renderer.getScale());
		int middleHeight = adapter.computeMiddleHeight(ctx.graphics, renderer, trailerWidth);
		// Top spacing fills from the cell top down to the middle band: textOffset 50, body height
		// 40 and middle height 10 give 50 - 20 - 10 = 20.
		int topHeight = (ctx.textOffset - (extent.height / 2)) - middleHeight;
		
		adapter.paintTopSpacing(ctx.graphics, renderer, new Dimension(extent.width, topHeight));
		ctx.graphics.translate(0, topHeight);
		adapter.paintMiddle(ctx.graphics, renderer, new Dimension(extent.width, middleHeight));
		ctx.graphics.translate(0, middleHeight);
		// The body is painted at the full measured extent, after the top and middle translations.
		Dimension remainingExtent = new Dimension(extent.width, extent.height);
		
		if(renderer.isRungSelectable()) {
			// Paint a shadowed box
			int depth = (int)((BasicStroke)ctx.graphics.getStroke()).getLineWidth() + 1;
			ctx.graphics.translate(depth, depth);
			adapter.paint(ctx.graphics, renderer, remainingExtent, false);
			ctx.graphics.translate(-depth, -depth);
		}

		adapter.paint(ctx.graphics, renderer, remainingExtent, true);
		// Undoes the origin translation and both band translations in one call.
		ctx.graphics.translate(-ctx.x, -(ctx.y + topHeight + middleHeight));
	}

	/*
	 * @see CellOverlay#getScaleFactor()
	 */
	@Override
	public double getScaleFactor()
	{
		PaintContext ctx = getContext();
		GridRenderer renderer = ctx.renderer;
		InstructionAdapter adapter = (InstructionAdapter) getWidget();
		int labelWidth = adapter.measureLabelWidth(ctx.graphics, renderer);

		Dimension contentExtent = adapter.measureContent(ctx.graphics, renderer);
		int trailerWidth = 0;
		// Without graphics the trailer counts as 0, so only the label and content widths decide
		// the result.
		if (ctx.graphics != null) {
			// The trailer can only be measured with a graphics context
			trailerWidth = adapter.measureTrailer(ctx.graphics, renderer);
		}

		return Math.max(labelWidth, Math.max(contentExtent.width, trailerWidth));
	}

	/*
	 * @see CellOverlay#getColumnOffsets()
	 */
	@Override
	public int[] getColumnOffsets()
	{
		PaintContext ctx = getContext();
		GridRenderer renderer = ctx.renderer;
		InstructionAdapter adapter = (InstructionAdapter) getWidget();
		Dimension extent = adapter.measure(ctx.graphics, renderer, ctx.width);
		int top = adapter.computeTop(ctx.graphics, renderer, extent.width);
		Dimension topExtent = new Dimension(extent.width, 0);

		int trailerWidth = extent.width - adapter.computeOffset(renderer.getScale());
		int middleHeight = 0;
		if (ctx.graphics != null) {
			// The middle height can only be measured with a graphics context
			middleHeight = adapter.computeMiddleHeight(ctx.graphics, renderer, trailerWidth);
			topExtent = new Dimension(extent.width, middleHeight);
		}

		// With top 5, middle 10 and body height 40 this gives {55, 35}; without graphics the
		// middle counts as 0, giving {45, 25}.
		int heightAboveCenter = top + topExtent.height + extent.height;
		int heightBelowCenter = top + topExtent.height + (extent.height / 2); 
		return new int[] { heightAboveCenter, heightBelowCenter };
	}
}
