/*
 * Reads a delete-directory reply: the session id at 4 and the int status at 8, 0 on success.
 */
package unnamed;

public class DeleteDirectoryResponse extends Message implements Message.Response {

    public DeleteDirectoryResponse(byte[] payload) {
        super(FtpCommand.DELETE_DIRECTORY, payload);
    }

    public int getStatus( ) {
        return getIntAt(8);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatus();
    }
}
