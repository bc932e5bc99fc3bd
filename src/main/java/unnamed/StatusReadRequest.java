/*
 * Reads one status value of a module: the module slot byte at 0 and the status type byte at 1.
 */
package unnamed;

public class StatusReadRequest extends Message implements Message.Request {

    public StatusReadRequest(byte moduleSlot, byte statusType) {
        super(MsgId.STATUS_READ, 2);
        setByteAt(0, moduleSlot);
        setByteAt(1, statusType);
        rewind();
    }

    public StatusReadRequest(byte[] payload) {
        super(MsgId.STATUS_READ, payload);
    }

    public byte getStatusType( ) {
        return getByteAt(1);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", slot=" + getByteAt(0) + ", statusType=" + getStatusType();
    }
}
