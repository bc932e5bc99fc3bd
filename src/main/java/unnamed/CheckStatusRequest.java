/*
 * Asks the module at the end of the route whether it is ready; the payload is empty.
 */
package unnamed;

public class CheckStatusRequest extends Message implements Message.Request {

    public CheckStatusRequest(int[] route) {
        super(route, MsgId.CHECK_STATUS, 0);
    }

    public CheckStatusRequest(byte[] payload) {
        super(MsgId.CHECK_STATUS, payload);
    }
}
