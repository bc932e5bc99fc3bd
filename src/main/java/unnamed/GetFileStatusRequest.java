/*
 * Asks for the progress of a get-file session: the session id int at 4. The reply is a
 * GetFileStatusResponse.
 */
package unnamed;

public class GetFileStatusRequest extends Message implements Message.Request {

    public GetFileStatusRequest(int[] cdi, int sessionId) {
        super(cdi, FtpCommand.GET_FILE_STATUS, 8);
        setIntAt(4, sessionId);
        rewind();
    }

    public GetFileStatusRequest(byte[] payload) {
        super(FtpCommand.GET_FILE_STATUS, payload);
    }

    public int getSessionId( ) {
        return getIntAt(4);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", sessionId=" + getSessionId();
    }
}
