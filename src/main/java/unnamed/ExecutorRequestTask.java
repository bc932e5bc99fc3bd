/*
 * Carries one poll frame on behalf of a CommandExecutor. buildRequest wraps the bytes as a
 * scan-remote command whose data vector holds the length and then the array, and registers this
 * task as the reply handler. handleReply packs the result code and data into a CommandResult,
 * stores it on the executor and then wakes it. setReply must come before signalReply so the woken
 * thread reads this reply.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class ExecutorRequestTask extends AbstractRequest {

    private byte[] payload;
    private CommandExecutor executor;

    public ExecutorRequestTask(ClientContext context,
            AdcProjectLink link, byte[] payload, CommandExecutor executor) {
        super(context, link);
        this.payload = payload;
        this.executor = executor;
    }

    @Override
    public Request buildRequest() {
        Request req = new Request();
        req.setTarget(getTarget());
        req.setCommandType(CommandSet.CommandType.SCAN_REMOTE_COMMAND);
        Vector<Object> data = new Vector<>();
        data.add(payload.length);
        data.add(payload);
        req.setData(data);
        req.setReplyHandler(this);

        return req;
    }

    @Override
    public void handleReply(Object caller, Reply reply) {
        CommandResult source = new CommandResult(reply.getResultCode(), reply.getData());
        executor.setReply(source);
        executor.signalReply();
    }
}
