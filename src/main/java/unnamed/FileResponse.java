/*
 * Parses a file properties reply: the status byte at 0 (0 found, 2 busy, anything else failed),
 * the storage byte at 1 (1 A:, 2 B:, 3 C:), the file size int at 2, the name length short at 6 and
 * the file name from 8.
 */
package unnamed;

public class FileResponse extends Message implements Message.Response {

    public FileResponse(byte[] payload) {
        super(MsgId.FILE, payload);
    }

    public int getStatusCode( ) {
        return getByteAt(0);
    }

    public int getStorage( ) {
        return getByteAt(1);
    }

    public int getFileSize( ) {
        return getIntAt(2);
    }

    public String getFileName( ) {
        return getString(8, getShortAt(6) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatusCode() + ", storage=" + getStorage() + ", size=" + getFileSize()
            + ", name=" + getFileName();
    }
}
