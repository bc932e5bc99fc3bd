/*
 * Asks for the state of one base: the gateway (base number) byte at 0 and the group byte at 1.
 */
package unnamed;

public class BaseRequest extends Message implements Message.Request {

    public BaseRequest(byte gateway, byte group) {
        super(MsgId.BASE, 2);
        setByteAt(0, gateway);
        setByteAt(1, group);
        rewind();
    }

    public BaseRequest(byte[] payload) {
        super(MsgId.BASE, payload);
    }

    public byte getGateway( ) {
        return getByteAt(0);
    }

    public byte getGroup( ) {
        return getByteAt(1);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", gateway=" + getGateway() + ", group=" + getGroup();
    }
}
