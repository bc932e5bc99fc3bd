/*
 * Action, bound to the project permission, that refreshes the table of the shared DataViewPanel
 * when fired. Its label and export icon are loaded through Resources.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.Resources;

public class SaveGraphAction extends ViewToggleAction {
    
    private static SaveGraphAction instance = null;
    
    /**
     * Returns one shared instance, created on the first call. The call is synchronized so that
     * instance is created only once.
     */
    public static synchronized SaveGraphAction getInstance() {
        if (instance == null) {
            instance = new SaveGraphAction();
        }
        return instance;
    }
    
    public SaveGraphAction() {
        super(
            Resources.getText("apps/uilabels/AdcViewSpace", "SAVE_GRAPH"),
            new ImageIcon(Resources.loadImageResource("apps/images/dataview/export_all.png")),
            true
        );
        bindProjectPermission();
    }
    
    @Override
    public void performAction(ActionEvent e) {
        ((DataViewPanel) DataViewPanel.getInstance()).refreshTable();
    }
}
