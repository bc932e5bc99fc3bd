/*
 * Reads the answer to a TransferFileRequest: the session id of the opened transfer at 4 and the
 * status byte at 8.
 */
package unnamed;

public class TransferFileResponse extends Message implements Message.Response {

    public TransferFileResponse(byte[] payload) {
        super(FtpCommand.TRANSFER_FILE, payload);
    }

    public int getSessionId( ) {
        return getIntAt(4);
    }

    public byte getStatus( ) {
        return getByteAt(8);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", sessionId=" + getSessionId() + ", status=" + getStatus();
    }
}
