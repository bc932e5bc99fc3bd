/*
 * Carries a message to a module on a scan route: the payload is the whole inner message, header
 * included. The module answers with an EnvelopeResponse that carries its reply the same way.
 */
package unnamed;

public class ScanEnvelope extends Message implements Message.Request {

    public ScanEnvelope(Message message) {
        super(MsgId.SCAN_ENVELOPE, message.getTotalLength());
        setBytesAt(0, message.getBufferArray());
        rewind();
    }

    public ScanEnvelope(byte[] payload) {
        super(MsgId.SCAN_ENVELOPE, payload);
    }

    /**
     * @return the carried message, or null when its type is not known
     */
    public Message getMessage( ) {
        return getPayloadLength() >= 12 ? Message.parse(getPayload()) : null;
    }
}
