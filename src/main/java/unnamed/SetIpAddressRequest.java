/*
 * Tells the controllers which local interface a discovery comes from, so that they answer on it.
 * The payload is the interface index int at 0, the address length byte at 4 (4 for IPv4, 16 for
 * IPv6) and the address bytes from 5; 21 bytes in all. The controller does not reply.
 */
package unnamed;

import java.net.InetAddress;

public class SetIpAddressRequest extends Message implements Message.Request {

    public SetIpAddressRequest(String host, int index) {
        super(DiscoveryCommand.SET_IP_ADDRESS, 21);
        setIntAt(0, index);
        try {
            // A literal address is parsed without a name lookup.
            byte[] address = InetAddress.getByName(host).getAddress();
            setByteAt(4, (byte)address.length);
            setBytesAtLength(5, address, 16);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        rewind();
    }

    public SetIpAddressRequest(byte[] payload) {
        super(DiscoveryCommand.SET_IP_ADDRESS, payload);
    }

    public int getIndex( ) {
        return getIntAt(0);
    }

    public String getHost( ) {
        byte[] address = copyBytes(5, getByteAt(4) & 0xff);
        try {
            return InetAddress.getByAddress(address).getHostAddress();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public String toString( ) {
        return super.toString() + ", index=" + getIndex() + ", host=" + getHost();
    }
}
