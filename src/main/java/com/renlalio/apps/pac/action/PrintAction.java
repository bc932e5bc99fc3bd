/*
 * Prints the open project, with the page layout of the print setup, after the system print dialog.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.print.PrintContext;
import com.renlalio.apps.pac.print.ProjectPrintable;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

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
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new ProjectPrintable(new PrintContext()), PrintSetupAction.getPageFormat());
        job.setJobName(ProjectContext.getProject().getLastFileName());
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException ex) {
                Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(), "Printing failed: " + ex.getMessage(), "Print");
            }
        }
    }
}
