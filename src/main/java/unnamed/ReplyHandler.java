/*
 * Receives the outcome of a request. The source is whatever the sender passes along (the request's
 * source, owner, link or command), and the reply carries the result code and data.
 */
package unnamed;

@FunctionalInterface
public interface ReplyHandler extends ListenerBase {

    /**
     * Called once per reply, on the thread that produced it.
     *
     * @param source the object the reply is about
     * @param reply the result code and data
     */
    void handleReply(Object source, Reply reply);
}
