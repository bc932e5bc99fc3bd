/*
 * Parses a power status reply: the result byte at 0, 0 when the supply is good.
 */
package unnamed;

public class PowerStatusResponse extends Message implements Message.Response {

    public PowerStatusResponse(byte[] payload) {
        super(MsgId.POWER_STATUS, payload);
    }

    public byte getResult( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResult();
    }
}
