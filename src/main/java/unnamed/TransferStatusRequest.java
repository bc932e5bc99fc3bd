/*
 * Asks for the progress of a transfer session: the session id int at 4.
 */
package unnamed;

public class TransferStatusRequest extends Message implements Message.Request {

    public TransferStatusRequest(int[] cdi, int sessionId) {
        super(cdi, FtpCommand.TRANSFER_STATUS, 8);
        setIntAt(4, sessionId);
        rewind();
    }

    public TransferStatusRequest(byte[] payload) {
        super(FtpCommand.TRANSFER_STATUS, payload);
    }

    public int getSessionId( ) {
        return getIntAt(4);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", sessionId=" + getSessionId();
    }
}
