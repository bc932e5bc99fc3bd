/*
 * Reads the alarm log entries between two addresses: the start address short at 0 and the end
 * address short at 2.
 */
package unnamed;

public class AlarmRequest extends Message implements Message.Request {

    public AlarmRequest(short start, short end) {
        super(MsgId.ALARM, 4);
        setShortAt(0, start);
        setShortAt(2, end);
        rewind();
    }

    public AlarmRequest(byte[] payload) {
        super(MsgId.ALARM, payload);
    }

    public short getStart( ) {
        return getShortAt(0);
    }

    public short getEnd( ) {
        return getShortAt(2);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", start=" + getStart() + ", end=" + getEnd();
    }
}
