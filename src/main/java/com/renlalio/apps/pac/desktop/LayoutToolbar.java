/*
 * Command bar with the layout lock toggle, layout options and user profiles buttons plus the
 * overflow menu, stored under its own key with text hidden by default.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.ToggleLayoutLockAction;
import com.renlalio.apps.pac.action.ManageUserProfilesAction;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.ActionToggleButton2;

import java.awt.Dimension;
import java.awt.Font;

public class LayoutToolbar extends PersistentCommandBar
{
    public LayoutToolbar()
    {
        super("Layout Toolbar");
        init();
    }
    
    private void init()
    {
        Font defaultFont = new Font("SanSerif", Font.PLAIN, 10);
            
        setBorderPainted(true);
            
        Dimension spacerDim = new Dimension(11, 2);
        
        // The lock and options actions use ActionToggleButton2; the profiles action uses the plain
        // toggle button.
        add(new ActionToggleButton2(ToggleLayoutLockAction.getInstance()));
        add(new ActionToggleButton2(AutohideToggle.getInstance()));
        add(new ActionToggleButton(ManageUserProfilesAction.getInstance()));
        // Added last, after all buttons.
        addOverflowMenu();
    }
}
