/*
 * Reply to a put-file request, either built from field values or parsed from a payload. The layout
 * is session id at 0, transaction id at 4, status at 8, name length at 12 and name bytes from 16.
 * The building constructor passes no cdi array and allocates 16 plus the name length before
 * writing every field.
 */
package unnamed;

public class PutFileResponse extends Message implements Message.Response {

    public PutFileResponse(int sessionId, int transactionId, int status, int fileNameLen, String f) {

        // f.getBytes() must not exceed fileNameLen bytes, because the allocation is based only on
        // that number.
        super(FtpCommand.PUT_FILE, 16 + fileNameLen);
        writeResponse(sessionId, transactionId, status, fileNameLen, f);
    }

    public PutFileResponse(byte[] payload) {
        super(FtpCommand.PUT_FILE, payload);
    }

    public int getSessionId() {
        return getIntAt(0);
    }

    public int getTransactionId() {
        return getIntAt(4);
    }


    public int getStatus() {
        return getIntAt(8);
    }

    public int getFileNameLength() {
        return getIntAt(12);
    }

    public String getFileName() {

        int len = getFileNameLength();

        // Lengths above 1024 also return null. This caps how much is copied when the length field
        // holds an unexpected value; for example, a length of 2000 gives null.
        if(len <= 0 || len > 1024) {
            return null;
        }

        byte[] fileName = copyBytes(16, len);

        int count = 0;

        // Copying stops at the first zero byte inside the declared length.
        while(count < fileName.length && 0 != fileName[count]) {
            ++count;
        }

        return new String(fileName, 0, 0 + count);
    }


    @Override
    public String toString( ) {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", sessionId=");
        sb.append(getSessionId());
        sb.append(", transactionId=");
        sb.append(getTransactionId());
        sb.append(", status=");
        sb.append(getStatus());
        sb.append(", fileNameLength=");
        sb.append(getFileNameLength());
        sb.append(", fileName=");
        sb.append(getFileName());
        return sb.toString();
    }


    /**
     * Every field is written at a fixed offset, so the write order does not change the bytes;
     * rewind comes last.
     */
    private void writeResponse(int sessionId, int transactionId, int status, int fileNameLen, String f) {

        this.writeSessionId(sessionId);

        this.writeTransactionId(transactionId);

        this.writeStatus(status);

        this.writeFileNameLength(fileNameLen);

        this.writeFileName(f);

        rewind();
    }


    private void writeSessionId(int sessionId) {
        setIntAt(0, sessionId);
    }

    private void writeTransactionId(int transactionId) {
        setIntAt(4, transactionId);
    }


    private void writeStatus(int status) {
        setIntAt(8, status);
    }
    private void writeFileNameLength(int len) {
        setIntAt(12, len);
    }


    private void writeFileName(String f) {
        setBytesAt(16, f.getBytes());
    }
}
