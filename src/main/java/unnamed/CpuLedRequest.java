/*
 * Switches the identification LED of the controller or HMI with the given MAC: the request type
 * byte at 0, the action byte at 1 (1 on, 2 off), the duration in seconds as a short at 2 and the
 * MAC at 4 to 9. Every device hears the request and only the one with the MAC answers.
 */
package unnamed;

import com.renlalio.data.IpUtils;

public class CpuLedRequest extends Message implements Message.Request {

    public CpuLedRequest(int type, int action, int duration, String mac) {
        super(DiscoveryCommand.CPU_LED, 10);
        setByteAt(0, (byte)type);
        setByteAt(1, (byte)action);
        setShortAt(2, (short)duration);
        setBytesAtLength(4, IpUtils.splitToBytes(mac, " :-", 16), 6);
        rewind();
    }

    public CpuLedRequest(byte[] payload) {
        super(DiscoveryCommand.CPU_LED, payload);
    }

    public int getType( ) {
        return getByteAt(0);
    }

    public int getAction( ) {
        return getByteAt(1);
    }

    public int getDuration( ) {
        return getShortAt(2) & 0xffff;
    }

    public String getMacAddress( ) {
        return IpUtils.joinBytes(copyBytes(4, 6), " ", 16);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", type=" + getType() + ", action=" + getAction() + ", duration=" + getDuration()
            + ", mac=" + getMacAddress();
    }
}
