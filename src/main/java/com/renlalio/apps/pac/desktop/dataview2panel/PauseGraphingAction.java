/*
 * Action that pauses graphing on the shared ChartManager, the reverse of ResumeGraphingAction. Its
 * label and pause icon are loaded from the AdcViewSpace resources.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ChartManager;
import unnamed.ResourceLoader;

/**
 * Action to pause graphing
 *
 */
public class PauseGraphingAction extends ViewToggleAction {

    private static PauseGraphingAction instance = null;

    /**
     * Creates the shared instance on the first call. It is synchronized so that concurrent first
     * callers get the same object.
     */
    public static synchronized PauseGraphingAction getInstance() {
        if (instance == null) {
            instance = new PauseGraphingAction();
        }
        return instance;
    }

    public PauseGraphingAction() {
        super(
            ResourceLoader.getText("apps/uilabels/AdcViewSpace", "PAUSE_GRAPHING"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/pause.png")),
            false
        );
    }

    @Override
    public void performAction(ActionEvent e) {
        ChartManager.getInstance().pauseGraphing();
    }
}
