/*
 * A transparent label drawn in its own text color, used for the values in instruction widgets.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.Color;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class ColoredLabel extends JLabel {

    public ColoredLabel(String text, Color color) {
        super(text == null ? " " : text);
        setOpaque(false);
        setForeground(color == null ? Color.black : color);
    }
}
