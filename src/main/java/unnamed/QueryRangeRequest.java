/*
 * Reads the value range of a protected drive parameter: the protection type byte at 0, the slot
 * index byte at 1, the action count short at 2 and the action codes from 4, eight bytes each.
 */
package unnamed;

public class QueryRangeRequest extends Message implements Message.Request {

    public QueryRangeRequest(byte protectType, byte slotIndex, long[] actions) {
        super(MsgId.QUERY_RANGE, 4 + 8 * actions.length);
        setByteAt(0, protectType);
        setByteAt(1, slotIndex);
        setShortAt(2, (short)actions.length);
        setLongsAt(4, actions);
        rewind();
    }

    public QueryRangeRequest(byte[] payload) {
        super(MsgId.QUERY_RANGE, payload);
    }

    public long[] getActions( ) {
        return getLongs(4, getShortAt(2) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", protectType=" + getByteAt(0) + ", slotIndex=" + getByteAt(1);
    }
}
