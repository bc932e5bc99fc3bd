/*
 * Asks for the progress of a put-file session: the session id int at 4. The reply is a
 * PutFileStatusResponse.
 */
package unnamed;

public class PutFileStatusRequest extends Message implements Message.Request {

    public PutFileStatusRequest(int[] cdi, int sessionId) {
        super(cdi, FtpCommand.PUT_FILE_STATUS, 8);
        setIntAt(4, sessionId);
        rewind();
    }

    public PutFileStatusRequest(byte[] payload) {
        super(FtpCommand.PUT_FILE_STATUS, payload);
    }

    public int getSessionId( ) {
        return getIntAt(4);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", sessionId=" + getSessionId();
    }
}
