/*
 * Builds or parses a delete-directory request: the session id int at 0, the name length int at 4
 * and the directory name bytes from 8.
 */
package unnamed;

public class DeleteDirectoryRequest extends Message implements Message.Request {

    public DeleteDirectoryRequest(int[] cdi, int sessionId, String d) {
        super(cdi, FtpCommand.DELETE_DIRECTORY, 8 + d.getBytes().length);
        setIntAt(0, sessionId);
        setIntAt(4, d.getBytes().length);
        setBytesAt(8, d.getBytes());
        rewind();
    }

    public DeleteDirectoryRequest(byte[] payload) {
        super(FtpCommand.DELETE_DIRECTORY, payload);
    }

    public int getSessionId( ) {
        return getIntAt(0);
    }

    public String getDirName( ) {
        return getString(8, getIntAt(4));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", sessionId=" + getSessionId() + ", dirName=" + getDirName();
    }
}
