/*
 * Action that opens the help topic keyed DATA_VIEW through LegacyHmiApp when fired. Its label and
 * help icon are loaded from resources.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.LegacyHmiApp;
import unnamed.ResourceLoader;

/**
 * Action to display the dataview helpfile
 *
 */
public class DataViewHelpAction extends ViewToggleAction {

    private static DataViewHelpAction instance = null;

    /**
     * Creates the shared instance on the first call. It is synchronized so that concurrent first
     * callers cannot each create one.
     */
    public static synchronized DataViewHelpAction getInstance() {
        if (instance == null) {
            instance = new DataViewHelpAction();
        }
        return instance;
    }

    public DataViewHelpAction() {
        super(
            ResourceLoader.getText("apps/uilabels/AdcViewSpace", "DATAVIEW_HELP"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")),
            true
        );
    }

    @Override
    public void performAction(ActionEvent e) {
        LegacyHmiApp.showHelp("DATA_VIEW");
    }
}
