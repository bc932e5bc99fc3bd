/*
 * Menu action that opens the properties dialog of the project held by a project context, such as
 * the task tree's context. It is disabled while the context holds no project.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.ui.ProjectPropertiesDialog;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;

public class ProjectContextAction extends StatefulAction {

    private final ProjectContext context;

    public ProjectContextAction(ProjectContext context) {
        super("Project Properties...");
        this.context = context;
        setEnabled(context != null && context.getCurrentProject() != null);
    }

    @Override
    public void performAction(ActionEvent e) {
        AdcProject project = context == null ? null : context.getCurrentProject();
        if (project == null) {
            return;
        }
        ProjectPropertiesDialog dialog = new ProjectPropertiesDialog(AdcSwingUtil.mainFrame(), project);
        dialog.setLocationRelativeTo(AdcSwingUtil.mainFrame());
        dialog.setVisible(true);
    }
}
