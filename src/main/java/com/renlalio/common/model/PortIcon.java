/*
 * The image of a module with its communication ports marked: each port is a rectangle of the
 * image filled with its colour, and a highlighted port is also outlined so a settings view can
 * show which port the selected setting belongs to. Without port rectangles it shows the image as
 * it is.
 */
package com.renlalio.common.model;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Icon;

public class PortIcon implements Icon {
    private final Icon image;
    private final Rectangle[] ports;
    private final Color[] colors;
    private boolean[] highlights;

    public PortIcon(Icon image) {
        this(image, new Rectangle[0], new Color[0]);
    }

    public PortIcon(Icon image, Rectangle[] ports, Color[] colors) {
        this.image = image;
        this.ports = ports == null ? new Rectangle[0] : ports;
        this.colors = colors == null ? new Color[0] : colors;
        this.highlights = new boolean[this.ports.length];
    }

    /** Which ports are outlined, by port index. */
    public void setHighlights(boolean[] highlights) {
        this.highlights = highlights == null ? new boolean[ports.length] : highlights;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (image != null) {
            image.paintIcon(c, g, x, y);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            for (int i = 0; i < ports.length; i++) {
                Rectangle r = ports[i];
                if (r == null) {
                    continue;
                }
                if (i < colors.length && colors[i] != null) {
                    g2.setColor(colors[i]);
                    g2.fillRect(x + r.x, y + r.y, r.width, r.height);
                }
                if (i < highlights.length && highlights[i]) {
                    g2.setColor(Color.RED);
                    g2.setStroke(new BasicStroke(2f));
                    g2.drawRect(x + r.x - 1, y + r.y - 1, r.width + 2, r.height + 2);
                }
            }
        } finally {
            g2.dispose();
        }
    }

    @Override
    public int getIconWidth() {
        return image != null ? image.getIconWidth() : 0;
    }

    @Override
    public int getIconHeight() {
        return image != null ? image.getIconHeight() : 0;
    }
}
