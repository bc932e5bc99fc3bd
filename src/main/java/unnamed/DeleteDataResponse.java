/*
 * Reads a delete-file reply: the session id at 4 and the int status at 8, 0 when the file is gone.
 */
package unnamed;

public class DeleteDataResponse extends Message implements Message.Response {

    public DeleteDataResponse(byte[] payload) {
        super(FtpCommand.DELETE_DATA, payload);
    }

    public int getStatus( ) {
        return getIntAt(8);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatus();
    }
}
