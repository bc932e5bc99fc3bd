/*
 * Parses the answer to a CommandRequest: the status byte at 0, 0 when the command was accepted.
 */
package unnamed;

public class CommandResponse extends Message implements Message.Response {

    public CommandResponse(byte[] payload) {
        super(MsgId.COMMAND, payload);
    }

    public byte getStatus( ) {
        return getByteAt(0);
    }

    public byte getResultCode( ) {
        return getStatus();
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatus();
    }
}
