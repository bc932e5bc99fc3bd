/*
 * Draws the wires of one control element cell: horizontal runs from the left edge and to the
 * right edge along the rung wire, and vertical branch lines up to the row above and down to the
 * row below, meeting in the middle of the cell. Which of the four are drawn follows the element's
 * subtype (flags 1 top, 2 right, 4 bottom, 8 left). Instruction columns are wider than the
 * connecting columns between them, as for empty cells.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.pac.util.RllControlBits;

import java.awt.Dimension;
import java.awt.Graphics;

public class WireWidget implements WidgetBase {

    /**
     * Width of a connecting column before scaling; instruction columns are 28.
     */
    public static final double BASE_UNIT = 16.0;
    private static final double HEIGHT = 30.0;

    private final int flags;
    private int column;
    private int textOffset;

    public WireWidget(int subType) {
        flags = RllControlBits.toFlags(subType);
    }

    /**
     * @param column the grid column being drawn
     */
    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * @param textOffset the height of the rung wire from the top of the cell
     */
    public void setTextOffset(int textOffset) {
        this.textOffset = textOffset;
    }

    public Dimension measure(Graphics g, GridRenderer renderer) {
        double width = ((column - 1) & 1) == 0 ? BASE_UNIT : 28.0;
        double scale = renderer.getScale();
        return new Dimension((int) (width * scale), (int) (HEIGHT * scale));
    }

    /**
     * Draws in the graphics' current color, which the caller sets for the wire or its shadow.
     */
    public void paint(Graphics g, GridRenderer renderer, Dimension size, boolean foreground) {
        int y = textOffset;
        int middle = size.width / 2;
        if ((flags & 8) != 0) {
            g.drawLine(0, y, middle, y);
        }
        if ((flags & 2) != 0) {
            g.drawLine(middle, y, size.width, y);
        }
        if ((flags & 1) != 0) {
            g.drawLine(middle, 0, middle, y);
        }
        if ((flags & 4) != 0) {
            g.drawLine(middle, y, middle, size.height);
        }
    }
}
