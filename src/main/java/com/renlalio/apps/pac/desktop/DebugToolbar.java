/*
 * Command bar for debugging: a mode toggle, then the start, step, continue and pause buttons, then
 * breakpoint set and clear, then a dialogs button, with spacer separators between the groups and
 * the overflow menu at the end. Text is hidden by default.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.ActionToggleButton2;

import java.awt.Dimension;
import java.awt.Font;

import unnamed.BreakpointAction;
import unnamed.ClearBreakpointAction;
import unnamed.DebugContinueAction;
import unnamed.DebugModeAction;
import unnamed.DebugStartAction;
import unnamed.DebugStepAction;
import unnamed.Dialogs;
import unnamed.PauseAction;

/**
 * Menu toolbar for debug actions.
 */
public class DebugToolbar extends PersistentCommandBar
{
    /**
     * Default constructor
     */
    public DebugToolbar()
    {
        super("Debug Toolbar");
        init();
    }
    
    private void init()
    {
        Font defaultFont = new Font("SanSerif", Font.PLAIN, 10);
            
        setBorderPainted(true);
       
        Dimension spacerDim = new Dimension(11, 2);
        
        // The mode action uses ActionToggleButton2, while the other actions use
        // ActionToggleButton.
        add(new ActionToggleButton2(DebugModeAction.getInstance()));
        // Spacers split the bar into the mode, execution, breakpoint and dialog groups.
        addSeparator(spacerDim);
        add(new ActionToggleButton(DebugStartAction.getInstance()));
        add(new ActionToggleButton(DebugStepAction.getInstance()));
        add(new ActionToggleButton(DebugContinueAction.getInstance()));
        add(new ActionToggleButton(PauseAction.getPauseAction()));
        addSeparator(spacerDim);
        add(new ActionToggleButton(BreakpointAction.getInstance()));
        add(new ActionToggleButton(ClearBreakpointAction.getInstance()));
        addSeparator(spacerDim);
        add(new ActionToggleButton(Dialogs.getInstance()));
        // Added last, after all buttons.
        addOverflowMenu();
    }
}
