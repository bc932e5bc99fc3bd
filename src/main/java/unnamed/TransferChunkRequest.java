/*
 * Moves one chunk of a transfer session: the session id int at 4 and the chunk id int at 8.
 */
package unnamed;

public class TransferChunkRequest extends Message implements Message.Request {

    public TransferChunkRequest(int[] cdi, int sessionId, int chunkId) {
        super(cdi, FtpCommand.TRANSFER_CHUNK, 12);
        setIntAt(4, sessionId);
        setIntAt(8, chunkId);
        rewind();
    }

    public TransferChunkRequest(byte[] payload) {
        super(FtpCommand.TRANSFER_CHUNK, payload);
    }

    public int getSessionId( ) {
        return getIntAt(4);
    }

    public int getChunkId( ) {
        return getIntAt(8);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", sessionId=" + getSessionId() + ", chunkId=" + getChunkId();
    }
}
