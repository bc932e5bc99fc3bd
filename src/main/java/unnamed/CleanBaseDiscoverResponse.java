/*
 * Wraps received bytes as the CLEAN_BASE_DISCOVER response with the header unchanged. The group
 * number is payload byte 0 read as a signed byte, and -1 when the payload is empty.
 */
package unnamed;

public class CleanBaseDiscoverResponse extends Message
        implements Message.Response{

    /**
     * Constrcutor
     * @param data
     */
    public CleanBaseDiscoverResponse(byte[] data) {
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
