/*
 * Asks the module at the end of the route for the state of its current operation; the payload is
 * empty.
 */
package unnamed;

public class TimeoutQueryRequest extends Message implements Message.Request {

    public TimeoutQueryRequest(int[] route) {
        super(route, MsgId.TIMEOUT_QUERY, 0);
    }

    public TimeoutQueryRequest(byte[] payload) {
        super(MsgId.TIMEOUT_QUERY, payload);
    }
}
