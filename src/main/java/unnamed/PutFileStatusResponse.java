/*
 * Read-only view of a put-file status reply. It holds a session id at 4, a count of bytes written
 * at 8 and a one-byte status at 12. toString labels the count as bytesWrite.
 */
package unnamed;

public class PutFileStatusResponse extends Message implements Message.Response {


    public PutFileStatusResponse(byte[] payload) {
        super(FtpCommand.PUT_FILE_STATUS, payload);
    }

    public int getSessionId() {
        return getIntAt(4);
    }

    public int getBytesWritten() {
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
        sb.append(", bytesWrite=");
        sb.append(getBytesWritten());
        sb.append(", status=");
        sb.append(getStatus());
        return sb.toString();
    }
}
