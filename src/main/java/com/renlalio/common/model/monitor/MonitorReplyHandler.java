/*
 * Listener type that receives each monitor reply together with its send data.
 */
package com.renlalio.common.model.monitor;

import unnamed.ListenerBase;
import unnamed.Reply;

/**
 * Listener that handles monitor replies.
 */
public interface MonitorReplyHandler extends ListenerBase
{
   public abstract void handleReply(Object sendData, Reply reply);
}
