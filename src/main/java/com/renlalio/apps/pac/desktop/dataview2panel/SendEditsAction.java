/*
 * Action, bound to the data view write permission, that sends the pending edits of the tags
 * selected in the shared DataViewPanel when fired. Its label and icon are loaded through Resources.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.Resources;

/**
 * Action to send the pending edits
 *
 */
public class SendEditsAction extends ViewToggleAction {
    
    private static SendEditsAction instance = null;
    
    /**
     * Creates the shared instance on the first call. It is synchronized so concurrent first
     * callers get the same object.
     */
    public static synchronized SendEditsAction getInstance() {
        if (instance == null) {
            instance = new SendEditsAction();
        }
        return instance;
    }
    
    public SendEditsAction() {
        super(
            Resources.getText("apps/uilabels/AdcViewSpace", "SEND_EDITS"),
            new ImageIcon(Resources.loadImageResource("apps/images/dataview/send_edit.png")),
            false
        );
        bindDataViewWritePermission();                
    }
    
    @Override
    public void performAction(ActionEvent e) {        
        ((DataViewPanel) DataViewPanel.getInstance()).refreshTagTable();         
    }
}
