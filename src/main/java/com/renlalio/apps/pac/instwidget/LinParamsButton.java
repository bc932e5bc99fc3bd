/*
 * A bold caption inside an instruction widget that heads a group of settings, such as
 * "Drivetrain", "Auto Read" or "LIN Params"; FieldRow also uses it for its titles.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class LinParamsButton extends JLabel {

    public LinParamsButton() {
        this(" ");
    }

    public LinParamsButton(String text) {
        super(text);
        setOpaque(false);
        setForeground(Color.darkGray);
        Font font = getFont();
        if (font != null) {
            setFont(font.deriveFont(Font.BOLD));
        }
    }
}
