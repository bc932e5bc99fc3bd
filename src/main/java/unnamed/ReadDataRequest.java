/*
 * Reads the values of a list of tags: the flag byte at 0, the tag count short at 1 and the tag ids
 * from 3, eight bytes each.
 */
package unnamed;

public class ReadDataRequest extends Message implements Message.Request {

    public ReadDataRequest(byte flag, long[] tagIds) {
        super(MsgId.READ_DATA, 3 + 8 * tagIds.length);
        setByteAt(0, flag);
        setShortAt(1, (short)tagIds.length);
        setLongsAt(3, tagIds);
        rewind();
    }

    public ReadDataRequest(byte[] payload) {
        super(MsgId.READ_DATA, payload);
    }

    public byte getFlag( ) {
        return getByteAt(0);
    }

    public long[] getTagIds( ) {
        return getLongs(3, getShortAt(1) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", flag=" + getFlag() + ", tags=" + (getShortAt(1) & 0xffff);
    }
}
