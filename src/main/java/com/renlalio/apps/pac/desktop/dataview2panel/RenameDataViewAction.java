/*
 * Action labelled "Rename Data View", bound to the data view permission, that reloads the tags of
 * the shared DataViewPanel when fired. Any exception is logged instead of reaching the caller.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import unnamed.ErrorLogger;

public class RenameDataViewAction extends StatefulAction {
    private static RenameDataViewAction instance = null;
    /**
     * The constructor is private and this getter protected, so only code in this package or in
     * subclasses reaches the single lazily created instance.
     */
    protected static synchronized RenameDataViewAction getInstance() {
        if( instance == null )
            instance = new RenameDataViewAction();
        return instance;
    }

    /** Private constructor that only allows lazy instantiation as Singleton */
    private RenameDataViewAction() {
        super( "Rename Data View" );
        bindDataViewPermission();
    }

    @Override
    public void performAction( ActionEvent e ) {
        try {
            DataViewPanel dv = (DataViewPanel) DataViewPanel.getInstance();
            dv.reloadTags();
        } catch( Exception x ) {
            ErrorLogger.log( x );
        }
    }
}
