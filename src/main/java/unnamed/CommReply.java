/*
 * A Reply as the file transfer and HMI tasks report it to a ReplyListener: the result code and its
 * data (a byte count while a transfer runs, code 13; an error text on failure).
 */
package unnamed;

public class CommReply extends Reply {

    public CommReply(int result) {
        super(result);
    }

    public CommReply(int result, Object data) {
        super(result, data);
    }

    public int getResult() {
        return getStatus();
    }
}
