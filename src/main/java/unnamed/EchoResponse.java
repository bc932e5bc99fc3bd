/*
 * Parses an echo reply: the timestamp of the EchoRequest, returned as the 8 bytes at 0.
 */
package unnamed;

public class EchoResponse extends Message implements Message.Response {

    public EchoResponse(byte[] payload) {
        super(ConnectionCommand.ECHO, payload);
    }

    public long getTimestamp( ) {
        return getLongAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", timestamp=" + getTimestamp();
    }
}
