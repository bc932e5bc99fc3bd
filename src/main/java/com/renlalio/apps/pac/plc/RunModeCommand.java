/*
 * Sends SET_CPU_MODE with the argument 66 over the registry's current project link and reports a
 * failed result with a dialog. The default constructor makes this object its own reply handler.
 * The other constructor sends replies to the caller's handler, so this class's handleReply is not
 * passed with that request.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import unnamed.DisconnectRequest;
import unnamed.ErrorHistoryAction;
import unnamed.PlcCommands.Command;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.Request;
import unnamed.Resources;

/**
 * This command sets the run mode on a connected PLC.
 *
 */
public class RunModeCommand implements Runnable,
                                       ReplyHandler {

    /**
     * The handler given to the request in run.
     */
    private ReplyHandler replyHandler;

    public RunModeCommand() {
        this.replyHandler = this;
    }

    public RunModeCommand(ReplyHandler replyHandler) {
        this.replyHandler = replyHandler;
    }

    @Override
    public void run() {
        DisconnectRequest ect = new DisconnectRequest();
        Vector<Object> args = new Vector<>();
        // The mode argument for SET_CPU_MODE; StopModeCommand sends 65 with the same command.
        args.add(Integer.valueOf(66));
        ect.sendRequest(new Request(DeviceRegistry.getProjectLink(), Command.SET_CPU_MODE, args, replyHandler));
    }

    /**
     * Result 0 shows nothing. 602 reports FAILED_EXIST_COND with "run", 603 reports
     * FAILED_SWITCH_FORCED, 604 offers the error history, and any other code reports
     * RUN_PLC_FAILED.
     */
    @Override
    public void handleReply(Object obj, Reply reply) {
        int res = reply.getResultCode();
        if (res == 0) {
            return;
        }

        if (res == 602) {
            String msg = Resources.getText("apps/uilabels/AdcPlcConnect", "FAILED_EXIST_COND", "run");
            final String title = Resources.getText("apps/uilabels/AdcPlcConnect", "ERROR");
            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), msg, title);
        } else if (res == 604) {
            String msg = Resources.getText("apps/uilabels/AdcPlcConnect", "FAILED_CRITICAL_ERR", "run");
            String errHistory = "Show CPU Error History";
            // Two buttons: the first opens the CPU error history, and "Close" just dismisses the
            // dialog.
            JOptionPane pane = new JOptionPane(msg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new String[] {errHistory, "Close"});
            JDialog dialog = pane.createDialog(AdcSwingUtil.mainFrame(), Resources.getText("apps/uilabels/AdcPlcConnect", "ERROR"));
            // The dialog from createDialog is modal, so this call returns only after the user
            // picks an option or closes it.
            dialog.setVisible(true);
            Object result = pane.getValue();
            // Only the option text starting with "Show" opens the history; a null value or "Close"
            // disposes the dialog.
            if (result != null && result.toString().startsWith("Show")) {
                dialog.dispose();
                ErrorHistoryAction.getInstance().performAction((ActionEvent) null);
            } else {
                dialog.dispose();
            }
        } else if (res == 603) {
            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(),
                    Resources.getText("apps/uilabels/AdcPlcConnect", "FAILED_SWITCH_FORCED"),
                    Resources.getText("apps/uilabels/AdcPlcConnect", "ERROR"));
        } else {
            String msg = Resources.getText("apps/uilabels/AdcPlcConnect", "RUN_PLC_FAILED");
            final String title = Resources.getText("apps/uilabels/AdcPlcConnect", "ERROR");
            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), msg, title);
        }
    }

}
