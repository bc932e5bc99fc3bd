/*
 * Builds or parses a create-directory request: the session id int at 0, the name length int at 4
 * and the directory name bytes from 8.
 */
package unnamed;

public class CreateDirectoryRequest extends Message implements Message.Request {

    public CreateDirectoryRequest(int[] cdi, int sessionId, int dirNameLen, String d) {
        super(cdi, FtpCommand.CREATE_DIRECTORY, 8 + dirNameLen);
        setIntAt(0, sessionId);
        setIntAt(4, dirNameLen);
        setBytesAtLength(8, d.getBytes(), dirNameLen);
        rewind();
    }

    public CreateDirectoryRequest(byte[] payload) {
        super(FtpCommand.CREATE_DIRECTORY, payload);
    }

    public String getDirName( ) {
        return getString(8, getIntAt(4));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", dirName=" + getDirName();
    }
}
