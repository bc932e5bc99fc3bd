/*
 * Parses the answer to a SecurityKeyRequest: the result byte at 0, 1 when the value was written
 * and 0 when it was refused.
 */
package unnamed;

public class SecurityKeyResponse extends Message implements Message.Response {

    public SecurityKeyResponse(byte[] payload) {
        super(DiscoveryCommand.SECURITY_KEY, payload);
    }

    public byte getResult( ) {
        return getByteAt(0);
    }

    public int getStatusCode( ) {
        return getResult();
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResult();
    }
}
