/*
 * Opens a print dialog for the task held by the shared action. Callers store that task through
 * setTask before running the action.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.print.PrintTaskDialog;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

import unnamed.ResourceLoader;

/**
 * Action to open the task printer dialog.
 * @see com.renlalio.apps.pac.print.PrintTaskDialog
 *
 */
public class PrintTaskAction extends StatefulAction {
    
    private static PrintTaskAction instance = null;

    /**
     * Synchronized lazy creation, so only one instance is ever built.
     */
    public static synchronized PrintTaskAction getInstance() {
        return instance == null
                ? (instance = new PrintTaskAction())
                : instance;
    }
    
    /**
     * Passed unchanged to PrintTaskDialog. It stays null until setTask is first called.
     */
    private AdcTask task;

    protected PrintTaskAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "PRINT_TASK_MI"));
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
        putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcActions", "PRINT_TASK_BTN"));
    }

    @Override
    public void performAction(ActionEvent evt) {
        int index = ProjectContext.getTaskIndex() + 1;
        // Each run builds a fresh dialog, so it always reflects the task set most recently.
        new PrintTaskDialog(AdcSwingUtil.mainFrame(), task).setVisible(true);
    }

    public void setTask(AdcTask task) {
        this.task = task;
    }
}
