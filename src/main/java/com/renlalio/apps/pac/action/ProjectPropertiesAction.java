/*
 * Opens the properties dialog of the open project. An action command holding a number selects
 * that tab of the dialog.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.ui.ProjectPropertiesDialog;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;

public class ProjectPropertiesAction extends StatefulAction {

    private static ProjectPropertiesAction instance = null;

    public static synchronized ProjectPropertiesAction getInstance() {
        if (instance == null) {
            instance = new ProjectPropertiesAction();
        }
        return instance;
    }

    protected ProjectPropertiesAction() {
        super("Project Properties...");
    }

    @Override
    public void performAction(ActionEvent e) {
        AdcProject project = ProjectContext.getProject();
        if (project == null)
            return;
        ProjectPropertiesDialog dialog = new ProjectPropertiesDialog(AdcSwingUtil.mainFrame(), project);
        String command = e == null ? null : e.getActionCommand();
        if (command != null && command.matches("-?\\d+"))
            dialog.selectTab(Integer.parseInt(command));
        dialog.setLocationRelativeTo(AdcSwingUtil.mainFrame());
        dialog.setVisible(true);
    }
}
