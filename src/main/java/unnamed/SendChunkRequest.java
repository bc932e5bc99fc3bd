/*
 * Builds or parses send-chunk requests. The session id is written at 4, the chunk id at 8, the
 * chunk length at 12 and the data from 16. The header-only form allocates 16 bytes and writes a
 * length of 0. The data form allocates 16 plus chunkLen and copies the data after the header. Both
 * forms rewind after writing.
 */
package unnamed;

public class SendChunkRequest extends Message implements Message.Request {


    public SendChunkRequest(int[] cdi, int sessionId, int chunkId) {

        super(cdi, FtpCommand.SEND_A_CHUNK, 16);

        this.writeRequest(sessionId, chunkId);
    }


    public SendChunkRequest(int[] cdi, int sessionId, int chunkId, int chunkLen, byte[] data) {

        super(cdi, FtpCommand.SEND_A_CHUNK, 16 + chunkLen);
        // Unlike ReceiveChunkResponse, writeChunkData is called without checking chunkLen, so data
        // must be non-null even when chunkLen is 0.
        writeResponse(sessionId, chunkId, chunkLen, data);

    }

    public SendChunkRequest(byte[] payload) {
        super(FtpCommand.SEND_A_CHUNK, payload);
    }

    public int getSessionId() {
        return getIntAt(4);
    }

    public int getTransactionId() {
        return getIntAt(4);
    }

    public int getChunkId() {
        return getIntAt(8);
    }

    public int getChunkLength() {
        return getIntAt(12);
    }

    public byte[] getChunkData() {

        int len = getChunkLength();

        // A non-positive length gives null, so a header-only request reads back null data.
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

    private void writeRequest(int sessionId, int chunkId) {

        writeSessionId(sessionId);

        this.writeChunkId(chunkId);

        // The zero length is written explicitly, so readers see no data for this form.
        this.writeChunkLength(0);

        rewind();
    }

    private void writeResponse(int sessionId, int chunkId, int chunkLen, byte[] data) {

        writeSessionId(sessionId);

        this.writeChunkId(chunkId);

        this.writeChunkLength(chunkLen);

        this.writeChunkData(data);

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

    private void writeChunkData(byte[] data) {
        // At most the chunk length already written at 12 is copied, and never more than data holds.
        int len = Math.min(data.length, getChunkLength());
        if(len > 0) {
            setBytesAtLength(16, data, len);
        }
    }

}
