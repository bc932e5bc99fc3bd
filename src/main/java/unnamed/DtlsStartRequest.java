/*
 * Asks the controller to switch the connection to DTLS. The request has no payload; after a
 * DtlsStartResponse the client starts the DTLS handshake on the same port.
 */
package unnamed;

public class DtlsStartRequest extends Message implements Message.Request {

    public DtlsStartRequest() {
        super(ConnectionCommand.DTLS_START, 0);
    }

    public DtlsStartRequest(byte[] payload) {
        super(ConnectionCommand.DTLS_START, payload);
    }
}
