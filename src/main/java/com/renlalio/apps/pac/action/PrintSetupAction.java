/*
 * Lets the user choose the paper, orientation and margins of project printouts; the choice is kept
 * for the print and preview actions of this session.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.Action;

public class PrintSetupAction extends StatefulAction {

    private static PrintSetupAction instance = null;

    private static PageFormat pageFormat;

    public static synchronized PrintSetupAction getInstance() {
        if (instance == null) {
            instance = new PrintSetupAction();
        }
        return instance;
    }

    protected PrintSetupAction() {
        super("Print Setup...");
        putValue(Action.SHORT_DESCRIPTION, "Choose paper and page layout for printing");
    }

    /** The page layout chosen last, or the printer's default. */
    public static synchronized PageFormat getPageFormat() {
        if (pageFormat == null)
            pageFormat = PrinterJob.getPrinterJob().defaultPage();
        return pageFormat;
    }

    @Override
    public void performAction(ActionEvent e) {
        PageFormat chosen = PrinterJob.getPrinterJob().pageDialog(getPageFormat());
        synchronized (PrintSetupAction.class) {
            pageFormat = chosen;
        }
    }
}
