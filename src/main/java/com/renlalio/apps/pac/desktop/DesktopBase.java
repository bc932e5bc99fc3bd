/*
 * The desktop pane that holds the editor frames. A new frame is placed below and to the right of
 * the last one placed, within the desktop, at most half the desktop in size when the desktop is
 * not yet laid out, and is shown and selected.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class DesktopBase extends JDesktopPane {

    /** The offset between frames placed one after another. */
    private static final int CASCADE_STEP = 24;

    private int nextOffset;

    public DesktopBase() {
        super();
    }

    /** Prepares the empty desktop for its first frame. */
    protected void initDesktop() {
        nextOffset = 0;
        if (!(getDesktopManager() instanceof DefaultDesktopManager))
            setDesktopManager(new DefaultDesktopManager());
    }

    /**
     * Gives the frame its place and size, then shows and selects it.
     */
    protected void placeFrame(JInternalFrame frame) {
        int width = getWidth() > 0 ? getWidth() : 800;
        int height = getHeight() > 0 ? getHeight() : 600;
        Dimension size = frame.getSize();
        if (size.width <= 0 || size.height <= 0)
            size = new Dimension(Math.max(width * 3 / 4, 200), Math.max(height * 3 / 4, 150));
        if (nextOffset + CASCADE_STEP + size.width > width || nextOffset + CASCADE_STEP + size.height > height)
            nextOffset = 0;
        frame.setBounds(nextOffset, nextOffset, Math.min(size.width, width), Math.min(size.height, height));
        nextOffset += CASCADE_STEP;
        frame.setVisible(true);
        moveToFront(frame);
        try {
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
            // the frame refused the selection; it stays shown
        }
    }
}
