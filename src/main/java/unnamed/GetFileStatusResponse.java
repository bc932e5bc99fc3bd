/*
 * Read-only view of a get-file status reply. It holds a session id int at 4, a count of bytes read
 * at 8 and a one-byte status at 12. Instances come only from a received payload, and toString
 * lists all three fields.
 */
package unnamed;

public class GetFileStatusResponse extends Message implements Message.Response {


    public GetFileStatusResponse(byte[] payload) {
        super(FtpCommand.GET_FILE_STATUS, payload);
    }

    public int getSessionId() {
        return getIntAt(4);
    }

    public int getBytesRead() {
        return getIntAt(8);
    }

    public byte getStatus() {
        return getByteAt(12);
    }

    @Override
    public String toString( ) {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", sessionId=");
        sb.append(getSessionId());
        sb.append(", bytesRead=");
        sb.append(getBytesRead());
        sb.append(", status=");
        sb.append(getStatus());
        return sb.toString();
    }

}
