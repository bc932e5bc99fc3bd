/*
 * Reads the values of a list of entries of a group: the group id int at 0, the entry count short
 * at 4, then for each entry its id int and its value size in bytes as a short. The entries are
 * key/value pairs of entry id and value size, both numbers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public class ListEntriesRequest extends Message implements Message.Request {

    public ListEntriesRequest(int groupId, List<Map.Entry<Object, Object>> entries) {
        super(MsgId.LIST_ENTRIES, 6 + 6 * entries.size());
        setIntAt(0, groupId);
        setShortAt(4, (short)entries.size());
        int adr = 6;
        for (Map.Entry<Object, Object> entry : entries) {
            setIntAt(adr, ((Number)entry.getKey()).intValue());
            setShortAt(adr + 4, ((Number)entry.getValue()).shortValue());
            adr += 6;
        }
        rewind();
    }

    public ListEntriesRequest(byte[] payload) {
        super(MsgId.LIST_ENTRIES, payload);
    }

    public int getGroupId( ) {
        return getIntAt(0);
    }

    public int getEntryCount( ) {
        return getShortAt(4) & 0xffff;
    }

    @Override
    public String toString( ) {
        return super.toString() + ", groupId=" + getGroupId() + ", entries=" + getEntryCount();
    }
}
