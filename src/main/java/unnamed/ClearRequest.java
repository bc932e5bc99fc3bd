/*
 * Clears a stored record set of the controller: the version int at 0 selects which.
 */
package unnamed;

public class ClearRequest extends Message implements Message.Request {

    public ClearRequest(int version) {
        super(MsgId.CLEAR, 4);
        setIntAt(0, version);
        rewind();
    }

    public ClearRequest(byte[] payload) {
        super(MsgId.CLEAR, payload);
    }

    public int getVersion( ) {
        return getIntAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", version=" + getVersion();
    }
}
