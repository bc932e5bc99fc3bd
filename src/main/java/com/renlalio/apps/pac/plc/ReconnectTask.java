/*
 * Disconnects the current link before PlcConnectDialog connects another one, or on its own for a
 * plain disconnect. The DISCONNECT reply releases the link's client context and, when asked,
 * closes the remote-access session, which is done when a VPN link is left for a link that is not
 * one. The optional reply handler is told of the reply, and the listener then gets the result
 * through onConnectResult, where the dialog goes on to its selected link.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.PlcSession;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Window;

import unnamed.AppSettings2;
import unnamed.ClientContext;
import unnamed.ConnectionListener;
import unnamed.PlcCommand;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.Request;

/**
 * Disconnects a link and reports the result to a connection listener.
 */
public class ReconnectTask implements Runnable, ReplyHandler {
    private final Window owner;
    /** Also told of the disconnect reply; may be null. */
    private final ReplyHandler replyHandler;
    private final AdcProjectLink link;
    private final ConnectionListener listener;
    private final boolean closeSession;

    public ReconnectTask(Window owner, ReplyHandler replyHandler, AdcProjectLink link,
            ConnectionListener listener, boolean closeSession) {
        this.owner = owner;
        this.replyHandler = replyHandler;
        this.link = link;
        this.listener = listener;
        this.closeSession = closeSession;
    }

    @Override
    public void run() {
        AppSettings2.getInstance().submit(new Request(link, PlcCommand.CommandType.DISCONNECT, null, this));
    }

    @Override
    public void handleReply(Object source, Reply reply) {
        ClientContext.release(link);
        if (closeSession) {
            try {
                PlcSession.getInstance().disconnect();
            } catch (Exception ignore) {
                // the session is gone either way
            }
        }
        if (replyHandler != null) {
            replyHandler.handleReply(source, reply);
        }
        listener.onConnectResult(owner, link, reply.getErrorCode());
    }
}
