/*
 * Reads one entry of a file: the entry number byte at 0, the socket byte at 1 and the file byte at
 * 2.
 */
package unnamed;

public class EntryReadRequest extends Message implements Message.Request {

    public EntryReadRequest(byte number, byte socket, byte file) {
        super(MsgId.ENTRY_READ, 3);
        setByteAt(0, number);
        setByteAt(1, socket);
        setByteAt(2, file);
        rewind();
    }

    public EntryReadRequest(byte[] payload) {
        super(MsgId.ENTRY_READ, payload);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", number=" + getByteAt(0) + ", socket=" + getByteAt(1) + ", file=" + getByteAt(2);
    }
}
