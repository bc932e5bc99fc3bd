/*
 * Reserves room in the ladder grid for a cell that draws nothing: the paint hook is empty and
 * every method only reports sizes. When the cell has no widget, the width comes from the column's
 * parity and the renderer scale, and the height from a fixed 30 scaled units. When it has a
 * widget, the widget is cast to InstructionWidget, its base size drives the height, and the width
 * is zero. Every size pair is returned as a full value and half that value.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.CellOverlay;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.pac.instwidget.InstructionWidget;
import com.renlalio.apps.pac.instwidget.WidgetBase;
import com.renlalio.apps.pac.instwidget.WireWidget;

/**
 * An editor grid overlay element that reserves space for an empty column.
 * 
 * It draws nothing; it only supplies the cell's size.
 *
 */
public class SpacerElement extends CellOverlay
{
	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	/**
	 * Create a new spacer element with the given context info.
	 */
	public SpacerElement(PaintContext context)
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
		// do nothing
	}

	/*
	 * @see CellOverlay#getScaleFactor()
	 */
	@Override
	public double getScaleFactor()
	{
		PaintContext ctx = getContext();
		double size = 0;
		// Only the widget-less case gets a width; with a widget this returns 0. Odd columns
		// (column-1 even) take WireWidget.BASE_UNIT and even columns take 28.0 before scaling, so
		// column 4 at scale 1.5 gives 42.0.
		if (getWidget() == null) {
			// Without a widget, the width depends on the column number
			size = ((ctx.column-1) & 1) == 0 ? WireWidget.BASE_UNIT : 28.0;
			size *= ctx.renderer.getScale();
		}
		return size;
	}

	/*
	 * @see CellOverlay#getColumnOffsets()
	 */
	@Override
	public int[] getColumnOffsets()
	{
		PaintContext ctx = getContext();
		int size;
		WidgetBase widget = getWidget();
		// Any widget present must be an InstructionWidget, or the cast below throws
		// ClassCastException. Without a widget, scale 1.0 gives 30, returned as {30, 15}.
		if (widget == null) {
			// Don't have an instruction, so compute based off of the scale factor
			size = (int) (ctx.renderer.getScale() * 30.0);
		} else {
			// The size is based off of the base size of the instruction widget
			InstructionWidget inst = (InstructionWidget) widget;
			size = inst.getBaseSize();
		}

		return new int[] { size, size / 2 };
	}

	/*
	 * @see com.renlalio.apps.grid.CellOverlay#getIntScaleFactor()
	 */
	@Override
	public int getIntScaleFactor()
	{
		return 0;
	}

	/*
	 * @see com.renlalio.apps.grid.CellOverlay#getCellOffsets()
	 */
	@Override
	public int[] getCellOffsets()
	{
		int size = 0;
		WidgetBase widget = getWidget();
		// Unlike getColumnOffsets, a missing widget gives {0, 0} here rather than a scaled
		// default.
		if(widget != null) {
			InstructionWidget inst = (InstructionWidget) widget;
			size = inst.getBaseSize();
		}

		return new int[] { size, size / 2 };
	}
}
