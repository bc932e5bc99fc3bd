/*
 * Parses the controller's answer to a DtlsStartRequest: the result byte at 0, 0 when the
 * controller is ready for the DTLS handshake.
 */
package unnamed;

public class DtlsStartResponse extends Message implements Message.Response {

    public DtlsStartResponse(byte[] payload) {
        super(ConnectionCommand.DTLS_START, payload);
    }

    public byte getResult( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResult();
    }
}
