/*
 * Parses a list entries reply: the status byte at 0 (0 success), the entry count short at 1 and
 * the entry values from 3, back to back in the order of the request, each as many bytes as its
 * size in the request.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListEntriesResponse extends Message implements Message.Response {

    public ListEntriesResponse(byte[] payload) {
        super(MsgId.LIST_ENTRIES, payload);
    }

    public byte getStatus( ) {
        return getByteAt(0);
    }

    public int getEntryCount( ) {
        return getShortAt(1) & 0xffff;
    }

    /**
     * Splits the values by the sizes given in the request.
     *
     * @param sizes the value size in bytes of each entry, as numbers
     * @return the value bytes of each entry the reply holds
     */
    public List<byte[]> decodeValues(List<Object> sizes) {
        List<byte[]> values = new ArrayList<>();
        int adr = 3;
        for (int index = 0; index < Math.min(sizes.size(), getEntryCount()); index++) {
            int size = ((Number)sizes.get(index)).intValue();
            values.add(copyBytes(adr, size));
            adr += size;
        }
        return values;
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatus() + ", entries=" + getEntryCount();
    }
}
