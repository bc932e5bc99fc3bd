/*
 * Parses the answer to a DataRequest: the data length int at 0 and the data from 4.
 */
package unnamed;

public class DataResponse extends Message implements Message.Response {

    public DataResponse(byte[] payload) {
        super(MsgId.DATA, payload);
    }

    public byte[] getData( ) {
        return copyBytes(4, getIntAt(0));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", length=" + getIntAt(0);
    }
}
