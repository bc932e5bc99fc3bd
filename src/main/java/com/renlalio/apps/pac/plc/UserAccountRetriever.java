/*
 * Asks the PLC on a link for its user accounts and reports the result to a PropertyChangeListener
 * as an "AccountList" event, whose new value is the list or null. run sends RETRIEVE_USERS with
 * this object as the reply handler, and handleReply turns the reply into that event. With
 * showErrors set, an unexpected result code shows an error dialog on the event thread between
 * "Suspend" and "Resume" events.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.data.UserAccountList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import unnamed.DisconnectRequest;
import unnamed.PlcCommands.Command;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.Request;
import unnamed.Resources;

public class UserAccountRetriever implements Runnable,
                                             ReplyHandler {

    /**
     * Set once in the constructor.
     */
    ProjectLink connection;
    PropertyChangeListener listener;
    boolean showErrors;

    public UserAccountRetriever(final ProjectLink connection,
                                final PropertyChangeListener listener,
                                boolean showErrors) {
        this.connection = connection;
        this.listener = listener;
        this.showErrors = showErrors;
    }

    @Override
    public void run() {
        // With no link, an "AccountList" event with a null value is delivered at once and nothing
        // is sent.
        if (connection == null) {
            listener.propertyChange(new PropertyChangeEvent(this, "AccountList", null, null));
            return;
        }

        DisconnectRequest ect = new DisconnectRequest();
        ect.sendRequest(new Request(connection, Command.RETRIEVE_USERS, null, this));
    }

    @Override
    public void handleReply(Object obj, Reply reply) {
        int res = reply.getResultCode();
        // Result 0 wraps the reply data in an AdcUserAccountList; results 8 and 601 give a null
        // list with no error dialog.
        if (res == 0) {
            if (listener != null) {
                AdcUserAccountList userList = new AdcUserAccountList((UserAccountList) reply.getData());
                PropertyChangeEvent evt = new PropertyChangeEvent(this, "AccountList", null, userList);
                listener.propertyChange(evt);
            }
        } else if (res == 8) {
            if (listener != null) {
                PropertyChangeEvent evt = new PropertyChangeEvent(this, "AccountList", null, null);
                listener.propertyChange(evt);
            }
        } else if (res == 601) {
            if (listener != null) {
                PropertyChangeEvent evt = new PropertyChangeEvent(this, "AccountList", null, null);
                listener.propertyChange(evt);
            }
        } else {
            // Listeners get "Suspend", then the modal error dialog, then "Resume", and finally a
            // null "AccountList", so the list event always comes last.
            if (showErrors) {
                SwingUtilities.invokeLater(() -> {
                    listener.propertyChange(new PropertyChangeEvent(this, "Suspend", null, null));
                    Dialogs.showErrorIn(AdcSwingUtil.activeWindow(),
                            Resources.getText("apps/uilabels/AdcPlcConnect", "RETRIEVE_USERS_ERROR"),
                            Resources.getText("apps/uilabels/AdcPlcConnect", "ERROR"));
                    listener.propertyChange(new PropertyChangeEvent(this, "Resume", null, null));
                    listener.propertyChange(new PropertyChangeEvent(this, "AccountList", null, null));
                });
            } else {
                // Without showErrors the null list is delivered on the thread that handled the
                // reply.
                listener.propertyChange(new PropertyChangeEvent(this, "AccountList", null, null));
            }
        }
    }

}
