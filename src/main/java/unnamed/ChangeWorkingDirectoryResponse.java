/*
 * Reads a change-directory reply: the name length at 4, the int status at 8 and the name of the
 * new working directory from 12, as in the set-working-directory reply.
 */
package unnamed;

public class ChangeWorkingDirectoryResponse extends Message implements Message.Response {

    public ChangeWorkingDirectoryResponse(byte[] payload) {
        super(FtpCommand.CHANGE_WORKING_DIRECTORY, payload);
    }

    public int getStatus( ) {
        return getIntAt(8);
    }

    public String getDirName( ) {
        return getString(12, getIntAt(4));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatus() + ", dirName=" + getDirName();
    }
}
