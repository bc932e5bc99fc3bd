/*
 * Builds the program toolbar: toggle buttons for the tag database, UDS, I/O overview, rung
 * comments, tag cross-reference and desktop host actions, each taken from a static getter,
 * followed by the overflow menu. The "Program" tooltip belongs to the bar itself, not to any
 * button.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.ActionToggleButton;

import unnamed.IoOverviewFrame;
import unnamed.DesktopHost;
import unnamed.RungCommentsWindow;
import unnamed.TagCrossRefAction;
import unnamed.TagDatabaseWindow;
import unnamed.UdsAction;

/**
 * The program toolbar
 */
public class ProgramToolbar extends PersistentCommandBar {

    /** 
     * Constructor 
     */
    public ProgramToolbar() {
        super("Program Toolbar");
        init();
    }

    /** 
     * Perform general initialization
     */
    private void init() {
        setToolTipText("Program");
        setBorderPainted(true);

        add(new ActionToggleButton(TagDatabaseWindow.getUiController()));
        add(new ActionToggleButton(UdsAction.getInstance()));
        add(new ActionToggleButton(IoOverviewFrame.getWindowMenu()));
        add(new ActionToggleButton(RungCommentsWindow.getAction()));
        add(new ActionToggleButton(TagCrossRefAction.getInstance()));
        add(new ActionToggleButton(DesktopHost.getAction()));

        addOverflowMenu();
    }
}
