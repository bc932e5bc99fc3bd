/*
 * Parses a CPU status reply: the device number short at 0, the CPU mode byte at 2 (as in
 * SET_CPU_MODE: 65 stop, 66 run), the status byte at 3 (0 when the CPU has no error) and the lock
 * byte at 4 (nonzero while the CPU is locked against a new connection).
 */
package unnamed;

public class CpuStatusResponse extends Message implements Message.Response {

    public CpuStatusResponse(byte[] payload) {
        super(DiscoveryCommand.CPU_STATUS, payload);
    }

    public short getDevice( ) {
        return getShortAt(0);
    }

    public int getMode( ) {
        return getByteAt(2) & 0xff;
    }

    public byte getStatus( ) {
        return getByteAt(3);
    }

    public boolean isStatusOk( ) {
        return getStatus() == 0;
    }

    public boolean isLocked( ) {
        return getByteAt(4) != 0;
    }

    @Override
    public String toString( ) {
        return super.toString() + ", device=" + getDevice() + ", mode=" + getMode() + ", status=" + getStatus()
            + ", locked=" + isLocked();
    }
}
