/*
 * Asks for one I/O item: the group byte at 0 and the item index byte at 1.
 */
package unnamed;

public class ItemRequest extends Message implements Message.Request {

    public ItemRequest(byte group, byte index) {
        super(MsgId.ITEM, 2);
        setByteAt(0, group);
        setByteAt(1, index);
        rewind();
    }

    public ItemRequest(byte[] payload) {
        super(MsgId.ITEM, payload);
    }

    public byte getGroup( ) {
        return getByteAt(0);
    }

    public byte getIndex( ) {
        return getByteAt(1);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", group=" + getGroup() + ", index=" + getIndex();
    }
}
