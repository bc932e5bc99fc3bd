/*
 * Reads the data at a path of the module at the end of the route: the path length short at 0 and
 * the path bytes from 2.
 */
package unnamed;

public class DataRequest extends Message implements Message.Request {

    public DataRequest(int[] route, byte[] path) {
        super(route, MsgId.DATA, 2 + path.length);
        setShortAt(0, (short)path.length);
        setBytesAt(2, path);
        rewind();
    }

    public DataRequest(byte[] payload) {
        super(MsgId.DATA, payload);
    }

    public byte[] getPath( ) {
        return copyBytes(2, getShortAt(0) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", pathLength=" + (getShortAt(0) & 0xffff);
    }
}
