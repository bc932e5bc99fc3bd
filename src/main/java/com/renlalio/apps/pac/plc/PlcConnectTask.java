/*
 * Runs a DisconnectRequest2 for a project link and turns a nonzero result, or a nonzero reply
 * given to handleReply, into an error dialog over the owner window.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Window;

import unnamed.DisconnectRequest2;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.Resources;

/**
 * Runs the blink request and shows an error dialog when it fails.
 */
public class PlcConnectTask implements Runnable, ReplyHandler {
    /**
     * Parent window for the error dialogs.
     */
    Window owner;
    AdcProjectLink projectLink;
    boolean autoConnect;

    public PlcConnectTask(Window owner, AdcProjectLink projectLink, boolean autoConnect) {
        this.owner = owner;
        this.projectLink = projectLink;
        this.autoConnect = autoConnect;
    }

    public void run() {
        int rc = new DisconnectRequest2().execute(projectLink, autoConnect);

        // Code 8 gets the timeout message, any other nonzero code gets the general failure
        // message, and 0 shows nothing.
        if (rc == 8) {
            Dialogs.showError(
                owner,
                Resources.getString("apps/uilabels/AdcPlcConnect", "BLINK_TIMEOUT"),
                Resources.getString("apps/uilabels/AdcPlcConnect", "ERROR")
            );
        } else if (rc != 0) {
            Dialogs.showError(
                owner,
                Resources.getString("apps/uilabels/AdcPlcConnect", "BLINK_FAILED"),
                Resources.getString("apps/uilabels/AdcPlcConnect", "ERROR")
            );
        }
    }

    public void handleReply(Object requestor, Reply reply) {
        // Replies with code 0 are ignored; any other code shows the same failure message as run.
        if (reply.getReplyCode() != 0) {
            // show error
            Dialogs.showError(
                owner,
                Resources.getString("apps/uilabels/AdcPlcConnect", "BLINK_FAILED"),
                Resources.getString("apps/uilabels/AdcPlcConnect", "ERROR")
            );
        }
    }
}
