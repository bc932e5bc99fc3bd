/*
 * Reads a transfer status reply: the session id at 4, the bytes moved so far at 8 and the status
 * byte at 12, as in the get-file status reply.
 */
package unnamed;

public class TransferStatusResponse extends Message implements Message.Response {

    public TransferStatusResponse(byte[] payload) {
        super(FtpCommand.TRANSFER_STATUS, payload);
    }

    public int getSessionId( ) {
        return getIntAt(4);
    }

    public int getBytesTransferred( ) {
        return getIntAt(8);
    }

    public byte getStatus( ) {
        return getByteAt(12);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", sessionId=" + getSessionId() + ", bytes=" + getBytesTransferred() + ", status="
            + getStatus();
    }
}
