/*
 * Sends a user command to the controller: the command kind byte at 0 (0 log in, 1 log out), the
 * command code or user group byte at 1, the user profile or CPU id int at 2 and a password of up
 * to 32 bytes at 6 (38 bytes). The forms without a profile leave it and the password zero; the
 * forms with a route address a module.
 */
package unnamed;

public class CommandRequest extends Message implements Message.Request {

    public CommandRequest(byte kind, byte code) {
        this(null, kind, code, 0, null);
    }

    public CommandRequest(byte kind, byte code, int profile, String password) {
        this(null, kind, code, profile, password);
    }

    public CommandRequest(int[] route, byte kind, byte code) {
        this(route, kind, code, 0, null);
    }

    public CommandRequest(int[] route, byte kind, byte code, int profile, String password) {
        super(route, MsgId.COMMAND, 38);
        setByteAt(0, kind);
        setByteAt(1, code);
        setIntAt(2, profile);
        if (password != null) {
            setBytesAtLength(6, password.getBytes(), 32);
        }
        rewind();
    }

    public CommandRequest(byte[] payload) {
        super(MsgId.COMMAND, payload);
    }

    public byte getKind( ) {
        return getByteAt(0);
    }

    public byte getCode( ) {
        return getByteAt(1);
    }

    public int getProfile( ) {
        return getIntAt(2);
    }

    public String getPassword( ) {
        return getString(6, 32);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", kind=" + getKind() + ", code=" + getCode() + ", profile=" + getProfile();
    }
}
