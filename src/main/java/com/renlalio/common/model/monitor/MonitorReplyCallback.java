/*
 * Gives ReplyHandler a monitor-specific name without adding methods.
 */
package com.renlalio.common.model.monitor;

import unnamed.Reply;
import unnamed.ReplyHandler;

public interface MonitorReplyCallback extends ReplyHandler
{
   @Override
   void handleReply(Object sendData, Reply reply);
}
