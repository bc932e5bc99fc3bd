/*
 * Action that opens the options at the data view tab, by getting an OptionsAction for
 * OptionsTabs.DATA_VIEW and firing its default action. Any failure is passed to LegacyHandler
 * instead of reaching the caller.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.action.OptionsAction;
import com.renlalio.apps.pac.ui.OptionsTabs;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.LegacyHandler;
import unnamed.ResourceLoader;

/**
 * Action to open the data view options
 *
 */
public class DataViewOptionsAction extends ViewToggleAction {
    
    private static DataViewOptionsAction instance = null;
    
    /**
     * The constructor is private, so this lazily created, synchronized shared instance is the only
     * one.
     */
    public static synchronized DataViewOptionsAction getInstance() {
        if (instance == null) {
            instance = new DataViewOptionsAction();
        }
        return instance;
    }
    
    private DataViewOptionsAction() {
        super(
            ResourceLoader.getText("apps/uilabels/AdcViewSpace", "DATAVIEW_OPTIONS"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/dataview_props.png")),
            true
        );
    }
    
    @Override
    public void performAction(ActionEvent e) {        
        try {
            OptionsAction.withIndex( OptionsTabs.DATA_VIEW ).fireDefaultAction();            
        } catch( Exception ex ) {
            LegacyHandler.handle( ex );
        }
    }
}
