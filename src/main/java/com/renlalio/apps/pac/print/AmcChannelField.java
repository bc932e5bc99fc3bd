/*
 * The page margins of a print, in inches: top, left, bottom and right. They are kept in the page
 * format of the print context; a margin is at least zero and leaves at least an inch of page.
 */
package com.renlalio.apps.pac.print;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

@SuppressWarnings("serial")
public class AmcChannelField extends JPanel {

    private static final String[] NAMES = {"Top", "Left", "Bottom", "Right"};
    private final JSpinner[] margins = new JSpinner[NAMES.length];

    public AmcChannelField(PrintContext context) {
        super(new GridLayout(1, 0, 5, 0));
        setBorder(BorderFactory.createTitledBorder("Margins (inches)"));
        for (int i = 0; i < NAMES.length; ++i) {
            margins[i] = new JSpinner(new SpinnerNumberModel(0.5, 0.0, 4.0, 0.05));
            add(new JLabel(NAMES[i] + ":", JLabel.RIGHT));
            add(margins[i]);
        }
        loadFrom(context);
    }

    public void loadFrom(PrintContext context) {
        double[] points = context.getMargins();
        for (int i = 0; i < margins.length; ++i) {
            margins[i].setValue(Math.round(points[i] / 72.0 * 100) / 100.0);
        }
    }

    public void saveTo(PrintContext context) {
        double[] points = new double[margins.length];
        for (int i = 0; i < margins.length; ++i) {
            points[i] = ((Number) margins[i].getValue()).doubleValue() * 72.0;
        }
        context.setMargins(points);
    }
}
