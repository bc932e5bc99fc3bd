/*
 * Parses the answer to a StatusCheckRequest: the result byte at 0, 0 when the device is ready and
 * 1 when it is held by another connection.
 */
package unnamed;

public class StatusCheckResponse extends Message implements Message.Response {

    public StatusCheckResponse(byte[] payload) {
        super(DiscoveryCommand.STATUS_CHECK, payload);
    }

    public byte getResultCode( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResultCode();
    }
}
