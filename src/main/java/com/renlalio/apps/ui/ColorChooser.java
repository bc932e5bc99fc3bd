/*
 * Asks for a color in a modal color chooser whose preview shows the color as it will be used:
 * as a rung wire drawn across a white background, or as a background behind black text.
 */
package com.renlalio.apps.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;

public final class ColorChooser {

    private ColorChooser() {
    }

    /**
     * @param wire true to preview the color as a wire, false as a background
     * @return the color chosen, or null when the user cancelled
     */
    public static Color chooseColor(Component parent, String title, Color initial, boolean wire) {
        JColorChooser chooser = new JColorChooser(initial);
        chooser.setPreviewPanel(new JComponent() {
            {
                setPreferredSize(new Dimension(200, 30));
            }

            @Override
            protected void paintComponent(Graphics g) {
                Color color = chooser.getColor();
                if (wire) {
                    g.setColor(Color.white);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.setColor(color);
                    ((Graphics2D) g).setStroke(new BasicStroke(3));
                    g.drawLine(10, getHeight() / 2, getWidth() - 10, getHeight() / 2);
                } else {
                    g.setColor(color);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.setColor(Color.black);
                    g.drawString("Rung 1", 10, getHeight() / 2 + g.getFontMetrics().getAscent() / 2);
                }
            }
        });
        Color[] result = new Color[1];
        JDialog dialog = JColorChooser.createDialog(parent, title, true, chooser, e -> result[0] = chooser.getColor(), null);
        dialog.setVisible(true);
        dialog.dispose();
        return result[0];
    }
}
