/*
 * Builds or parses an echo request whose payload is the sender's 8-byte timestamp at 0. The
 * controller sends the timestamp back unchanged in an EchoResponse.
 */
package unnamed;

public class EchoRequest extends Message implements Message.Request {

    public EchoRequest(long timestamp) {
        super(ConnectionCommand.ECHO, 8);
        setLongAt(0, timestamp);
        rewind();
    }

    public EchoRequest(byte[] payload) {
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
