/*
 * Stand-in for JIDE's commercial class com.jidesoft.action.DockableBar, written from its callers
 * in this project (not from JIDE's code). A tool bar that a DockableBarManager docks in rows
 * along the top of the main window. While its manager allows it, the user can hide it, float it
 * (dragging it out as a Swing tool bar) or move it to another place or row by dragging it.
 */
package com.jidesoft.action;

import java.awt.Graphics;

import javax.swing.JToolBar;

public class DockableBar extends JToolBar {
    private final String key;
    private final DockableBarContext context = new DockableBarContext();
    private String title;
    private boolean hidable = true;
    private boolean rearrangable = true;
    private boolean barFloatable = true;
    private boolean stretch;
    private boolean paintBackground = true;
    private boolean constructed;
    private DockableBarManager dockableBarManager;

    public DockableBar(String key) {
        this(key, key);
    }

    public DockableBar(String key, String title) {
        super(title);
        this.key = key;
        this.title = title;
        setRollover(true);
        constructed = true;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        setName(title);
        firePropertyChange("title", old, title);
    }

    public DockableBarContext getContext() {
        return context;
    }

    public void setInitMode(int mode) {
        context.setInitMode(mode);
    }

    public void setInitSide(int side) {
        context.setInitSide(side);
    }

    public void setInitIndex(int index) {
        context.setInitIndex(index);
    }

    public boolean isHidable() {
        return hidable;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public boolean isRearrangable() {
        return rearrangable;
    }

    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
    }

    /** Lets the bar be floated, while its manager lets bars float. */
    @Override
    public void setFloatable(boolean floatable) {
        if (!constructed) {
            super.setFloatable(floatable);
            return;
        }
        barFloatable = floatable;
        applyFloatable();
    }

    void applyFloatable() {
        super.setFloatable(barFloatable && (dockableBarManager == null || dockableBarManager.isFloatable()));
    }

    public boolean isStretch() {
        return stretch;
    }

    /** Makes the bar take the width its row leaves over. */
    public void setStretch(boolean stretch) {
        this.stretch = stretch;
        revalidate();
    }

    public void setPaintBackground(boolean paintBackground) {
        this.paintBackground = paintBackground;
        setOpaque(paintBackground);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (paintBackground) {
            super.paintComponent(g);
        }
    }

    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }

    void setDockableBarManager(DockableBarManager manager) {
        dockableBarManager = manager;
        applyFloatable();
    }
}
