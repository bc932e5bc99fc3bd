/*
 * Builds or parses a 12-byte receive-chunk request with the session id at 4 and the chunk id at 8;
 * nothing here writes bytes 0 to 3. The building constructor writes both ints and then rewinds.
 */
package unnamed;

public class ReceiveChunkRequest extends Message implements Message.Request {

    public ReceiveChunkRequest(int[] cdi, int sessionId, int chunkId) {

        super(cdi, FtpCommand.RECEIVE_A_CHUNK, 12);

        this.writeRequest(sessionId, chunkId);
    }

    public ReceiveChunkRequest(byte[] payload) {
        super(FtpCommand.RECEIVE_A_CHUNK, payload);
    }

    public int getSessionId() {
        return getIntAt(4);
    }

    public int getChunkId() {
        return getIntAt(8);
    }

    /**
     * Only the session id is printed; the chunk id is left out of the string.
     */
    @Override
    public String toString( ) {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", sessionId=");
        sb.append(getSessionId());
        return sb.toString();
    }

    private void writeRequest(int sessionId, int chunkId) {
        writeSessionId(sessionId);
        writeChunkId(chunkId);
        rewind();
    }

    private void writeChunkId(int chunkId) {setIntAt(8, chunkId);}

    private void writeSessionId(int sessionId) {
        setIntAt(4, sessionId);
    }

}
