/*
 * Send-chunk reply with a 20-byte header. It holds a count short at 0 (the retry interval in
 * milliseconds), a flags short at 2, then session id, chunk id, chunk length and status ints at 4,
 * 8, 12 and 16. The building constructor allocates 20 plus chunkLen but writes no data after the
 * header. Status 0 means success, a positive status means busy, -1 means permission required and
 * -2 means timeout.
 */
package unnamed;

public class SendChunkResponse extends Message implements Message.Response {

    public SendChunkResponse(short flags, int sessionId, int chunkId, int chunkLen, int status) {

        super(FtpCommand.SEND_A_CHUNK, 20 + chunkLen);
        writeFields(flags, sessionId, chunkId, chunkLen, status);
    }

    public SendChunkResponse(byte[] payload) {
        super(FtpCommand.SEND_A_CHUNK, payload);
    }

    /**
     * The building constructor never writes the count, so it holds whatever the allocation left
     * there.
     */
    public short getCount() {
        return getShortAt(0);
    }

    public int getFlags() {
        // Masking reads the flags as unsigned, so a stored 0xFFFF returns 65535 instead of -1.
        return 0xFFFF & getShortAt(2);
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

    public int getStatus() {
        return getIntAt(16);
    }

    public boolean isSuccess( ) {
        return getStatus() == 0;
    }

    public boolean isBusy( ) {
        return getStatus() > 0;
    }

    /**
     * -2 is the only status treated as a timeout; other negatives leave all three checks false.
     */
    public boolean isTimeout( ) {
        return getStatus() == -2;
    }

    public boolean isOk( ) {
        return isSuccess();
    }

    /**
     * -1 is the status of a write that needs the user's permission first.
     */
    public boolean isPermissionRequired( ) {
        return getStatus() == -1;
    }

    /**
     * The short at 0 is the time in milliseconds the device asks the sender to wait before it
     * sends the chunk again; 0 means no wait.
     */
    public int getRetryInterval( ) {
        return 0xFFFF & getCount();
    }

    public int getByteCount( ) {
        return getChunkLength();
    }

    public short getStatusFlags( ) {
        return getShortAt(2);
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
        sb.append(", status=");
        sb.append(getStatus());
        return sb.toString();

    }


    private void writeFields(short flags, int sessionId, int chunkId, int chunkLen, int status) {

        writeFlags(flags);

        this.writeSessionId(sessionId);

        this.writeChunkId(chunkId);

        this.writeChunkLength(chunkLen);

        this.writeStatus(status);

        rewind();
    }

    private void writeFlags(short flags) {
        setShortAt(2, flags);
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

    private void writeStatus(int status) {
        setIntAt(16, status);
    }
}
