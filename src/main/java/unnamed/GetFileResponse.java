/*
 * Read-only view of a get-file reply. The session id is the int at 4 and the status is the single
 * byte at 8; the first four bytes are not exposed, and toString appends both fields after the base
 * description.
 */
package unnamed;

public class GetFileResponse extends Message implements Message.Response {

    public GetFileResponse(byte[] payload) {
        super(FtpCommand.GET_FILE, payload);
    }

    public int getSessionId() {
        return getIntAt(4);
    }

    public byte getStatus() {
        return getByteAt(8);
    }

    public byte getResultCode() {
        return getStatus();
    }

    @Override
    public String toString( ) {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", sessionId=");
        sb.append(getSessionId());
        sb.append(", status=");
        sb.append(getStatus());
        return sb.toString();
    }

}
