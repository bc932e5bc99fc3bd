/*
 * Looks for the first file that matches a name or pattern: the session id int at 0 (0 here), the
 * name length int at 4 and the name bytes from 8.
 */
package unnamed;

public class FileReadRequest extends Message implements Message.Request {

    public FileReadRequest(String fileName) {
        super(FtpCommand.FIND_FIRST_MATCHING, 8 + fileName.getBytes().length);
        setIntAt(4, fileName.getBytes().length);
        setBytesAt(8, fileName.getBytes());
        rewind();
    }

    public FileReadRequest(byte[] payload) {
        super(FtpCommand.FIND_FIRST_MATCHING, payload);
    }

    public String getFileName( ) {
        return getString(8, getIntAt(4));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", fileName=" + getFileName();
    }
}
