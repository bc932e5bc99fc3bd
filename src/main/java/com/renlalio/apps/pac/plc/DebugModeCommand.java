/*
 * Sends SET_CPU_MODE with the argument 69 (0x45, debug mode) over the registry's current project
 * link and reports a failed result with a dialog, as RunModeCommand (66) and StopModeCommand (65)
 * do for their modes.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;

import java.util.Vector;

import unnamed.DisconnectRequest;
import unnamed.PlcCommands.Command;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.Request;
import unnamed.Resources;

/**
 * This command sets the debug mode on a connected PLC.
 */
public class DebugModeCommand implements Runnable, ReplyHandler {

    @Override
    public void run() {
        Vector<Object> args = new Vector<>();
        args.add(Integer.valueOf(0x45));
        new DisconnectRequest().sendRequest(new Request(DeviceRegistry.getProjectLink(), Command.SET_CPU_MODE, args, this));
    }

    /**
     * Result 0 shows nothing; 602 and 604 name the failed condition, any other code reports that
     * the mode could not be set.
     */
    @Override
    public void handleReply(Object obj, Reply reply) {
        int res = reply.getResultCode();
        if (res == 0) {
            return;
        }
        final String title = Resources.getText("apps/uilabels/AdcPlcConnect", "ERROR");
        String msg;
        if (res == 602) {
            msg = Resources.getText("apps/uilabels/AdcPlcConnect", "FAILED_EXIST_COND", "debug");
        } else if (res == 604) {
            msg = Resources.getText("apps/uilabels/AdcPlcConnect", "FAILED_CRITICAL_ERR", "debug");
        } else {
            msg = "Failed to put the CPU in debug mode.";
        }
        Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), msg, title);
    }
}
