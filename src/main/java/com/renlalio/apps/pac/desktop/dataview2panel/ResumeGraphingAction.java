/*
 * Action that resumes graphing on the shared ChartManager, the counterpart to PauseGraphingAction.
 * Its label and play icon are loaded from the AdcViewSpace resources.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ChartManager;
import unnamed.ResourceLoader;

/**
 * Action to resume graphing
 *
 */
public class ResumeGraphingAction extends ViewToggleAction {
    
    private static ResumeGraphingAction instance = null;
    
    /**
     * Creates the shared instance on the first call. It is synchronized so every caller, even
     * concurrent ones, shares one object.
     */
    public static synchronized ResumeGraphingAction getInstance() {
        if (instance == null) {
            instance = new ResumeGraphingAction();
        }
        return instance;
    }
    
    public ResumeGraphingAction() {
        super(
            ResourceLoader.getText("apps/uilabels/AdcViewSpace", "RESUME_GRAPHING"),   
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/play.png")),
            false
        );            
    }
    
    @Override
    public void performAction(ActionEvent e) {        
        ChartManager.getInstance().resumeGraphing();
    }
    
}
