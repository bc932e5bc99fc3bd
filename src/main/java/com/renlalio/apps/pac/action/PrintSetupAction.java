/*
 * Lets the user choose the paper, orientation and margins of project printouts; the choice is saved
 * with the print settings that the print dialogs start from.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.print.PrintContext;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;

import javax.swing.Action;

public class PrintSetupAction extends StatefulAction {

    private static PrintSetupAction instance = null;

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

    @Override
    public void performAction(ActionEvent e) {
        PrintContext context = new PrintContext();
        context.setPageFormat(PrinterJob.getPrinterJob().pageDialog(context.getPageFormat()));
        context.savePreferences();
    }
}
