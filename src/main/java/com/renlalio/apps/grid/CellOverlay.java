/*
 * Base of the reusable objects that measure and paint one kind of grid cell. An overlay holds no
 * cell of its own: it reads the cell from the shared PaintContext and the widget the cell manager
 * set last. setHovered paints the cell, getScaleFactor gives its width and getColumnOffsets its
 * height and baseline.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.pac.instwidget.WidgetBase;

import java.awt.Point;

import javax.swing.JComponent;

public abstract class CellOverlay {
    private final PaintContext context;
    private WidgetBase widget;

    protected CellOverlay(PaintContext context) {
        this.context = context;
    }

    public PaintContext getContext() {
        return context;
    }

    public WidgetBase getWidget() {
        return widget;
    }

    public void setWidget(WidgetBase widget) {
        this.widget = widget;
    }

    /**
     * Called once the grid has laid the cell out, before it is painted.
     */
    public abstract void onAttached();

    /**
     * Paints the cell at the context's bounds.
     */
    public abstract void setHovered(boolean hovered);

    /**
     * @return the width the cell needs
     */
    public abstract double getScaleFactor();

    /**
     * @return the height the cell needs and the baseline within it
     */
    public abstract int[] getColumnOffsets();

    /**
     * @return the width at which the cell is drawn
     */
    public int getIntScaleFactor() {
        return (int) getScaleFactor();
    }

    /**
     * @return the height and baseline at which the cell is drawn
     */
    public int[] getCellOffsets() {
        return getColumnOffsets();
    }

    /**
     * @return the width of the cell's content, used for the selection outline
     */
    public int getWidgetWidth() {
        return (int) Math.ceil(getScaleFactor());
    }

    /**
     * Called while the mouse rests on the cell; the default shows nothing.
     */
    public void onHover(JComponent grid, Point pt) {
    }

    /**
     * Called when the mouse is pressed on the cell; the default does nothing.
     */
    public void onClick(JComponent grid, Point pt) {
    }
}
