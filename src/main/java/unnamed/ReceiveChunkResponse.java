/*
 * Carries one chunk of file data. The layout is session id at 4, chunk id at 8, chunk length at 12
 * and data from 16, and the building constructor allocates 16 plus chunkLen bytes. getChunkData
 * copies exactly the stated length back out. toString prints the header only, never the data.
 */
package unnamed;

public class ReceiveChunkResponse extends Message implements Message.Response {

    public ReceiveChunkResponse(int sessionId, int chunkId, int chunkLen, byte[] data) {

        super(FtpCommand.RECEIVE_A_CHUNK, 16 + chunkLen);
        writeResponse(sessionId, chunkId, chunkLen, data);
    }

    public ReceiveChunkResponse(byte[] payload) {
        super(FtpCommand.RECEIVE_A_CHUNK, payload);
    }

    public int getSessionId() {
        return getIntAt(4);
    }

    public int getChunkId() {
        return getIntAt(8);
    }

    public int getChunkLength() {
        return getIntAt(12);
    }

    /**
     * A length of 0 or below returns null instead of an empty array, so callers must check for
     * null.
     */
    public byte[] getChunkData() {

        int len = getChunkLength();

        if(len > 0) {
            return copyBytes(16, len);
        } else {
            return null;
        }
    }

    @Override
    public String toString( ) {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", sessionId=");
        sb.append(getSessionId());
        sb.append(", chunkId=");
        sb.append(getChunkId());
        sb.append(", chunkLength=");
        sb.append(getChunkLength());
        return sb.toString();
    }

    private void writeResponse(int sessionId, int chunkId, int chunkLen, byte[] data) {
        writeSessionId(sessionId);
        writeChunkId(chunkId);
        writeChunkLength(chunkLen);
        // The data is touched only when chunkLen is positive, so a null array is accepted together
        // with a zero length.
        if (chunkLen > 0) writeChunkData(data);
        rewind();
    }

    private void writeSessionId(int sessionId) {
        setIntAt(4, sessionId);
    }

    private void writeChunkId(int chunkId) {
        setIntAt(8, chunkId);
    }

    private void writeChunkLength(int len) {
        setIntAt(12, len);
    }

    /**
     * All of data.length is written, so the array's length should equal chunkLen, which sized the
     * payload.
     */
    private void writeChunkData(byte[] data) {
        int len = data.length;
        if(len > 0) {
            setBytesAtLength(16, data, len);
        }
    }

}
