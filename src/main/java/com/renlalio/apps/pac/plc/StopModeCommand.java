/*
 * Sends SET_CPU_MODE with the argument 65 over the registry's current project link and handles its
 * own reply. Result 0 shows nothing. 602 and 604 show messages with "stop" as their argument, and
 * any other nonzero code shows STOP_PLC_FAILED; unlike RunModeCommand, 604 offers no error
 * history.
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
 * This class sets the stop mode on a connected PLC.
 *
 */
public class StopModeCommand implements Runnable,
                                        ReplyHandler {

    /**
     * Always this object, since the only constructor sets it so.
     */
    private ReplyHandler replyHandler;

    public StopModeCommand() {
        this.replyHandler = this;
    }

    @Override
    public void run() {
        DisconnectRequest ect = new DisconnectRequest();
        Vector<Object> args = new Vector<>();
        // The mode argument for SET_CPU_MODE; RunModeCommand sends 66 with the same command.
        args.add(Integer.valueOf(65));
        ect.sendRequest(new Request(DeviceRegistry.getProjectLink(), Command.SET_CPU_MODE, args, replyHandler));
    }

    @Override
    public void handleReply(Object obj, Reply reply) {
        int res = reply.getResultCode();
        if (res == 602) {
            String msg = Resources.getText("apps/uilabels/AdcPlcConnect", "FAILED_EXIST_COND", "stop");
            final String title = Resources.getText("apps/uilabels/AdcPlcConnect", "ERROR");
            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), msg, title);
        } else if (res == 604) {
            String msg = Resources.getText("apps/uilabels/AdcPlcConnect", "FAILED_CRITICAL_ERR", "stop");
            final String title = Resources.getText("apps/uilabels/AdcPlcConnect", "ERROR");
            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), msg, title);
        } else if (res != 0) {
            String msg = Resources.getText("apps/uilabels/AdcPlcConnect", "STOP_PLC_FAILED");
            final String title = Resources.getText("apps/uilabels/AdcPlcConnect", "ERROR");
            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), msg, title);
        }
    }

}
