/*
 * Receives the replies of a file transfer or HMI task.
 */
package unnamed;

@FunctionalInterface
public interface ReplyListener {

    void handleReply(Object source, CommReply reply);
}
