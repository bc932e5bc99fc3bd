/*
 * Parses a sample reply: the result byte at 0 (0 success), the value byte at 1, the address byte
 * at 2 and the number of samples taken as the int at 3.
 */
package unnamed;

public class GetSampleResponse extends Message implements Message.Response {

    public GetSampleResponse(byte[] payload) {
        super(MsgId.GET_SAMPLE, payload);
    }

    public byte getResultCode( ) {
        return getByteAt(0);
    }

    public byte getValue( ) {
        return getByteAt(1);
    }

    public byte getAddress( ) {
        return getByteAt(2);
    }

    public int getNumSamples( ) {
        return getIntAt(3);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", result=" + getResultCode() + ", value=" + getValue() + ", address=" + getAddress()
            + ", samples=" + getNumSamples();
    }
}
