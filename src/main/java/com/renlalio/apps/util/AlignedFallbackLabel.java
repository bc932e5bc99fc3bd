/*
 * A JLabel that shows a fixed fallback text whenever it is given null, can shrink to zero width,
 * and shows its full text as a tooltip when it is resized narrower than it needs.
 */
package com.renlalio.apps.util;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class AlignedFallbackLabel extends JLabel {
    final int alignment;
    final String fallbackText;

    AlignedFallbackLabel(String text, int horizontalAlignment, int alignment, String fallbackText) {
        super(text, horizontalAlignment);

        this.alignment = alignment;
        this.fallbackText = fallbackText;
        setText(text);
        // LEFT maps to X alignment 0, RIGHT to 1, and any other value to 0.5.
        super.setAlignmentX(alignment == SwingConstants.LEFT ? 0.0F : alignment == SwingConstants.RIGHT ? 1.0F : 0.5F);

        this.addComponentListener(new TruncationTooltipListener(this));
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension d = super.getMinimumSize();
        // A minimum width of zero lets layouts squeeze the label below its text.
        d.width = 0;
        return d;
    }

    @Override
    public void setText(String text) { super.setText(text == null ? fallbackText : text); }

}
