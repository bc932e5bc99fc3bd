/*
 * Asks a controller for its CPU status: the device number short at 0 and the status selector
 * short at 2 (0 for the general status).
 */
package unnamed;

public class CpuStatusRequest extends Message implements Message.Request {

    public CpuStatusRequest(short device, short selector) {
        super(DiscoveryCommand.CPU_STATUS, 4);
        setShortAt(0, device);
        setShortAt(2, selector);
        rewind();
    }

    public CpuStatusRequest(byte[] payload) {
        super(DiscoveryCommand.CPU_STATUS, payload);
    }

    public short getDevice( ) {
        return getShortAt(0);
    }

    public short getSelector( ) {
        return getShortAt(2);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", device=" + getDevice() + ", selector=" + getSelector();
    }
}
