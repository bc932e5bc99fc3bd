/*
 * Toolbar action that, when fired, asks the shared ChartManager to move the graph to the current
 * graphing time. Its label and end icon are loaded from the AdcViewSpace resources.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ChartManager;
import unnamed.ResourceLoader;

/**
 * General action to go to the current graphing time
 *
 */
public class GoToCurrentGraphingAction extends ViewToggleAction {

    private static GoToCurrentGraphingAction instance = null;

    /**
     * Creates the shared instance on the first call. It is synchronized so that two threads
     * calling at once still get the same object.
     */
    public static synchronized GoToCurrentGraphingAction getInstance() {
        if (instance == null) {
            instance = new GoToCurrentGraphingAction();
        }
        return instance;
    }

    public GoToCurrentGraphingAction() {
        super(
            ResourceLoader.getText("apps/uilabels/AdcViewSpace", "GOTO_CURR_GRAPHING"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/end.png")),
            false
        );
    }

    @Override
    public void performAction(ActionEvent e) {
        ChartManager.getInstance().goToCurrentGraphing();
    }
}
