/*
 * Reads a create-directory reply: the session id at 4 and the int result at 8, 0 on success.
 */
package unnamed;

public class CreateDirectoryResponse extends Message implements Message.Response {

    public CreateDirectoryResponse(byte[] payload) {
        super(FtpCommand.CREATE_DIRECTORY, payload);
    }

    public int getResultCode( ) {
        return getIntAt(8);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResultCode();
    }
}
