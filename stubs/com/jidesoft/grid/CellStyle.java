/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.CellStyle, written from its callers in
 * this project (not from JIDE's code). The look of one table cell; a JideTable applies every
 * property that is set (not null, or not -1 for the alignment) to the cell's renderer.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;

public class CellStyle {
    private Color background;
    private Color foreground;
    private Color selectionBackground;
    private Font font;
    private Border border;
    private int horizontalAlignment = -1;

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getSelectionBackground() {
        return selectionBackground;
    }

    public void setSelectionBackground(Color selectionBackground) {
        this.selectionBackground = selectionBackground;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    /** A SwingConstants alignment, or -1 to keep the renderer's own. */
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }
}
