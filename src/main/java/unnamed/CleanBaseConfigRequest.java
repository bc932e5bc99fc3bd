/*
 * Wraps received bytes as the CLEAN_BASE_CONFIG request with the header unchanged. getGroupNumber
 * reads payload byte 0 as a signed byte, so values above 127 come back negative.
 */
package unnamed;

public class CleanBaseConfigRequest extends Message
        implements Message.Request{

    /**
     * Constrcutor
     * @param data
     */
    public CleanBaseConfigRequest(byte[] data) {
        super(MsgId.CLEAN_BASE_CONFIG, data);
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
