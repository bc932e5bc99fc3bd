/*
 * Action labelled "Toggle Tag View" that shows or hides the tag pane of the shared DataViewPanel.
 * Any exception, including a failed cast, goes to LegacyHandler instead of the caller.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.LegacyHandler;
import unnamed.ResourceLoader;

/**
 * Action to dis/engage the Tag selection pane
 *
 */
public class ToggleTagViewAction extends ViewToggleAction {

    private static ToggleTagViewAction instance = null;

    /**
     * The constructor is private and this getter protected, so only code in this package or in
     * subclasses reaches the single lazily created instance.
     */
    protected static synchronized ToggleTagViewAction getInstance() {
        if (instance == null) {
            instance = new ToggleTagViewAction();
        }
        return instance;
    }

    private ToggleTagViewAction() {
        super(
            "Toggle Tag View",
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/dataview_window.png")),
            true
        );
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            ((DataViewPanel) DataViewPanel.getInstance()).toggleTagPane();
        } catch (Exception x) {
            LegacyHandler.handle(x);
        }
    }
}
