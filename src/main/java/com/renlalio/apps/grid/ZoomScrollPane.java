/*
 * Scroll pane base for the ladder grid. It holds the grid component as its viewport view, with a
 * row header panel and a column header. The protected getters cast the views back to those types,
 * so they expect setGridViews to have been called first. Subclasses supply the display toggles,
 * zoom and layout refresh. The wheel handler adds horizontal scrolling on Shift and zoom on Ctrl,
 * passing the new scale to the zoom listener.
 */
package com.renlalio.apps.grid;

import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import unnamed.MonitorControl;

public abstract class ZoomScrollPane extends JScrollPane {
	/**
	 * Must be set before Ctrl plus the wheel is used, because the zoom branch calls it without a
	 * null check.
	 */
	private MonitorControl zoomListener;
	
	/**
	 * Sets the viewports for the ladder logic grid
	 * @param grid the grid
	 * @param rowviews the row header
	 * @param colviews the column header
	 */
	protected void setGridViews(final GridComponent grid, final GridPanel rowviews, final ColumnHeader colviews) {
		setViewportView(grid);
		setRowHeaderView(rowviews);
		setColumnHeaderView(colviews);
	}
	
	/**
	 * @return the grid
	 */
	protected GridComponent getGridView() {
		// Assumes the viewport view is a GridComponent, as installed by setGridViews. Any other
		// view fails the cast.
		return (GridComponent) getViewport().getView();
	}
	
	/** 
	 * @return the ladder grid model
	 */
	public GridRenderer getGridModel() {
		return ((GridComponent)	getViewport().getView()).getOptions();
	}
	
	/**
	 * @return the row header view
	 */
	public GridPanel getRowHeaderView() {
		return (GridPanel)	getRowHeader().getView();
	}
	
	/**
	 * @return the column header view
	 */
	public ColumnHeader getColumnHeaderView() {
		return (ColumnHeader)	getColumnHeader().getView();
	}

	protected MonitorControl getZoomListener() {
		return zoomListener;
	}

	public void setZoomListener(MonitorControl zoomListener) {
		this.zoomListener = zoomListener;
	}
	
	public abstract void setShowGrid(boolean flag);
	public abstract void setShowRulers(boolean flag);	
	public abstract void setShowComments(boolean rung);
	public abstract void setShowNumbers(boolean flag);
	public abstract void setShowScrollBars(boolean flag);	
	public abstract void setShowLabels(boolean flag);
	public abstract void setScrollEnabled(boolean horzState, boolean vertState);
	public abstract void setZoomScale(double scale);
	public abstract void refreshView();
	public abstract void updateLayout();
	
	// Shift + mouse wheel => scroll horizontally
	// Ctrl + mouse wheel => zoom
	// otherwise default scrolling
	@Override
    protected void processMouseWheelEvent(MouseWheelEvent e) {
        if (e.isShiftDown()) {           	
        	// While both scrollbars are shown, hide the vertical one during the event
        	// so the wheel moves the horizontal one, then show it again.
            JScrollBar verticalScrollbar = getVerticalScrollBar();
            JScrollBar horizontalScrollbar = getHorizontalScrollBar();
            // The flag is true only when both scrollbars are visible. Only then is the vertical
            // bar hidden and restored around the default handling.
            boolean verticalScrollbarVisible = horizontalScrollbar != null && horizontalScrollbar.isVisible() &&
            verticalScrollbar != null && verticalScrollbar.isVisible();
            if (verticalScrollbarVisible) {
            	verticalScrollbar.setVisible(false);
            }
            super.processMouseWheelEvent(e);
            if (verticalScrollbarVisible) {
            	verticalScrollbar.setVisible(true);
            }
        } else if (e.isControlDown()) {
        	// control down to change Zoom
        	// ctrl + up => zoom in
        	// ctrl + down => zoom out
        	double changeAmount = (e.getWheelRotation() < 0) ? 0.1d : -0.1d;            
            GridRenderer model = getGridModel();
            // Example: at scale 1.0, one wheel step up (negative rotation) requests 1.1 and one
            // step down requests 0.9. The event is not passed on, so the view does not scroll.
            getZoomListener().setRate((float)(model.getScale() + changeAmount));
        } else {
        	super.processMouseWheelEvent(e);
        }
    }
}
