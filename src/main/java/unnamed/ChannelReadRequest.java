/*
 * Reads the channel values of a module: the module slot byte at 0, the group short at 1, the base
 * short at 3 and the channel byte at 5.
 */
package unnamed;

public class ChannelReadRequest extends Message implements Message.Request {

    public ChannelReadRequest(byte slot, short group, short base, byte channel) {
        super(MsgId.CHANNEL_READ, 6);
        setByteAt(0, slot);
        setShortAt(1, group);
        setShortAt(3, base);
        setByteAt(5, channel);
        rewind();
    }

    public ChannelReadRequest(byte[] payload) {
        super(MsgId.CHANNEL_READ, payload);
    }

    public byte getChannel( ) {
        return getByteAt(5);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", slot=" + getByteAt(0) + ", group=" + getShortAt(1) + ", base=" + getShortAt(3)
            + ", channel=" + getChannel();
    }
}
