/*
 * The desktop pane that holds the editor frames. A new frame is placed below and to the right of
 * the last one placed, within the desktop, at most half the desktop in size when the desktop is
 * not yet laid out, and is shown and selected. The Window menu's cascade and tile actions arrange
 * the frames that are shown and not iconified.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.CascadeWindowsAction;
import com.renlalio.apps.pac.action.WindowTileAction;
import com.renlalio.apps.pac.action.WindowTileHorizontalAction;
import com.renlalio.apps.pac.action.WindowTileVerticalAction;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class DesktopBase extends JDesktopPane {

    /** The offset between frames placed one after another. */
    private static final int CASCADE_STEP = 24;

    private int nextOffset;

    public DesktopBase() {
        super();
        CascadeWindowsAction.getInstance().addActionExecutedListener(e -> cascadeFrames());
        WindowTileAction.getInstance().addActionExecutedListener(
            e -> tileFrames((int) Math.ceil(Math.sqrt(arrangeableFrames().size()))));
        // Vertical tiling puts the frames side by side, horizontal tiling one above the other.
        WindowTileVerticalAction.getInstance().addActionExecutedListener(e -> tileFrames(arrangeableFrames().size()));
        WindowTileHorizontalAction.getInstance().addActionExecutedListener(e -> tileFrames(1));
    }

    /**
     * The frames shown and not iconified, front first, each taken out of the maximized state. The
     * desktop manager selects each frame it restores, so the frame selected before stays selected.
     */
    private List<JInternalFrame> arrangeableFrames() {
        JInternalFrame selected = getSelectedFrame();
        List<JInternalFrame> frames = new ArrayList<>();
        for (JInternalFrame frame : getAllFrames()) {
            if (frame.isVisible() && !frame.isIcon()) {
                try {
                    frame.setMaximum(false);
                } catch (PropertyVetoException e) {
                    // the frame stays maximized and is arranged all the same
                }
                frames.add(frame);
            }
        }
        try {
            if (selected != null)
                selected.setSelected(true);
        } catch (PropertyVetoException e) {
            // the last restored frame stays selected
        }
        return frames;
    }

    /**
     * Stacks the frames, three quarters of the desktop in size, from the top left corner; the
     * front frame comes last and stays on top.
     */
    public void cascadeFrames() {
        List<JInternalFrame> frames = arrangeableFrames();
        nextOffset = 0;
        for (int i = frames.size() - 1; i >= 0; i--) {
            frames.get(i).setSize(getWidth() * 3 / 4, getHeight() * 3 / 4);
            placeFrame(frames.get(i));
        }
    }

    /** Fills the desktop with the frames in rows of the given number of columns. */
    public void tileFrames(int columns) {
        List<JInternalFrame> frames = arrangeableFrames();
        if (frames.isEmpty())
            return;
        int cols = Math.max(1, Math.min(columns, frames.size()));
        int rows = (frames.size() + cols - 1) / cols;
        int width = getWidth() / cols;
        int height = getHeight() / rows;
        for (int i = 0; i < frames.size(); i++)
            frames.get(i).setBounds(i % cols * width, i / cols * height, width, height);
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
