/*
 * Opens a properties dialog for the task held by the shared action. Callers store that task
 * through setTask before running it.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

import unnamed.ResourceLoader;
import unnamed.TaskPropertiesDialog;

/**
 * Action to open the properties dialog for a task.
 *
 */
public class TaskPropertiesAction extends StatefulAction {
    
    private static TaskPropertiesAction instance = null;

    /**
     * Synchronized lazy creation, so only one instance is ever built.
     */
    public static synchronized TaskPropertiesAction getInstance() {
        return instance == null
                ? (instance = new TaskPropertiesAction())
                : instance;
    }
    
    /**
     * Stays null until setTask is called, and is read back through getTask when the dialog is
     * built.
     */
    private AdcTask task;

    protected TaskPropertiesAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "TASK_PROPERTIES_MI"));
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
        putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcActions", "TASK_PROPERTIES_BTN"));
    }

    @Override
    public void performAction(ActionEvent evt) {
        // A new dialog is built on each run from whatever task is set at that moment.
        new TaskPropertiesDialog(AdcSwingUtil.mainFrame(), getTask()).setVisible(true);
    }

    public AdcTask getTask() {
        return task;
    }

    public void setTask(AdcTask task) {
        this.task = task;
    }
}
