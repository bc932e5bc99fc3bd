/*
 * Wraps received bytes as the CLEAN_BASE_ALL response, keeping their header. The group number
 * comes from payload byte 0, read as a signed byte, so 0xFF and an empty payload both give -1.
 */
package unnamed;

public class CleanBaseAllResponse extends Message
        implements Message.Response{

    /**
     * Constrcutor
     * @param data
     */
    public CleanBaseAllResponse(byte[] data) {
        super(MsgId.CLEAN_BASE_ALL, data);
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
