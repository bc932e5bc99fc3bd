package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class SenderRequestTask extends AbstractRequest {

    private byte[] payload;
    private CommandSender sender;

    public SenderRequestTask(ClientContext context,
            AdcProjectLink link, byte[] payload, CommandSender sender) {
        super(context, link);
        this.payload = payload;
        this.sender = sender;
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
        sender.setReply(source);
        sender.signalReply();
    }
}
