/*
 * Wraps received bytes as the CLEAN_BASE_CONFIG response without rewriting the header. Payload
 * byte 0 is read as the signed group number, and it is -1 when the payload is empty.
 */
package unnamed;

public class CleanBaseConfigResponse extends Message
        implements Message.Response{

    /**
     * Constrcutor
     * @param data
     */
    public CleanBaseConfigResponse(byte[] data) {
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
