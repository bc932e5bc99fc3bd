/*
 * Draws a LineBorder whose corners are rounded by a configurable arc size.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

public class RoundedLineBorder extends LineBorder {
    private int arcSize;

    public RoundedLineBorder(Color color, int thickness, int arcSize) {
        super(color, thickness);
        this.arcSize = arcSize;
    }

    public int getArcSize() {
        return arcSize;
    }

    public void paintBorder(Component component, Graphics graphics, int x, int y, int w, int h) {
        Color oldColor = graphics.getColor();
        graphics.setColor(lineColor);
        // Draws one rounded rectangle per pixel of thickness, each inset one more pixel; with
        // thickness 3 and width 100, the widths are 99, 97 and 95.
        for (int i = 0; i < getThickness(); ++i) {
            graphics.drawRoundRect(x + i, y + i, w - i - i - 1, h - i - i - 1, arcSize, arcSize);
        }
        // Restoring the colour leaves the caller's graphics state unchanged.
        graphics.setColor(oldColor);
    }
}
