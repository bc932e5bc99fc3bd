/*
 * Provides the shared Cut action, with its label, icon and tooltip from the AdcActions resources,
 * bound to Ctrl+X and enabled according to the project permission.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.Resources;

public class CutAction extends KeyBoundAction
{
    private static CutAction instance=null;
    
    public static synchronized CutAction getInstance()
    {
        if (instance == null)
        {
            instance = new CutAction();
        }
        return instance;
    }
    
    protected CutAction()
    {
        super(Resources.getString("apps/uilabels/AdcActions", "CUT_MI"),
                new ImageIcon(Resources.loadImageResource("apps/images/cut.png")));
        
        // X is the menu mnemonic; the Ctrl+X stroke below serves both as the accelerator and as
        // the action's key binding.
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_X);
        
        KeyStroke ks=KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK);
        putValue(Action.ACCELERATOR_KEY,ks);
        
        setToolTip(Resources.getString("apps/uilabels/AdcActions", "CUT_TT"));
        setKeyStroke(ks);
        bindProjectPermission();
    }
}
