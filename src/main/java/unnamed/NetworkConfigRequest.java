/*
 * Reads or sets the network configuration of a controller or HMI. Byte 0 selects the function.
 * Function 1 reads the configuration of a module: group, base and slot at 1 to 3, the program
 * type at 4 and the action int at 5 (9 bytes). Function 2 sets the network settings of the device
 * whose MAC is at 1 to 6: IP address at 7, subnet mask at 11, gateway at 15, the DHCP flag at 19,
 * the preferred and alternate DNS servers at 20 and 24, the node (port) number at 28, the activate
 * flag at 29 and a device name of up to 32 bytes at 30 (62 bytes). Addresses are four bytes,
 * most significant first; a missing address is written as 0.0.0.0.
 */
package unnamed;

import com.renlalio.data.IpUtils;

public class NetworkConfigRequest extends Message implements Message.Request {

    public final static byte READ_CONFIG = 1;
    public final static byte SET_NETWORK = 2;

    public NetworkConfigRequest(byte group, byte base, byte slot, byte programType, int action) {
        super(DiscoveryCommand.NETWORK_CONFIG, 9);
        setByteAt(0, READ_CONFIG);
        setByteAt(1, group);
        setByteAt(2, base);
        setByteAt(3, slot);
        setByteAt(4, programType);
        setIntAt(5, action);
        rewind();
    }

    public NetworkConfigRequest(String ipAddress, String subnetMask, String gateway, String mac, String deviceName) {
        this(ipAddress, subnetMask, gateway, mac, (byte)0, null, null, 1, 1);
        if (deviceName != null) {
            setBytesAtLength(30, deviceName.getBytes(), 32);
        }
    }

    public NetworkConfigRequest(String ipAddress, String subnetMask, String gateway, String mac, byte dhcpEnabled,
                                String prefDns, String altDns, int nodeId, int activate) {
        super(DiscoveryCommand.NETWORK_CONFIG, 62);
        setByteAt(0, SET_NETWORK);
        setBytesAtLength(1, IpUtils.splitToBytes(mac, " :-", 16), 6);
        writeAddress(7, ipAddress);
        writeAddress(11, subnetMask);
        writeAddress(15, gateway);
        setByteAt(19, dhcpEnabled);
        writeAddress(20, prefDns);
        writeAddress(24, altDns);
        setByteAt(28, (byte)nodeId);
        setByteAt(29, (byte)activate);
        rewind();
    }

    public NetworkConfigRequest(byte[] payload) {
        super(DiscoveryCommand.NETWORK_CONFIG, payload);
    }

    public byte getFunction( ) {
        return getByteAt(0);
    }

    public String getMacAddress( ) {
        return IpUtils.joinBytes(copyBytes(1, 6), " ", 16);
    }

    public String getIpAddress( ) {
        return IpUtils.toDottedString(copyBytes(7, 4));
    }

    public String getDeviceName( ) {
        return getString(30, 32);
    }

    @Override
    public String toString( ) {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(", function=").append(getFunction());
        if (getFunction() == SET_NETWORK) {
            sb.append(", mac=").append(getMacAddress());
            sb.append(", ipAddress=").append(getIpAddress());
            sb.append(", deviceName=").append(getDeviceName());
        }
        return sb.toString();
    }

    private void writeAddress(int adr, String address) {
        // Fewer than four parts leave the rest of the field zero.
        setBytesAtLength(adr, IpUtils.parseAddress(address), 4);
    }
}
