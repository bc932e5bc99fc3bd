/*
 * Holds the payload and handler until buildRequest sends a SCAN_REMOTE_COMMAND request and sets
 * this object as its own reply handler. When the reply arrives, handleReply wraps its status and
 * data in a RemoteCommandResult for the waiting CommandWaiter.
 */
package unnamed;

import com.renlalio.comm.data.RemoteCommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

// This request sends a remote command to the Controller and passes the reply on to the waiting
// handler.
//

public class RemoteCommandRequest extends AbstractRequest {

    // This is the command payload.
    private byte[] payload;
    // This is the request handler that will process the response on completion.
    private CommandWaiter handler;

    // Creates the instance of this request
    public RemoteCommandRequest(ClientContext context, AdcProjectLink h,
                                byte[] payload, CommandWaiter handler)  {
        super(context, h);
        this.payload = payload;
        this.handler = handler;
    }

    // Builds the request carrying the payload length followed by the payload.
    @Override
    public Request buildRequest() {
        Request request = new Request();
        request.setHandle(getHandle());
        request.setCommand(CommandProtocol.CommandType.SCAN_REMOTE_COMMAND);
        Vector<Object> data = new Vector<>();
        // The length goes ahead of the payload bytes in the data vector, and the payload must not
        // be null, since its length is read here.
        data.add(payload.length);
        data.add(payload);
        request.setData(data);
        request.setReplyHandler(this);
        return request;
    }

    // Passes the reply to the handler and wakes it.
    @Override
    public void handleReply(Object source, Reply reply) {
        RemoteCommandResult result = new RemoteCommandResult(reply.getStatus(), reply.getData());
        // The result is stored before signal, so a waiter that wakes finds it already set.
        handler.setResult(result);
        handler.signal();
    }
}
