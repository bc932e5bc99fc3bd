/*
 * Places and paints an InstructionWidget, a Swing container, inside a grid cell. onAttached gives
 * the widget its computed bounds and recursively lays out its child containers so they can be
 * painted without being shown on screen. Painting draws the header band and then the body, whose
 * height comes from the rung's row layout, so setLayoutInfo must be called before painting.
 * Measurement applies a padding rule and reports the larger of the label width and the widget
 * width. It also reports a height pair built from the widget's top and height.
 */
package com.renlalio.apps.pac.editor.ladder;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import com.renlalio.apps.grid.CellOverlay;
import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.LayoutMetrics;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.pac.instwidget.InstructionWidget;

/**
 * An editor grid overlay element used to draw a Swing component.
 * 
 * This wraps the widget, setting the boundaries and painting it when
 * needed.
 *
 */
public class ComponentElement extends CellOverlay
{
	//-------------------------------------------------------------------------
	// Static Helpers
	//-------------------------------------------------------------------------
	
	/**
	 * Recursively perform layouts so that the associated graphics can be drawn.
	 */
	private static void layoutChildren(Container container)
	{
		// Layout is depth-first: the parent lays out before its children, so each child's size is
		// set before its own children are arranged.
		container.doLayout();
		for (Component child : container.getComponents())
		{
			if (child instanceof Container) layoutChildren((Container)child);
		}
	}
	
	//-------------------------------------------------------------------------
	// Attributes
	//-------------------------------------------------------------------------
	
	// Attribute: descriptor of this element's rung's layout
	private LayoutMetrics layoutInfo;
	
	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	/**
	 * Create a new instruction element with the given context info.
	 */
	public ComponentElement(PaintContext context)
	{
		super(context);
	}
	
	public void setLayoutInfo(LayoutMetrics layoutInfo)
	{
		this.layoutInfo = layoutInfo;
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
		PaintContext ctx = getContext();
		InstructionWidget widget = (InstructionWidget) getWidget();
		Rectangle bounds = widget.computeBounds(ctx.graphics, ctx.renderer);
		// Bounds are set before layoutChildren runs, because doLayout arranges children within the
		// container's current size.
		widget.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		
		// Insure that all the container components are fully initialized
		layoutChildren(widget);
	}
	
	/*
	 * @see CellOverlay#setHovered(boolean)
	 */
	@Override
	public void setHovered(boolean hovered)
	{
		PaintContext ctx = getContext();
		// The indent shifts everything down; the origin, indent and header translations are all
		// undone together at the end.
		ctx.graphics.translate(ctx.x, ctx.y + ctx.indent);
		
		InstructionWidget widget = (InstructionWidget) getWidget();
		Dimension extent = widget.measure(ctx.graphics, ctx.renderer);
		GridRenderer renderer = ctx.renderer;
		
		// Paint the header portion of the instruction
		int headerHeight = widget.getHeaderHeight();
		widget.paintHeader(ctx.graphics, renderer, new Dimension(extent.width, headerHeight));
		
		// Paint the body
		int bodyHeight = widget.computeRowHeight(
				ctx.row, layoutInfo.getRowHeights(), layoutInfo.getRowOffsets(), layoutInfo.getRowLabelWidths(), headerHeight);
		// The body height comes from the layout's per-row heights, offsets and label widths for
		// this row, so layoutInfo must be set or this throws NullPointerException.
		Dimension bodyExtent = new Dimension(extent.width, bodyHeight);
		ctx.graphics.translate(0, headerHeight);

		if (renderer.isRungSelectable()) {
			// Draw the box shadow
			int depth = (int)((BasicStroke)ctx.graphics.getStroke()).getLineWidth() + 1;
			// The shadow is the body painted with false, offset by the stroke width plus one; the
			// stroke must be a BasicStroke or the cast fails.
			ctx.graphics.translate(depth, depth);
			widget.paint(ctx.graphics, renderer, bodyExtent, false);
			ctx.graphics.translate(-depth, -depth);
		}

		// Draw the body
		widget.paint(ctx.graphics, renderer, bodyExtent, true);

		ctx.graphics.translate(-ctx.x, -(ctx.y + ctx.indent + headerHeight));
	}

	/*
	 * @see CellOverlay#getScaleFactor()
	 */
	@Override
	public double getScaleFactor()
	{
		PaintContext ctx = getContext();
		GridRenderer renderer = ctx.renderer;
		InstructionWidget widget = (InstructionWidget) getWidget();
		int labelWidth = widget.measureLabelWidth(ctx.graphics, renderer);
		// Padding is 1 for a transparent renderer and 0 otherwise, and here it is set before
		// measure is called.
		widget.setPadding(true, renderer.isTransparent() ? 1 : 0);
		Dimension extent = widget.measure(ctx.graphics, renderer);
		return Math.max(labelWidth, extent.width);
	}

	/*
	 * @see CellOverlay#getColumnOffsets()
	 */
	@Override
	public int[] getColumnOffsets()
	{
		PaintContext ctx = getContext();
		GridRenderer renderer = ctx.renderer;
		InstructionWidget widget = (InstructionWidget) getWidget();
		Dimension extent = widget.measure(ctx.graphics, ctx.renderer);
		int top = widget.computeTop(ctx.graphics, renderer, extent.width);
		widget.setPadding(true, renderer.isTransparent() ? 1 : 0);
		// Both values add the widget top: top 4 and height 40 give {44, 24}. Here the padding is
		// set after measure has already run.
		int heightAboveCenter = top + extent.height;
		int heightBelowCenter = top + (extent.height / 2); 
		return new int[] { heightAboveCenter, heightBelowCenter };
	}
}
