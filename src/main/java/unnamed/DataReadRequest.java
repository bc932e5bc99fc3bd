/*
 * Reads a data set of the controller: the request count byte at 0.
 */
package unnamed;

public class DataReadRequest extends Message implements Message.Request {

    public DataReadRequest(byte requestCount) {
        super(MsgId.DATA_READ, 1);
        setByteAt(0, requestCount);
        rewind();
    }

    public DataReadRequest(byte[] payload) {
        super(MsgId.DATA_READ, payload);
    }

    public byte getRequestCount( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", requestCount=" + getRequestCount();
    }
}
