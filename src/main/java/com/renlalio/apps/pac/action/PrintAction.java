/*
 * Opens the project print dialog, with the current task preselected, where the user picks the
 * tasks and sections to print and prints them.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.print.PrintTaskDialog;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class PrintAction extends StatefulAction {

    private static PrintAction instance = null;

    public static synchronized PrintAction getInstance() {
        if (instance == null) {
            instance = new PrintAction();
        }
        return instance;
    }

    protected PrintAction() {
        super("Print...", new ImageIcon(ResourceLoader.loadImageResource("apps/images/print.png")));
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK));
        putValue("SHORTNAME", "Print");
        putValue(Action.SHORT_DESCRIPTION, "Print the project");
    }

    @Override
    public void performAction(ActionEvent e) {
        if (ProjectContext.getProject() == null)
            return;
        new PrintTaskDialog(AdcSwingUtil.mainFrame(), ProjectContext.getTask()).setVisible(true);
    }
}
