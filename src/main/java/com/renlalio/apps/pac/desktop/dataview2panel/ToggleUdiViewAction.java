/*
 * Action labelled "Toggle UDI View" that shows or hides the UDI pane of the shared DataViewPanel.
 * Any exception, including a failed cast, is logged through ErrorLogger instead of reaching the
 * caller.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ErrorLogger;
import unnamed.Resources;

/**
 * Action to dis/engage the UDI info panel
 *
 */
public class ToggleUdiViewAction extends ViewToggleAction {

    private static ToggleUdiViewAction instance = null;

    /**
     * The constructor is private and this getter protected, so only code in this package or in
     * subclasses reaches the single lazily created instance.
     */
    protected static synchronized ToggleUdiViewAction getInstance() {
        if (instance == null) {
            instance = new ToggleUdiViewAction();
        }
        return instance;
    }

    private ToggleUdiViewAction() {
        super(
            "Toggle UDI View",
            new ImageIcon(Resources.loadImageResource("apps/images/dataview/dataview_udi.png")),
            true
        );
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            ((DataViewPanel) DataViewPanel.getInstance()).toggleUdiPane();
        } catch (Exception x) {
            ErrorLogger.log(x);
        }
    }
}
