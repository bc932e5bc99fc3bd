/*
 * Builds or parses a delete-file request: the session id int at 0, the name length int at 4 and
 * the file name bytes from 8.
 */
package unnamed;

public class DeleteDataRequest extends Message implements Message.Request {

    public DeleteDataRequest(int[] cdi, int sessionId, int fileNameLen, String f) {
        super(cdi, FtpCommand.DELETE_DATA, 8 + fileNameLen);
        setIntAt(0, sessionId);
        setIntAt(4, fileNameLen);
        setBytesAtLength(8, f.getBytes(), fileNameLen);
        rewind();
    }

    public DeleteDataRequest(byte[] payload) {
        super(FtpCommand.DELETE_DATA, payload);
    }

    public String getFileName( ) {
        return getString(8, getIntAt(4));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", fileName=" + getFileName();
    }
}
