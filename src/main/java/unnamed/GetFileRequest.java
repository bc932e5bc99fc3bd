/*
 * Builds or parses a get-file request laid out as a session id int at 0, a name length int at 4
 * and the name bytes from 8. The building constructor sizes the payload to 8 plus the given
 * length, writes the three fields in order and rewinds.
 */
package unnamed;

public class GetFileRequest extends Message implements Message.Request {

    public GetFileRequest(int[] cdi, int sessionId, int fileNameLen, String f) {
        // Only fileNameLen sets the payload size, so it must cover the bytes that f.getBytes()
        // produces in the platform charset.
        super(cdi, FtpCommand.GET_FILE, 8 + fileNameLen);
        this.writeRequest(sessionId, fileNameLen, f);
    }

    public GetFileRequest(byte[] payload) {
        super(FtpCommand.GET_FILE, payload);
    }

    public int getFileNameLength() {
        return getIntAt(4);
    }

    public String getFileName() {

        int len = getFileNameLength();

        // A zero or negative length gives null rather than an empty string, and toString then
        // prints "null".
        if(len <= 0) {
            return null;
        }

        byte[] fileName = copyBytes(8, len);

        int count = 0;

        // The name is cut at the first zero byte, so padding after it is dropped.
        while(count < fileName.length && 0 != fileName[count]) {
            ++count;
        }

        return new String(fileName, 0, 0 + count);
    }


    @Override
    public String toString( ) {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", fileNameLength=");
        sb.append(getFileNameLength());
        sb.append(", fileName=");
        sb.append(getFileName());
        return sb.toString();
    }


    private void writeRequest(int sessionId, int len, String f) {

        this.writeSessionId(sessionId);

        this.writeFileNameLength(len);

        this.writeFileName(f);

        rewind();
    }


    private void writeSessionId(int sessionId) {
        setIntAt(0, sessionId);
    }


    private void writeFileNameLength(int len) {
        setIntAt(4, len);
    }


    private void writeFileName(String f) {
        setBytesAt(8, f.getBytes());
    }

}
