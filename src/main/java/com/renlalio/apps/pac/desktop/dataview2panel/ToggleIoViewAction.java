/*
 * Action labelled "Toggle IO View" that shows or hides the I/O pane of the shared DataViewPanel.
 * Any exception, including a failed cast, goes to LegacyHandler instead of the caller.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.LegacyHandler;
import unnamed.ResourceLoader;

/**
 * Action to dis/engage the I/O pane
 *
 */
public class ToggleIoViewAction extends ViewToggleAction {

    private static ToggleIoViewAction instance = null;

    /**
     * The constructor is private and this getter protected, so only code in this package or in
     * subclasses reaches the single lazily created instance.
     */
    protected static synchronized ToggleIoViewAction getInstance() {
        if (instance == null) {
            instance = new ToggleIoViewAction();
        }
        return instance;
    }

    private ToggleIoViewAction() {
        super(
            "Toggle IO View",
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/ioview_icon.png")),
            true);
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            ((DataViewPanel) DataViewPanel.getInstance()).toggleIoPane();
        } catch (Exception x) {
            LegacyHandler.handle(x);
        }
    }
}
