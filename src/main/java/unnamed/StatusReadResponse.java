/*
 * Parses a status read reply: the status byte at 0 (0 ok, 1 busy), the module slot byte at 1, the
 * status type byte at 2 and the status value int at 4.
 */
package unnamed;

public class StatusReadResponse extends Message implements Message.Response {

    public StatusReadResponse(byte[] payload) {
        super(MsgId.STATUS_READ, payload);
    }

    public boolean isOk( ) {
        return getByteAt(0) == 0;
    }

    public boolean isBusy( ) {
        return getByteAt(0) == 1;
    }

    public short getModuleSlot( ) {
        return (short)(getByteAt(1) & 0xff);
    }

    public int getStatusType( ) {
        return getByteAt(2) & 0xff;
    }

    public int getStatusValue( ) {
        return getIntAt(4);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", slot=" + getModuleSlot() + ", type=" + getStatusType() + ", value="
            + getStatusValue();
    }
}
