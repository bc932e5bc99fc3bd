/*
 * Transparent panel that the parts of an instruction widget are built from; the parts lay out
 * their rows with a GridBagLayout or a box layout and are drawn into the ladder grid together
 * with their widget.
 */
package com.renlalio.apps.pac.instwidget;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class GridPanel extends JPanel {

    public GridPanel() {
        setOpaque(false);
    }
}
