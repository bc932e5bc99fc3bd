/*
 * Provides the shared Delete action, with its label and icon from resources, bound to the plain
 * Delete key and enabled according to the project permission.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.Resources;

public class DeleteAction extends KeyBoundAction
{
    private static DeleteAction instance=null;
    
    public static synchronized DeleteAction getInstance()
    {
        if (instance == null)
        {
            instance = new DeleteAction();
        }
        return instance;
    }
    
    protected DeleteAction()
    {
        super(Resources.getString("apps/uilabels/AdcActions", "DELETE_MI"),
            new ImageIcon(Resources.loadImageResource("apps/images/common/delete.png")));
        
        KeyStroke ks=KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
        
        putValue(Action.ACCELERATOR_KEY,ks);
        // The short description is set directly here, not loaded from the AdcActions resources.
        putValue(Action.SHORT_DESCRIPTION,"Delete");
        
        setKeyStroke(ks);
        bindProjectPermission();
    }
}
