/*
 * On every resize, sets the label's tooltip to its text only while the label is narrower than its
 * preferred width; otherwise it clears the tooltip.
 */
package com.renlalio.apps.util;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class TruncationTooltipListener extends ComponentAdapter {
    final AlignedFallbackLabel label;

    TruncationTooltipListener(AlignedFallbackLabel label) { this.label = label; }

    @Override
    public void componentResized(ComponentEvent ce) {
        String text = label.getText();
        label.setToolTipText(text == null || text.isEmpty() || label.getWidth() >= label.getPreferredSize().width ?
                null : text
        );
    }
}
