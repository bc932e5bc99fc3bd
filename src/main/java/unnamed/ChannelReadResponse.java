/*
 * Parses a channel read reply: the status byte at 0 (0 ok, 1 busy), the module slot byte at 1, the
 * group short at 2, the base short at 4 and the channel values from 6.
 */
package unnamed;

public class ChannelReadResponse extends Message implements Message.Response {

    public ChannelReadResponse(byte[] payload) {
        super(MsgId.CHANNEL_READ, payload);
    }

    public boolean isOk( ) {
        return getByteAt(0) == 0;
    }

    public boolean isBusy( ) {
        return getByteAt(0) == 1;
    }

    public byte getSlot( ) {
        return getByteAt(1);
    }

    public short getGroup( ) {
        return getShortAt(2);
    }

    public short getBase( ) {
        return getShortAt(4);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getByteAt(0) + ", slot=" + getSlot() + ", group=" + getGroup()
            + ", base=" + getBase();
    }
}
