/*
 * Runs one DTLS start exchange for a group of handlers. The request goes through the first handler
 * only, and if a DtlsStartResponse comes back, each handler that is a UdpClient starts DTLS. The
 * reply goes to the request's reply handler, and the fields are then cleared so the task keeps no
 * references.
 */
package unnamed;

public class GroupCommandTask implements Runnable {

    private Request context;

    private CommandHandler[] connections;

    public GroupCommandTask(Request request, CommandHandler[] connection) {
        this.context = request;
        // The array is held as given; performGroupRequest needs at least one element, or indexing
        // [0] throws.
        this.connections = connection;
    }

    public void run() {
        performGroupRequest();
        clearFields();
    }

    private void clearFields() {
        context = null;
        connections = null;
    }

    private void performGroupRequest() {
        Reply reply = new Reply();
        reply.setErrorCode(1);

        DtlsStartRequest requestMessage = new DtlsStartRequest();
        Message responseMessage = connections[0].sendRequest(requestMessage);

        if ((responseMessage != null) && (responseMessage instanceof DtlsStartResponse)) {
            // The error code becomes 0 only if at least one handler is a UdpClient; otherwise it
            // stays 1 even when the device answered.
            for (CommandHandler handler : connections) {
                if (handler instanceof UdpClient) {
                   ((UdpClient)handler).initDtls();
                   reply.setErrorCode(0);
                }
            }
        }

        sendReply(reply);
        // sendReply must run before this, because it reads context. run calls clearFields again,
        // which only assigns null again.
        clearFields();
    }

    private void sendReply(Reply reply) {
        // If the request has no reply handler, the result is dropped silently.
        ReplyHandler callback = context.getReplyHandler();
        if (callback != null) {
            callback.handleReply(context.getCommand(), reply);
        }
    }

}
