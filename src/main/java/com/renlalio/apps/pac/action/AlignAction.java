/*
 * Edit > Align: lines up the ladder of every task of the open project again, placing branches and
 * outputs as the rung formatter does, as one undoable step.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class AlignAction extends StatefulAction {

    private static AlignAction instance = null;

    public static synchronized AlignAction getInstance() {
        if (instance == null) {
            instance = new AlignAction();
        }
        return instance;
    }

    protected AlignAction() {
        super("Align Rungs");
        putValue(Action.SHORT_DESCRIPTION, "Line up the instructions and branches of all rungs");
        bindProjectPermission();
    }

    @Override
    public void performAction(ActionEvent e) {
        AdcProject project = ProjectContext.getProject();
        if (project != null)
            FormatRungsAction.getInstance().formatProject(project);
    }
}
