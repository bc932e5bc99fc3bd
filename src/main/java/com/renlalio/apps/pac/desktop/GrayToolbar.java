/*
 * Gives a titled command bar a flat opaque light grey fill (235, 235, 235) in place of its own
 * background painting, and shows the chevron only when it is needed.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.Color;

/**
 * Toolbar drawn on an opaque light grey background.
 */
public class GrayToolbar extends PersistentCommandBar {

    /**
     * Constructor
     * @param title title
     */
    public GrayToolbar(String title) {
        super(title);
        init();
    }

    /** 
     * Perform general initialization
     */
    private void init() {
        setOpaque(true);
        setPaintBackground(false);
        setBackground(new Color(235, 235, 235));
        setChevronAlwaysVisible(false);
    }
}
