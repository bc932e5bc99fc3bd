/*
 * Reads the answer to a FileReadRequest: the session id at 4, the length of the file found at 8
 * and the status byte at 12, 0 when a file matched.
 */
package unnamed;

public class FileReadResponse extends Message implements Message.Response {

    public FileReadResponse(byte[] payload) {
        super(FtpCommand.FIND_FIRST_MATCHING, payload);
    }

    public int getFileLength( ) {
        return getIntAt(8);
    }

    public byte getStatus( ) {
        return getByteAt(12);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", fileLength=" + getFileLength() + ", status=" + getStatus();
    }
}
