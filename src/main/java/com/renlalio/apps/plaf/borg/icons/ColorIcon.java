/*
 * An icon that shows a color as a filled box with a dark outline, as on color choosing buttons.
 */
package com.renlalio.apps.plaf.borg.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorIcon implements Icon {
    private Color color;
    private final int width;
    private final int height;

    public ColorIcon(Color color, int width, int height) {
        this.color = color;
        this.width = width;
        this.height = height;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color old = g.getColor();
        g.setColor(color);
        g.fillRect(x, y, width, height);
        g.setColor(c != null && !c.isEnabled() ? Color.gray : Color.darkGray);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(old);
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
