/*
 * Sends a DisconnectRequest over one handler and turns the returned state into a reply code. State
 * 1 gives 0, state 2 gives 905 and any other state gives 900. A null or other-typed response gives
 * 904. The reply goes to the request's reply handler, after which both references are cleared.
 */
package unnamed;

public class StatusQueryTask implements Runnable {

    private Request context;

    /**
     * Set once by the constructor and nulled by detach, so a task runs only once.
     */
    private CommandHandler channel;

    public StatusQueryTask(Request request, CommandHandler cc) {
        this.context = request;
        this.channel = cc;
    }

    public void run() {
        performStatusRequest();
        detach();
    }


    private void detach() {
        context = null;
        channel = null;
    }

    private void performStatusRequest() {
        Reply reply = new Reply();

        DisconnectRequest requestMessage = new DisconnectRequest();
        Message responseMessage = channel.sendRequest(requestMessage);

        if ((responseMessage != null) && (responseMessage instanceof DisconnectResponse)) {
            DisconnectResponse response = (DisconnectResponse) responseMessage;

            // The response state alone decides the code; the response carries no data into the
            // reply.
            int value = response.getState();

            if (value == 1) {
                reply.setErrorCode(0);
            } else if (value == 2) {
                reply.setErrorCode(905);
            } else {
                reply.setErrorCode(900);
            }

            reply(reply);

            // detach must follow reply, which reads context. run calls detach again, which only
            // reassigns null.
            detach();
            return;
        }

        reply.setErrorCode(904);
        reply(reply);

        detach();
    }

    private void reply(Reply reply) {
        // No reply is delivered if the request has no reply handler.
        ReplyHandler callback = context.getReplyHandler();
        if (callback != null) {
            callback.handleReply(context.getCommand(), reply);
        }
    }

}
