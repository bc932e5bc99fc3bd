/*
 * Puts the CPU back into run mode after a transfer that stopped it. run sends the run command of
 * RunModeCommand with this object as its reply handler, and the reply arrives as a CommReply. A
 * failed switch is reported as RunModeCommand reports it; subclasses go on from handleReply once
 * the CPU has answered, whatever the result.
 */
package com.renlalio.apps.pac.plc;

import unnamed.CommReply;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.ReplyListener;

/**
 * Request that sets the connected PLC to run mode and reports its reply.
 */
public class CpuRunRequest implements Runnable, ReplyHandler, ReplyListener {

    @Override
    public void run() {
        new RunModeCommand(this).run();
    }

    @Override
    public void handleReply(Object source, Reply reply) {
        handleReply(source, reply instanceof CommReply ? (CommReply) reply
                : new CommReply(reply.getStatus(), reply.getData()));
    }

    /**
     * Reports a failed switch to run mode.
     *
     * @param reqData  the object the reply is about
     * @param status  the reply of the CPU
     */
    @Override
    public void handleReply(Object reqData, CommReply status) {
        new RunModeCommand().handleReply(reqData, status);
    }
}
