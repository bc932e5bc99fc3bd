/*
 * Wraps received bytes as the CLEAN_BASE_ALL request without rewriting the header. getGroupNumber
 * reads payload byte 0 as a signed byte and returns -1 when the payload is empty.
 */
package unnamed;

public class CleanBaseAllRequest extends Message
        implements Message.Request{

    /**
     * Constrcutor
     * @param data
     */
    public CleanBaseAllRequest(byte[] data) {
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
