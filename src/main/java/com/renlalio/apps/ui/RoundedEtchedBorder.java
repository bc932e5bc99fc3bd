/*
 * Paints an etched border with 20-pixel rounded corners. It first draws a rounded rectangle in one
 * colour, then draws one-pixel-inset lines and corner arcs in the other colour to give the etched
 * relief. LOWERED draws the shadow colour first; otherwise the highlight colour goes first.
 */
package com.renlalio.apps.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;

public class RoundedEtchedBorder extends EtchedBorder {
    public void paintBorder(Component component, Graphics graphics, int x, int y, int w, int h) {
        // Translating makes all coordinates relative to the border's corner, and the closing
        // translate restores the graphics origin for later painting.
        graphics.translate(x, y);

        graphics.setColor(etchType == LOWERED ? getShadowColor(component) : getHighlightColor(component));
        graphics.drawRoundRect(0, 0, w - 2, h - 2, 20, 20);
        graphics.setColor(etchType == LOWERED ? getHighlightColor(component) : getShadowColor(component));
        graphics.drawLine(1, h - 13, 1, 11);
        graphics.drawLine(11, 1, w - 13, 1);
        graphics.drawArc(1, 1, 20, 20, 90, 90);
        graphics.drawArc(1, h - 23, 20, 20, 180, 75);
        graphics.drawLine(10, h - 1, w - 11, h - 1);
        graphics.drawLine(w - 1, h - 11, w - 1, 10);
        graphics.drawArc(w - 21, h - 21, 20, 20, 270, 90);
        graphics.drawArc(w - 20, 0, 19, 19, 0, 75);

        graphics.translate(-x, -y);
    }

}
