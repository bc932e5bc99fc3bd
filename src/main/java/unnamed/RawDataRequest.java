/*
 * Asks for the raw I/O configuration of the route the message is sent on; the payload is empty.
 */
package unnamed;

public class RawDataRequest extends Message implements Message.Request {

    public RawDataRequest() {
        super(MsgId.RAW_DATA, 0);
    }

    public RawDataRequest(byte[] payload) {
        super(MsgId.RAW_DATA, payload);
    }
}
