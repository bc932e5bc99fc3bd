/*
 * Action that selects every item in the shared DataViewPanel. The panel is fetched and cast each
 * time the action fires, so DataViewPanel.getInstance() must return a DataViewPanel.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

/**
 * Action to select all items in the data view
 *
 */
public class SelectAllAction extends ViewToggleAction {
    
    private static SelectAllAction instance = null;
    
    /**
     * Creates the shared instance on the first call. It is synchronized so concurrent first
     * callers get the same object.
     */
    public static synchronized SelectAllAction getInstance() {
        if (instance == null) {
            instance = new SelectAllAction();
        }
        return instance;
    }
    
    public SelectAllAction() {
        super(
            ResourceLoader.getText("apps/uilabels/AdcViewSpace", "SELECT_ALL"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/select_all.png")),
            true
        );                        
    }
    
    @Override
    public void performAction(ActionEvent e) {
        ((DataViewPanel) DataViewPanel.getInstance()).selectAll();        
    }
    
}
