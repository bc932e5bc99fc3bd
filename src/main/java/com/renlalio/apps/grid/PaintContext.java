/*
 * The state shared by all cell overlays of one grid: the model, the view options, the graphics of
 * the current paint and the bounds of the cell being measured or painted. LadderCellManager moves
 * it from cell to cell before it asks an overlay, so the fields describe one cell at a time.
 */
package com.renlalio.apps.grid;

import java.awt.Graphics2D;

public class PaintContext {
    public final GridModel model;
    public final GridRenderer renderer;
    public Graphics2D graphics;
    public int row;
    public int column;
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Baseline of the cell's row, measured from the cell top: the rung wire runs along it.
     */
    public int textOffset;
    /**
     * Gap above the row, which function blocks skip before they draw.
     */
    public int indent;

    public PaintContext(GridModel model, GridRenderer renderer) {
        this.model = model;
        this.renderer = renderer;
    }

    public void setGraphics(Graphics2D graphics) {
        this.graphics = graphics;
    }

    /**
     * Points the context at a cell without changing its bounds.
     */
    public void setCellIndex(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public void setCellBounds(int row, int column, int x, int y, int width, int height, int textOffset, int indent) {
        this.row = row;
        this.column = column;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.textOffset = textOffset;
        this.indent = indent;
    }
}
