/*
 * Parses the answer to a CpuLedRequest: the LED action status byte at 0 (1 done, 0 refused) and
 * the MAC of the answering device at 1 to 6. The label is that MAC written as in discovery
 * replies, two hex digits a byte separated by spaces.
 */
package unnamed;

import com.renlalio.data.IpUtils;

public class CpuLedResponse extends Message implements Message.Response {

    public CpuLedResponse(byte[] payload) {
        super(DiscoveryCommand.CPU_LED, payload);
    }

    public int getLedActionStatus( ) {
        return getByteAt(0);
    }

    public String getLabel( ) {
        return IpUtils.joinBytes(copyBytes(1, 6), " ", 16);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", ledActionStatus=" + getLedActionStatus() + ", label=" + getLabel();
    }
}
