/*
 * Builds or parses a change-directory request with the name length int at 4 and the name bytes
 * from 8, like the set-working-directory request.
 */
package unnamed;

public class ChangeWorkingDirectoryRequest extends Message implements Message.Request {

    public ChangeWorkingDirectoryRequest(int[] cdi, int dirNameLen, String d) {
        super(cdi, FtpCommand.CHANGE_WORKING_DIRECTORY, 8 + dirNameLen);
        setIntAt(4, dirNameLen);
        setBytesAtLength(8, d.getBytes(), dirNameLen);
        rewind();
    }

    public ChangeWorkingDirectoryRequest(byte[] payload) {
        super(FtpCommand.CHANGE_WORKING_DIRECTORY, payload);
    }

    public String getDirName( ) {
        return getString(8, getIntAt(4));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", dirName=" + getDirName();
    }
}
