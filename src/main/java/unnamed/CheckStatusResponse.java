/*
 * Parses a check status reply: the status byte at 0, 1 when the module is ready.
 */
package unnamed;

public class CheckStatusResponse extends Message implements Message.Response {

    public CheckStatusResponse(byte[] payload) {
        super(MsgId.CHECK_STATUS, payload);
    }

    public int getStatusCode( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatusCode();
    }
}
