/*
 * Decodes a discovery reply payload whose fields sit at fixed byte offsets into device network and
 * identity values. Each getter reads its slice from the payload on every call through the
 * inherited getIntAt, getByteAt, getShortAt and copyBytes, so nothing is cached. The
 * message-format byte at 83 decides two things: whether the fields at 98 to 101 are read or
 * defaults are returned, and whether extra interface records after offset 102 are parsed.
 * getExtendedEthernetPorts builds the primary interface from the other getters, adds any trailing
 * interface records, and returns them in a map keyed by port number starting at 1.
 */
package unnamed;

import com.renlalio.data.IpUtils;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class DiscoveryResponse extends EnetDiscoverResponse {

    public DiscoveryResponse(byte[] payload) {
        super(DiscoveryCommand.DISCOVER_VIA_ENET, payload);
    }

    /**
     * The device id is the int in bytes 0 to 3; toString prints it as upper-case hex.
     */
    public int getAdcId( ) {
        return getIntAt(0);
    }

    /**
     * A reply too short to hold the fixed fields up to the message format byte is not valid.
     */
    public boolean isValid( ) {
        return getPayloadLength() >= 84;
    }

    /**
     * The connection status: 0 when the controller is free, 1 when another client holds it.
     */
    public byte getResultCode( ) {
        return getConnStatus();
    }

    public String getIpAddress( ) {
        return IpUtils.toDottedString(copyBytes(4, 4));
    }

    public String getSubnetMask( ) {
        return IpUtils.toDottedString(copyBytes(8, 4));
    }

    public String getGateway( ) {
        return IpUtils.toDottedString(copyBytes(12, 4));
    }

    public String getMacAddress( ) {
        // Six bytes starting at 16 are joined with single spaces, with each byte formatted in base
        // 16 by IpUtils.joinBytes.
        return IpUtils.joinBytes(copyBytes(16, 6), " ", 16);
    }

    public byte getDhcpMode( ) {
        return getByteAt(22);
    }

    @Override
    public byte getConnStatus( ) {
        return getByteAt(23);
    }

    @Override
    public int getFwId( ) {
        return getIntAt(24);
    }

    @Override
    public String getPartNumber( ) {

        // This is a fixed 14-byte field at 28, and the loop cuts it at the first zero byte. A
        // field with no zero byte yields all 14 bytes, and a leading zero yields an empty string.
        byte[] buffer = copyBytes(28, 14);

        int count = 0;

        // count bytes up to the first zero byte or the end of the buffer
        while(count < buffer.length && buffer[count] != 0) {
            ++count;
        }

        return new String(buffer, 0, count);
    }

    @Override
    public String getPlcId( ) {

        // The six bytes at 42 are formatted the same way as the MAC address.
        return IpUtils.joinBytes(copyBytes(42, 6), " ", 16);
    }


    @Override
    public String getPlcName( ) {
        // This 16-byte field at 48 is cut at the first zero byte, as the part number is.
        byte[] buffer = copyBytes(48, 16);

        int count = 0;

        // count bytes up to the first zero byte or the end of the buffer
        while(count < buffer.length && buffer[count] != 0) {
            ++count;
        }

        return new String(buffer, 0, count);
    }


    @Override
    public String getEntryName() {
        // The four bytes at 64 are returned as a dotted address, which toString labels
        // MgmtIpAddress.
        return IpUtils.toDottedString(copyBytes(64, 4));
    }


    @Override
    public String getPartNumberText( ) {

        // The second 14-byte text field, at 68, is cut at the first zero byte.
        byte[] buffer = copyBytes(68, 14);

        int count = 0;

        // count bytes up to the first zero byte or the end of the buffer
        while(count < buffer.length && buffer[count] != 0) {
            ++count;
        }

        return new String(buffer, 0, count);
    }


    @Override
    public boolean isIpv4Supported( ) {
        // Both IP-version flags share byte 82, with bit 0 for IPv4 and bit 1 for IPv6, so a value
        // of 0x03 reports both.
        return (getByteAt(82) & 0x01) != 0;
    }

    @Override
    public boolean isIPv6Supported( ) {
        return (getByteAt(82) & 0x02) != 0;
    }


    @Override
    public int getMessageFormat( ) {
        // The byte is sign-extended to int, so stored values of 0x80 and above come back negative
        // and never match the format checks below.
        return getByteAt(83);
    }

    @Override
    public int getImmVersion( ) {
        // A payload under 88 bytes gives 0 first, and any result of 0 or below then falls back to
        // 0x1000000. For example, a 86-byte payload returns 0x1000000.
        int version;

        // payloads shorter than 88 bytes carry no version field
        version = getPayloadLength() < 88 ? 0 : getIntAt(84);

        // default version when none is reported
        return version > 0 ? version : 0x1000000;
    }

    public String getPrimaryDns() {
        return IpUtils.toDottedString(copyBytes(88, 4));
    }

    public String getSecondaryDns() {
        return IpUtils.toDottedString(copyBytes(92, 4));
    }

    @Override
    public int getNumberUserEthernetIfc() {
        // Only format 1 carries the interface count at 98 and the originator at 99; every other
        // format returns 1.
        return getMessageFormat() == 1 ? getByteAt(98) : 1;
    }

    @Override
    public int getOriginator() {
        return getMessageFormat() == 1 ? getByteAt(99) : 1;
    }

    public int getPort() {
        // The port is the short at 100 and is present only in format 1; otherwise 0 is returned.
        return getMessageFormat() == 1 ? getShortAt(100) : 0;
    }

    @Override
    public Map<Integer, Vector<?>> getExtendedEthernetPorts( ) {

        // The TreeMap keeps ports ordered by id, so the primary interface is always entry 1.
        Map<Integer, Vector<?>> portMap = new TreeMap<>();
        int portId = 1;
        Vector<Object> port = new Vector<>();
        // Any format above 0 counts as new here, but getPort reads the field only for format 1, so
        // format 2 gets port 0.
        boolean newResponse = getMessageFormat() > 0;

        // The primary port vector holds, in order: a one-entry list of (ip, subnet), the MAC, the
        // port value, the gateway, then the primary and secondary DNS.
        port.add(List.of(Map.entry(getIpAddress(), getSubnetMask())));
        port.add(getMacAddress());
        // Older formats build the value from fixed bits plus the DHCP mode shifted left by 14. For
        // example, mode 1 gives 0xA000 | 0x4000 = 0xE000, and mode 0 gives 0xA000.
        port.add(newResponse ? this.getPort() : ((0xA000 | (getDhcpMode() << 14))));
        port.add(getGateway());
        port.add(getPrimaryDns());
        port.add(getSecondaryDns());

        portMap.put(portId++, port);

        if(newResponse) {

            int payloadLength = getPayloadLength();
            int infoSize = 20; // IP (4), Subnet (4), GW (4), Mac (6), Port (2)
            int offset = 102;  // start of the additional network interfaces

            // IP (4), Subnet (4), GW (4), Mac (6), Port (2)
            while(offset + infoSize <= payloadLength) {
                // The loop runs only while a whole 20-byte record fits. For example, a 142-byte
                // payload yields records at 102 and 122 and then stops, and any trailing partial
                // record is ignored. Each extra vector holds ip/subnet, MAC, port and gateway,
                // with no DNS entries. The gateway is read before the MAC but appended last.
                port = new Vector<>();
                String ip = IpUtils.toDottedString(copyBytes(offset, 4));
                offset += 4;
                String subnet = IpUtils.toDottedString(copyBytes(offset, 4));
                port.add(List.of(Map.entry(ip, subnet)));
                offset += 4;
                String gateway = IpUtils.toDottedString(copyBytes(offset, 4));
                offset += 4;
                port.add(IpUtils.joinBytes(copyBytes(offset, 6), " ", 16));
                offset += 6;
                port.add(Integer.valueOf(getShortAt(offset)));
                offset += 2;
                port.add(gateway);

                portMap.put(portId++, port);
            }
        }
        return portMap;
    }

    @Override
    public String toString( ) {
        // Every field is read again from the payload while the string is built.
        StringBuffer sb = new StringBuffer();

        sb.append(super.toString());

        sb.append(", AdcId=");
        sb.append("0x");
        sb.append(Integer.toHexString(getAdcId()).toUpperCase());

        sb.append(", IpAddress=");
        sb.append(getIpAddress());

        sb.append(", SubnetMask=");
        sb.append(getSubnetMask());

        sb.append(", Gateway=");
        sb.append(getGateway());

        sb.append(", MacAddress=");
        sb.append(getMacAddress());

        sb.append(", DhcpMode=");
        sb.append(getDhcpMode());

        sb.append(", ConnStatus=");
        sb.append(getConnStatus());

        sb.append(", FwId=");
        sb.append(getFwId());

        sb.append(", PartNumber=");
        sb.append(new String(getPartNumber()));

        sb.append(", PlcId=");
        sb.append(getPlcId());

        sb.append(", PlcName=");
        sb.append(new String(getPlcName()));

        sb.append(", MgmtIpAddress=");
        sb.append(getEntryName());

        sb.append(", MgmtPartNumber=");
        sb.append(new String(getPartNumberText()));

        sb.append(", ImmVersion=");
        sb.append(getImmVersion());

        return sb.toString();
    }
}
