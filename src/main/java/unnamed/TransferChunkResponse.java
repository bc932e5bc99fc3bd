/*
 * Reads a transfer chunk reply: the session id at 4, the chunk id at 8, the chunk length at 12 and
 * the chunk data from 16, as in the receive-chunk reply.
 */
package unnamed;

public class TransferChunkResponse extends Message implements Message.Response {

    public TransferChunkResponse(byte[] payload) {
        super(FtpCommand.TRANSFER_CHUNK, payload);
    }

    public int getSessionId( ) {
        return getIntAt(4);
    }

    public int getChunkId( ) {
        return getIntAt(8);
    }

    public byte[] getChunkData( ) {
        int len = getIntAt(12);
        return len > 0 ? copyBytes(16, len) : null;
    }

    @Override
    public String toString( ) {
        return super.toString() + ", sessionId=" + getSessionId() + ", chunkId=" + getChunkId() + ", length="
            + getIntAt(12);
    }
}
