/*
 * Parses an IPv4, bare IPv6 or bracketed IPv6 address, optionally with a port, into a resolved
 * InetAddress and a signed BigInteger used to cut network prefixes. Null or non-matching input
 * leaves no address and port -1. toString rebuilds the text with the longest zero run compressed.
 * Ordering compares resolved bytes and then port, while equality ignores the ipv6 flag.
 */
package com.renlalio.data;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.ThrowingFunction;

public class IpAddress implements Comparable {

    private static final Pattern addressPattern;
    /**
     * Matches zero-group runs in uncompressed text: two or more groups at the start, or one or
     * more colon-wrapped groups elsewhere, optionally running to the end.
     */
    private static final Pattern zeroRunPattern = Pattern.compile("^00*:(00*:)+(00*$)?|:00*:(00*:)*(00*$)?");
    // capture groups of the IPv4, plain IPv6 and bracketed IPv6 alternatives
    private static final List<Integer> addressGroups;
    private static final List<Integer> portGroups;
    private static final List<Boolean> ipv6Flags;
    static {
        String string = "(([a-fA-F0-9]{1,4}(:[a-fA-F0-9]{1,4})*)*(:|::)([a-fA-F0-9]{1,4}(:[a-fA-F0-9]{1,4})*)*)";
        addressPattern = Pattern.compile("((\\d{1,3}\\.){3}\\d{1,3})(:(\\d+))?|"+string+"|\\["+string+"\\](:(\\d+))?");
        addressGroups = List.of(1, 5, 11);
        // Port digit groups for each alternative; 0 marks plain IPv6, which has no port syntax.
        portGroups = List.of(4, 0, 18);
        ipv6Flags = List.of(false, true, true);
    }

    private boolean ipv6;
    private InetAddress address;
    private BigInteger addressValue;
    private int port = -1;

    public IpAddress(String address, int port) {
        this(address);
        this.port = port;
    }

    public IpAddress(String address) {
        if (address == null)
            return;

        Matcher addressMatcher = addressPattern.matcher(address);
        if (!addressMatcher.matches())
            return;

        for (int s = addressGroups.size(), i = 0; i < s; i++) {
            // The alternatives are exclusive, so the first non-null group decides the form;
            // "[::1]:8080" fills group 11 and port group 18.
            String ipString = addressMatcher.group((int) addressGroups.get(i));
            if (ipString != null) {
                ipv6 = ipv6Flags.get(i);
                this.address = ThrowingFunction.applyOrDefault(InetAddress::getByName, ipString, null);
                if (ipv6 && this.address instanceof Inet4Address) {
                    // keep an IPv4 address given in IPv6 form as IPv4-mapped IPv6 value
                    byte[] bytes = Arrays.copyOf(this.address.getAddress(), 16);
                    System.arraycopy(bytes, 0, bytes, 12, 4);
                    Arrays.fill(bytes, 0, 4, (byte) 0);
                    bytes[11] = bytes[10] = (byte) 0xff;
                    addressValue = new BigInteger(bytes);
                } else {
                    addressValue = this.address == null ? null : new BigInteger(this.address.getAddress());
                }

                int pidx = portGroups.get(i);
                if (pidx > 0) {
                    String portString = addressMatcher.group(pidx);
                    // A matched alternative without a port leaves its group null, which gives the
                    // default -1.
                    port = ThrowingFunction.applyOrDefault(Integer::parseInt, portString, -1);
                }
                return;
            }
        }
    }

    public boolean isWildcard() {
        return address == null || address.isAnyLocalAddress();
    }

    public boolean isIpv6() {
        return ipv6;
    }

    public int getVersion() {
        // Follows the resolved type, not the input form, so IPv4-mapped input reports 4 while
        // isIpv6 returns true.
        return address instanceof Inet6Address ? 6 : address instanceof Inet4Address ? 4 : 0;
    }

    public byte[] getAddressBytes() {
        return getPrefixBytes(getBitLength());
    }

    public byte[] getPrefixBytes(int mask) {
        if (addressValue == null)
            return null;
        int bitLength = getBitLength();
        int shift = bitLength - mask;
        BigInteger prefix = addressValue.shiftRight(shift).shiftLeft(shift);
        byte[] bytes = prefix.toByteArray();
        int l = bitLength/Byte.SIZE;
        int p = bytes.length;
        // toByteArray drops redundant sign bytes: mask 0 gives value 0 as the single byte [0],
        // which is moved to the end and padded to 0.0.0.0.
        if (p != l) {
            bytes = p > l ? Arrays.copyOfRange(bytes, p - l, p) : Arrays.copyOf(bytes, l);
            if (p < l) {
                System.arraycopy(bytes, 0, bytes, l - p, p);
                // restore the leading bytes dropped by toByteArray, sign-extended
                Arrays.fill(bytes, 0, l - p, (byte) (prefix.signum() < 0 ? 0xff : 0));
            }
        }
        return bytes;
    }

    private int getBitLength() {
        return ipv6 ? 128 : 32;
    }

    public int compareAddresses(IpAddress other) {
        // Both sides are rebuilt from their host address text, so IPv4-mapped input compares as 4
        // bytes.
        ThrowingFunction<IpAddress,byte[]> bytes = ip -> ip.address == null ? null : InetAddress.getByName(ip.address.getHostAddress()).getAddress();
        byte[] b1 = ThrowingFunction.applyOrDefault(bytes, this, null);
        byte[] b2 = ThrowingFunction.applyOrDefault(bytes, other, null);
        int result;
        // Null sorts first, and 4-byte addresses sort before 16-byte ones through the length
        // difference. Equal lengths compare unsigned, and ties fall to port, where -1 (no port)
        // sorts first.
        return  b1 == b2 ? 0 : b1 == null ? -1 : b2 == null ? 1 : b1.length != b2.length ? b1.length-b2.length : (result = Arrays.compareUnsigned(b1, b2)) != 0 ? result : port - other.port;
    }

    @Override
    public int hashCode() {
        return (address == null ? 0 : address.hashCode()) ^ port;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IpAddress other)
            return Objects.equals(address, other.address) && port == other.port;
        return false;
    }

    @Override
    public String toString() {
        if (address == null)
            return null;

        byte[] items = getAddressBytes();
        // Groups print without leading zeros: a zero high byte leaves only the low byte in %x (00
        // 0a → "a", 00 00 → "0"), otherwise the low byte is padded (20 01 → "2001").
        String addrString = ipv6
                ? IntStream.range(0, items.length/2).map(i -> i*2).mapToObj(i -> (items[i] == 0 ? "" : String.format("%x", items[i]&0xff)) + String.format(items[i] == 0 ? "%x" : "%02x", items[i+1]&0xff)).collect(Collectors.joining(":"))
                : IntStream.range(0, items.length).mapToObj(i -> Integer.toString(items[i]&0xff)).collect(Collectors.joining("."));


        if (ipv6) {
            // find longest run of zero groups for "::" compression
            int zl = -1, zr = -1;
            Matcher m = zeroRunPattern.matcher(addrString);
            while (m.find()) {
                int l = m.start(), r = m.end();
                // Only a strictly longer run replaces the current one, so the first of equal runs
                // stays; 2001:db8:0:0:0:0:0:1 becomes 2001:db8::1 and all zeros become ::.
                if (r-l > zr-zl) {
                    zl = l;
                    zr = r;
                }
            }
            if (zl >= 0)
                addrString = addrString.substring(0, zl)+"::"+addrString.substring(zr);
        }
        // IPv6 with a port is bracketed, as in [::1]:8080.
        return port < 0 ? addrString : (ipv6 ? "["+addrString+"]" : addrString)+":"+port;
    }

    @Override
    public int compareTo(Object o) {
        return compareAddresses((IpAddress)o);
    }
}
