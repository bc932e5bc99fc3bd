/*
 * The answer to a ScanEnvelope: the payload is the whole reply of the module, header included, or
 * empty when the module did not answer.
 */
package unnamed;

public class EnvelopeResponse extends Message implements Message.Response {

    public EnvelopeResponse(byte[] payload) {
        super(MsgId.SCAN_ENVELOPE, payload);
    }

    /**
     * @return the carried reply, or null when the envelope is empty
     */
    @Override
    public byte[] getPayload( ) {
        return getPayloadLength() >= 12 ? super.getPayload() : null;
    }
}
