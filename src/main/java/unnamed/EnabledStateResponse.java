/*
 * Parses an enabled state reply: the command id at 0 (eight bytes) and the enabled byte at 8,
 * nonzero when the command is enabled.
 */
package unnamed;

public class EnabledStateResponse extends Message implements Message.Response {

    public EnabledStateResponse(byte[] payload) {
        super(MsgId.ENABLED_STATE, payload);
    }

    public long getCommandId( ) {
        return getLongAt(0);
    }

    public Boolean getEnabled( ) {
        return getByteAt(8) != 0;
    }

    @Override
    public String toString( ) {
        return super.toString() + ", commandId=" + getCommandId() + ", enabled=" + getEnabled();
    }
}
