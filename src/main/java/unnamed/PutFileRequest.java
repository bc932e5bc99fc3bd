/*
 * Builds or parses a put-file request laid out as session id at 0, file size at 4, name length at
 * 8 and name bytes from 12. The building constructor allocates 12 plus the name length, writes the
 * four fields and rewinds. getFileName reads back exactly the declared length and cuts it at the
 * first zero byte.
 */
package unnamed;

public class PutFileRequest extends Message implements Message.Request {

    public PutFileRequest(int[] cdi, int sessionId, int fileSize, int fileNameLen, String f) {

        // The name length alone sizes the payload, so it must cover f.getBytes() in the platform
        // charset.
        super(cdi, FtpCommand.PUT_FILE, 12 + fileNameLen);

        this.writeRequest(sessionId, fileSize, fileNameLen, f);
    }

    public PutFileRequest(byte[] payload) {
        super(FtpCommand.PUT_FILE, payload);
    }

    public int getSessionId() {
        return getIntAt(0);
    }

    public int getFileSize() {
        return getIntAt(4);
    }

    public int getFileNameLength() {
        return getIntAt(8);
    }

    public String getFileName() {

        int len = getFileNameLength();

        // A length of 0 or below returns null without touching the name area.
        if(len <= 0) {
            return null;
        }

        byte[] fileName = copyBytes(12, len);

        int count = 0;

        while(count < fileName.length && 0 != fileName[count]) {
            ++count;
        }

        return new String(fileName, 0, 0 + count);
    }




    @Override
    public String toString( ) {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", SessionID=");
        sb.append(getSessionId());
        sb.append(", fileSize=");
        sb.append(getFileSize());
        sb.append(", fileNameLength=");
        sb.append(getFileNameLength());

        // toString leaves out the file name when the length is 0 or below, instead of printing
        // null.
        if(getFileNameLength() > 0){
            sb.append(", fileName=");
            sb.append(getFileName());
        }
        return sb.toString();
    }




    private void writeRequest(int sessionId, int fileSize, int fileNameLen, String f) {

        this.writeSessionId(sessionId);

        this.writeFileSize(fileSize);

        this.writeFileNameLength(fileNameLen);

        this.writeFileName(f);

        rewind();
    }


    private void writeSessionId(int sessionId) {
        setIntAt(0, sessionId);
    }

    private void writeFileSize(int fileSize) {
        setIntAt(4, fileSize);
    }


    private void writeFileNameLength(int len) {
        setIntAt(8, len);
    }


    private void writeFileName(String f) {
        // The name bytes start right after the three int fields, so the earlier offsets must stay
        // 0, 4 and 8.
        setBytesAt(12, f.getBytes());
    }


}
