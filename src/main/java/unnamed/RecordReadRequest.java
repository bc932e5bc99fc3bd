/*
 * Reads one record of the controller: the record locator byte at 0.
 */
package unnamed;

public class RecordReadRequest extends Message implements Message.Request {

    public RecordReadRequest(byte locator) {
        super(MsgId.RECORD_READ, 1);
        setByteAt(0, locator);
        rewind();
    }

    public RecordReadRequest(byte[] payload) {
        super(MsgId.RECORD_READ, payload);
    }

    public byte getLocator( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", locator=" + getLocator();
    }
}
