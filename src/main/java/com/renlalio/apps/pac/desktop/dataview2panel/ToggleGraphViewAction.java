/*
 * Action labelled "Toggle Graph View" that toggles the legend pane of the shared DataViewPanel.
 * Any exception, including a failed cast, goes to LegacyHandler instead of the caller.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.LegacyHandler;
import unnamed.ResourceLoader;

/**
 * Action to dis/engage the graph pane
 *
 */
public class ToggleGraphViewAction extends ViewToggleAction {

    private static ToggleGraphViewAction instance = null;

    /**
     * The constructor is private and this getter protected, so only code in this package or in
     * subclasses reaches the single lazily created instance.
     */
    protected static synchronized ToggleGraphViewAction getInstance() {
        if (instance == null) {
            instance = new ToggleGraphViewAction();
        }
        return instance;
    }

    private ToggleGraphViewAction() {
        super(
            "Toggle Graph View",
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/graph_icon.png")),
            true
        );
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            ((DataViewPanel) DataViewPanel.getInstance()).toggleLegendPane();
        } catch (Exception x) {
            LegacyHandler.handle(x);
        }
    }
}
