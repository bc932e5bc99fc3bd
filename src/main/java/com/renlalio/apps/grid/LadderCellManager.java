/*
 * Maps every cell (row, column) of a ladder program grid to one of a few shared CellOverlay
 * objects and sets the widget that overlay should paint. All overlays share one PaintContext
 * holding the model, renderer and current graphics. The getCell* and updateCell methods first pick
 * the overlay with getCellAt, then write the cell into the shared context, then query the overlay,
 * so the result belongs to that cell only while nothing else moves the context. Widgets for
 * function blocks and stage instructions are cached per row. refreshFunctionBlocks rebuilds that
 * cache from the rungs, and getCellAt only reads it.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.pac.editor.ladder.ComponentElement;
import com.renlalio.apps.pac.editor.ladder.CommentElement;
import com.renlalio.apps.pac.editor.ladder.CompositeElement;
import com.renlalio.apps.pac.editor.ladder.PowerRailElement;
import com.renlalio.apps.pac.editor.ladder.SpacerElement;
import com.renlalio.apps.pac.editor.ladder.WireElement;
import com.renlalio.apps.pac.instwidget.ControlTypes;
import com.renlalio.apps.pac.instwidget.InstructionWidget;
import com.renlalio.apps.pac.instwidget.WidgetFactory;
import com.renlalio.common.model.instruction.AdcFunctionBlock;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcStageInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LadderCellManager {
	private final PaintContext gridContext; 
	/**
	 * Keyed by row index. Each row holds at most one widget: the one for the first function block
	 * or stage instruction found in that rung.
	 */
	private final Map<Integer,InstructionWidget> instructionWidgets = new HashMap<>();
	
	/**
	 * Each of these overlays is reused for every cell of its kind, so each setWidget call
	 * overwrites what the previous getCellAt left there.
	 */
	private final CommentElement rungHeaderCell;	
	private final PowerRailElement rungCommentCell;
	private final WireElement controlCell;
	private final CompositeElement instructionCell;
	private final SpacerElement emptyCell;	
	private final ComponentElement functionBlockCell;
		
	/**
	 * The context is built first because every overlay takes it. createRungHeaderCell is called
	 * from the constructor, so an override runs before any subclass fields are initialized.
	 */
	public LadderCellManager(GridModel model, GridRenderer view, LayoutMetrics layout) {
		
		gridContext = new PaintContext(model, view);
		rungHeaderCell = createRungHeaderCell(gridContext, layout);
		rungCommentCell = new PowerRailElement(gridContext);
		controlCell = new WireElement(gridContext);		
		instructionCell = new CompositeElement(gridContext);
		emptyCell = new SpacerElement(gridContext);
		functionBlockCell = new ComponentElement(gridContext);
		functionBlockCell.setLayoutInfo(layout);
	}
	
	/**
	 * Override in a derived class to change the way the rung header cell is displayed.
	 * @param context the gridContext
	 * @param layout the layout metrics
	 * @return the rung header cell object
	 */
	protected CommentElement createRungHeaderCell(PaintContext context, LayoutMetrics layout) {		
		return new CommentElement(context, layout);
	}	
		
	public GridModel getProgramModel() {
		return gridContext.model;
	}
	
	public GridRenderer getViewModel() {
		return gridContext.renderer;
	}
	
	/**
	 * @return the graphics last set through {@link #paint(Graphics2D)}
	 */
	public Graphics2D getGraphics() {
		return gridContext.graphics;
	}
	
	/**
	 * Returns 0 when getCellAt finds no overlay. Otherwise the context is pointed at (r, c) before
	 * the overlay is asked.
	 */
	public double getCellDouble(int r, int c) {
		CellOverlay widget = getCellAt(r, c);
		if (widget != null) {
			gridContext.setCellIndex(r, c);
			return widget.getScaleFactor();
		}
		
		return 0;
	}
	
	public int getCellInt(int r, int c, int i) {
		CellOverlay widget = getCellAt(r, c);
		if (widget != null) {
			// Only row, column and i are passed to setCellBounds. Every other bound is zero.
			gridContext.setCellBounds(r, c, 0, 0, i, 0, 0, 0);
			return widget.getWidgetWidth();
		}
		
		return 0;
	}
	
	public int[] getCellPoint(int r, int c, int i) {
		CellOverlay widget = getCellAt(r, c);
		if (widget != null) {
			gridContext.setCellBounds(r, c, 0, 0, i, 0, 0, 0);
			return widget.getColumnOffsets();
		}
		
		// When there is no overlay, a fresh two-element array of zeros is returned.
		return new int[] {0,0};
	}
	
	public int getCellOffset(int r, int c) {
		CellOverlay widget = getCellAt(r, c);
		if (widget != null) {
			gridContext.setCellIndex(r, c);
			return widget.getIntScaleFactor();
		}
		
		return 0;
	}
	
	public int[] getCellBounds(int r, int c, int i) {
		CellOverlay widget = getCellAt(r, c);
		if (widget != null) {
			gridContext.setCellBounds(r,c, 0,0, i,0,  0,0);
			return widget.getCellOffsets();
		}
		
		return new int[] {0,0};
	}	
		
	/**
	 * Change the graphics context used by the reused grid cells.
	 * @param newGraphics the new graphics context
	 */
	public void paint(Graphics2D newGraphics) {
		gridContext.setGraphics(newGraphics);
	}
	
	/**
	 * Tells the CellOverlay of a cell that it is attached.
	 * @param r row
	 * @param c column
	 */
	public void activateCell(int r, int c) {		
		CellOverlay overlay = getCellAt(r, c);
		
		if (overlay != null) {
			overlay.onAttached();
		}
	}
		

	/**
	 * Updates the bounds of the reusable widget for the given cell and clears its hover state
	 * @param i row
	 * @param j column
	 */
	public void updateCell(int i, int j, int k, int l, int i1, int j1, int k1, int l1) {
		CellOverlay widget = getCellAt(i, j);
		if (widget != null) {
			// The eight arguments are passed to setCellBounds in the same order they arrive.
			gridContext.setCellBounds(i, j, k, l, i1, j1, k1, l1);
			widget.setHovered(false);
		}
	}
	
	/**
	 * Get the shared widget that should be used to paint the grid cell at (r,c)
	 * @param r row index
	 * @param c column index
	 * @return the widget to use to paint this cell, or null if there is none
	 */
	public CellOverlay getCellAt(int r, int c) {		
		GridModel tableModel = getProgramModel();
		
		// With no program every cell is null, including the header columns.
		if (tableModel.getProgram() == null) 
			return null; // no program is open
		
		// A negative column is the rung header and column 0 is the rung comment. Every other
		// column is shifted down by one, so grid column 3 reads element 2.
		if (c < 0)  return rungHeaderCell; 
		if (c == 0) return rungCommentCell;
		c--;
		
		// What are we painting?
		AdcRllRung rung = (AdcRllRung) tableModel.getRowData(r);
		// Missing rows and empty elements share the empty overlay with its widget cleared, so no
		// stale widget from a previous cell is painted.
		if (rung == null) {
			emptyCell.setWidget(null);
			return emptyCell;
		}
		
		AdcRllElement element = rung.getElement(c);	
		if (element == null || element.isEmpty()) {
			emptyCell.setWidget(null);
			return emptyCell;
		}
		
		AdcInstruction inst = element.isInstructionElement() ? element.getInstruction() : null;
		if (inst != null) {
			
			// Returns null when the row has no cached widget, for example before
			// refreshFunctionBlocks has run for the current rows.
			if (inst instanceof AdcFunctionBlock || inst instanceof AdcStageInstruction) {
				InstructionWidget widget = instructionWidgets.get(r);
				functionBlockCell.setWidget(widget);
				return widget == null ? null : functionBlockCell;	
			} 			
			
			if (inst instanceof AdcInst_NULL) {
				// a null instruction shows the widget of the cell its position points back to
				AdcInst_NULL space = (AdcInst_NULL) inst;
				emptyCell.setWidget(null);
				// Example: at row 7 with position 2, the widget comes from row 5. The column is
				// passed as c+1 because c was already decremented and the recursive call
				// decrements it again.
				int rowCore = r - space.getPosition();
				CellOverlay top = getCellAt(rowCore, c+1);
				if (top != null && top.getWidget() instanceof InstructionWidget) {					
					emptyCell.setWidget(top.getWidget());
				}
								
				return emptyCell;
			}
			
			// All other instructions get the plain instruction Widget:
			instructionCell.setWidget(WidgetFactory.getCachedWidget(inst));
			return instructionCell;			
		}
		
		// Control elements get a widget chosen only by their subtype.
		if (element.isControlElement()) {
			controlCell.setWidget(ControlTypes.forSubType(element.getSubType()));
			return controlCell;
		}
		
		// Elements that are neither instructions nor control elements have no overlay.
		return null;
	}
	
	public void refreshFunctionBlocks() {
		// Without a program the cache is left as it is.
		if (gridContext.model.getProgram() == null) 
			return;
		
		int row = 0;
		int nrows = gridContext.model.getRowCount();
		
		// Each rung is searched for its first function block or stage instruction. A cached widget
		// is reused only if it wraps the very same instruction object (compared with ==).
		// Otherwise a new widget is created, initialized and cached for that row.
		while (row < nrows) {
			AdcRllRung rung = (AdcRllRung) gridContext.model.getRowData(row);
						
			boolean found = false;
			if (rung != null)
			for (AdcRllElement el : rung.getElements()) {
				if (el == null) continue;	
				
				AdcInstruction ins = el.getInstruction();
				if (ins instanceof AdcFunctionBlock || ins instanceof AdcStageInstruction) {
					InstructionWidget widget = instructionWidgets.get(row);
					if (widget != null && widget.getInstruction() == ins) {
						// found the widget in the cache
						found = true;
					} else {
						widget =  WidgetFactory.createWidget(ins);
						widget.initialize();
						found = true;
						instructionWidgets.put(row, widget);
					}
					
					// Reused and new widgets alike get the current graphics and a fresh layout.
					widget.setGraphics(gridContext.graphics);
					widget.updateLayout();
					// Only the first matching instruction of a rung is kept, because the cache
					// holds one widget per row.
					break;
				}	
			}
						
			if (!found) {
				// no function block on this rung: drop its cached widget
				instructionWidgets.remove(row);
			}
			
			row++;
		}
		
		// delete any cached widgets for rows past the last rung
		Iterator<Integer> iterator = instructionWidgets.keySet().iterator();
		while (iterator.hasNext()) {
			if (iterator.next() >= row) {
				iterator.remove();
			}
		}
	}
	
	public void paintFunctionBlocks() {		
		// Only the graphics are handed on here. Unlike refreshFunctionBlocks, the layout is not
		// recomputed.
		for (InstructionWidget widget : instructionWidgets.values()) {
			widget.setGraphics(gridContext.graphics);
		}
	}
	
	public void setActive(boolean state) {
		// Passing false does nothing to the cached widgets.
		if (state) {
			for (InstructionWidget widget : instructionWidgets.values()) {	
				widget.activate();
			}
		}
	}
	
}
