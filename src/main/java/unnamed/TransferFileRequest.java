/*
 * Opens a transfer session for a file between two modules: the session id int at 0, the name
 * length int at 4 and the file name bytes from 8.
 */
package unnamed;

public class TransferFileRequest extends Message implements Message.Request {

    public TransferFileRequest(int[] cdi, int sessionId, int fileNameLen, String f) {
        super(cdi, FtpCommand.TRANSFER_FILE, 8 + fileNameLen);
        setIntAt(0, sessionId);
        setIntAt(4, fileNameLen);
        setBytesAtLength(8, f.getBytes(), fileNameLen);
        rewind();
    }

    public TransferFileRequest(byte[] payload) {
        super(FtpCommand.TRANSFER_FILE, payload);
    }

    public String getFileName( ) {
        return getString(8, getIntAt(4));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", fileName=" + getFileName();
    }
}
