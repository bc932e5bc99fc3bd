/*
 * The transport a task sends its request messages through. The tasks were written against several
 * names for the one exchange (send, sendRequest, execute, transact): each sends the message and
 * returns the matching reply, or null when none came. receive and receiveNext read a further reply
 * to the last request; a transport that cannot do that throws UnsupportedOperationException.
 * Connection implements it for UDP, DTLS, multicast and USB.
 */
package unnamed;

public interface CommandHandler {

    /**
     * Sends a request and waits for its reply.
     *
     * @return the reply, or null on a timeout or a transport failure
     */
    Message exchange(Message request);

    default Message send(Message request) {
        return exchange(request);
    }

    default Message sendRequest(Message request) {
        return exchange(request);
    }

    default Message execute(Message request) {
        return exchange(request);
    }

    default Message transact(Message request) {
        return exchange(request);
    }

    /**
     * @return the next message that arrives, or null on a timeout
     */
    Message receive();

    default Message receiveNext() {
        return receive();
    }

    boolean isClosed();

    void close();
}
