/*
 * Command bar holding the compile and transfer buttons plus the overflow menu, stored under its
 * own key with text hidden by default.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.CompileProjectAction;
import com.renlalio.apps.pac.action.TransferProjectAction;
import com.renlalio.apps.ui.ActionToggleButton;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Menu toolbar for compiling and transferring a project.
 */
public class CompileTransferToolbar extends PersistentCommandBar
{
    /**
     * Default constructor
     */
    public CompileTransferToolbar() {
        super("Compile and Transfer Toolbar");
        
        // A private method distinct from the superclass's private init, which the super
        // constructor has already run.
        init();
    }
    
    private void init()
    {
        Font defaultFont = new Font("SanSerif", Font.PLAIN, 10);
        
        setBorderPainted(true);
        
        Dimension spacerDim = new Dimension(11, 2);
        
        add(new ActionToggleButton(CompileProjectAction.getInstance()));
        add(new ActionToggleButton(TransferProjectAction.getInstance()));
        // Added last, as addOverflowMenu requires.
        addOverflowMenu();
    }
}
