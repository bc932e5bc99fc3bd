/*
 * Asks whether one command is enabled in the controller: the command id at 0, eight bytes.
 */
package unnamed;

public class EnabledStateRequest extends Message implements Message.Request {

    public EnabledStateRequest(long commandId) {
        super(MsgId.ENABLED_STATE, 8);
        setLongAt(0, commandId);
        rewind();
    }

    public EnabledStateRequest(byte[] payload) {
        super(MsgId.ENABLED_STATE, payload);
    }

    public long getCommandId( ) {
        return getLongAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", commandId=" + getCommandId();
    }
}
