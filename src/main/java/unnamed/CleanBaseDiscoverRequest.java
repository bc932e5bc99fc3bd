/*
 * Wraps received bytes as the CLEAN_BASE_DISCOVER request, keeping the header as received.
 * getGroupNumber reads payload byte 0 as a signed byte, so values above 127 come back negative.
 */
package unnamed;

public class CleanBaseDiscoverRequest extends Message
        implements Message.Request{

    /**
     * Constrcutor
     * @param data
     */
    public CleanBaseDiscoverRequest(byte[] data) {
        super(MsgId.CLEAN_BASE_DISCOVER, data);
    }

    public byte getGroupNumber(){
        return getByteAt(0);
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(super.toString());
        result.append(", groupNumber=");
        result.append(getGroupNumber());

        result.append(", baseNumber=");

        return result.toString();
    }
}
