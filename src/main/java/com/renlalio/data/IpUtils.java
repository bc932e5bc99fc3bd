/*
 * Validates and converts IPv4 addresses, subnet masks, gateways and DNS pairs, and also offers
 * text filtering, padding, hex conversion and XML or URI escaping. Address checks go through
 * validateAddressFormat, which normalizes a dotted string and sends each failure to reportError.
 * That method either shows a Swing error dialog over the root of the given component or, with no
 * component, throws IllegalArgumentException or returns false. The public validators layer
 * subnet-mask, reserved-range and subnet-overlap checks on top. Numeric forms come from
 * parseAddress and splitToBytes, and the static bit sets built at class load drive percentEncode.
 */
package com.renlalio.data;

import java.awt.Component;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Common utility functions for IP address and network port validation and
 * processing. These functions include utility functions used for IP addresses
 * processing, network port validation functions and utility functions
 * for checking various data format.
 */
public class IpUtils {
    
    /**
     * The delimiters checked for in names and used in address strings.
     */
    public static enum Delimiter {
        DQUOTE('"'),
        LPAREN('('),
        RPAREN(')'),
        COMMA(','),
        PERIOD('.'),
        COLON(':');
        
        /**
         * The single character each constant matches in names and address strings.
         */
        private char symbol;
        
        /**
         * Get a string containing all of the symbols of the enumerated delimiters.
         * @param separator The string separator.
         * @return The symbols of all of the enumerated delimiters joined with a separator.
         */
        public static String joinSymbols(String separator) {
            // Joins the symbols in declaration order: double quote, left and right parenthesis,
            // comma, period, colon.
            return Stream.of(Delimiter.values())
                    .map(delim -> String.valueOf(delim.symbol))
                    .collect(Collectors.joining(separator));
        }
        
        public static boolean isDelimiter(char ch) {
            return Stream.of(Delimiter.values()).anyMatch(delim -> ch == delim.symbol);
        }

        public static int indexOfDelimiter(String adn) {
            // Returns the index of the first character that is any delimiter, or -1; for example,
            // "ab.c(d" gives 2.
            return IntStream.range(0, adn.length())
                    .filter(idx -> Delimiter.isDelimiter(adn.charAt(idx)))
                    .findFirst()
                    .orElse(-1);
        }
        
        private Delimiter(char symbol) {
            this.symbol = symbol;
        }
        
        public char getSymbol() {
            return symbol;
        }
    }
    
    /**
     * The canonical name of the UTF-8 character set.
     */
    public final static String utf8Name = StandardCharsets.UTF_8.name();
    
    /**
     * The hex digits accepted when encoding a URI.
     */
    private final static char[] hexDigits = "0123456789ABCDEF".toCharArray();
    
    /**
     * The alphanumeric ASCII characters accepted when encoding a URI.
     */
    private final static BitSet alphanumeric = new BitSet(256);
    
    /**
     * The non-alphanumeric ASCII characters that are accepted when encoding a URI.
     */
	private final static BitSet safeChars = new BitSet(256);

	static {
	    
	    // Set the bits for alphanumeric ASCII characters.
	    Stream.of(new int[][] {{'0', '9'}, {'A', 'Z'}, {'a', 'z'}})
	        .forEach(cs -> IntStream.range(cs[0], cs[1] + 1).forEach(ch -> alphanumeric.set(ch, true)));
	    
		// Set the bits for the other accepted characters
	    "-._~!$'()*,;&=@:+/?".chars().forEach(ch -> safeChars.set(ch, true));
	}
	 
	/**
	 * Check whether a string contains only acceptable characters: no control
	 * characters other than tab, carriage return and line feed, and, if
	 * Unicode is disallowed, only Basic Latin characters.
	 * @param phrase The string to check.
	 * @return 'true' if the string contains only acceptable characters, 
	 * 'false' otherwise.
	 * @param allowUnicode If 'false' only Basic Latin characters are allowed, 
	 * otherwise Unicode is allowed as well.
	 */
	public static boolean isValidText(String phrase, boolean allowUnicode) {
	    // An empty string passes. The loop stops at the first character that isAllowedChar
	    // rejects.
	    for (char ch : phrase.toCharArray()) {
	        if (!isAllowedChar(ch, allowUnicode)) {
	            return false;
	        }
	    }
	    return true;
	}
	
	/**
	 * Filter characters from a string that are not considered acceptable.
	 * @param str The string to filter.
	 * @param allowUnicode If 'false' only Basic Latin characters are allowed, 
     * otherwise Unicode is allowed as well.
	 * @return The string filtered of unacceptable characters.
	 */
	public static String filterText(String str, boolean allowUnicode) {
	    // Applies the same test as isValidText, so the result always passes isValidText with the
	    // same flag.
	    StringBuilder sb = new StringBuilder();
	    for (char ch : str.toCharArray()) {
	        if (isAllowedChar(ch, allowUnicode)) {
	            sb.append(ch);
	        }
	    }
	    return sb.toString();
	}
	
	/**
	 * Check whether a character is a Basic Latin character (if
     * unicode is disallowed) or Unicode (if allowed). No control
     * characters are allowed unless they are an allowed whitespace character.
	 * @param ch The character to check.
	 * @param allowUnicode If 'false' only Basic Latin characters are allowed, 
     * otherwise Unicode is allowed as well.
	 * @return Whether the character is acceptable or not.
	 */
	private static boolean isAllowedChar(char ch, boolean allowUnicode) {
        // Tab, carriage return and line feed pass the first test; every other ISO control
        // character (U+0000–U+001F, U+007F–U+009F) fails it. Without Unicode the Basic Latin
        // block, U+0000–U+007F, is the only one accepted, so 'é' is dropped.
        return (ch == '\t' || ch == '\r' || ch == '\n' || !Character.isISOControl(ch)) &&
               (allowUnicode || Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.BASIC_LATIN);
	}
	
	/**
     * Check whether a string is valid as a name associated with a network
     * element or user.
     * @param name The name to check.
     * @param disallowColon Whether to disallow a name that contains a colon.
     * @param disallowPeriod Whether to disallow a name that contains a period.
     * @return 'true' if the name contains only acceptable characters and has a length greater
     * than zero, 'false' otherwise.
     */
    public static boolean isValidName(String name, boolean disallowColon, boolean disallowPeriod) {
        int len = name.length();
        // The length test comes first so that charAt never sees an empty string. A double quote is
        // rejected only as the first or last character, so a quote inside the name passes. Commas
        // and parentheses are always rejected, while colons and periods are rejected only when
        // their flags are set.
        return (len > 0) &&
               (name.charAt(0) != Delimiter.DQUOTE.getSymbol()) &&
               (name.charAt(len - 1) != Delimiter.DQUOTE.getSymbol()) &&
               (name.indexOf(Delimiter.COMMA.getSymbol()) < 0) &&
               (name.indexOf(Delimiter.LPAREN.getSymbol()) < 0) &&
               (name.indexOf(Delimiter.RPAREN.getSymbol()) < 0) &&
               (!disallowColon || name.indexOf(Delimiter.COLON.getSymbol()) < 0) &&
               (!disallowPeriod || name.indexOf(Delimiter.PERIOD.getSymbol()) < 0);
    }
    
    /**
     * Get an integer as a string padded to a width with the zero-prefix.
     * @param num The number
     * @param width If positive, prefix the number with zeros for the length of this width. Suffix the 
     * number with zeros if the width is negative (left-justified). 
     * @return The string of the padded number.
     */
    public static String padInt(int num, int width) {
        return padString(String.valueOf(num), width);
    }
    
    /**
     * Get an string padded to a width with the zero-prefix.
     * @param str The string to pad.
     * @param width If positive, prefix the string with zeros for the length of this width. Suffix the 
     * string with zeros if the width is negative (left-justified). 
     * @return The string of the padded string.
     */
    public static String padString(String str, int width) {
        // Examples: ("42", 5) gives "00042", ("42", -5) gives "42000", ("12345", 3) keeps the
        // first three characters as "123", and ("12345", -3) keeps the last three as "345". A zero
        // width or an exact fit returns the string unchanged. The padding comes from formatting 0
        // with a width of diff digits, so diff 3 uses "%03d" and produces "000".
        int wid = Math.abs(width);
        int len = str.length();
        int diff = wid - len;
        if (wid == 0 || diff == 0) {
            return str;
        }
        return (diff > 0) ? ((width > 0) ?
              String.format("%0" + diff + "d", 0) + str :
              str + String.format("%0" + diff + "d", 0)) : 
              ((width > 0) ? str.substring(0, wid) : str.substring(len - wid));
    }
    
    /**
     * Parse a number from a string into an integer or 
     * return a specified default value if the string does not contain a
     * number.
     * @param str The string containing the number.
     * @param defValue The default value returned.
     * @return The number or the specified default value.
     */
    public static int parseIntOrDefault(String str, Integer defValue) {
        try {
        	// A null string also lands in the catch, because Integer.parseInt rejects it with
        	// NumberFormatException. Without a default, that exception is rethrown.
        	return Integer.parseInt(str);
        } catch(NumberFormatException e) {
            if (defValue != null) {
                return defValue.intValue();
            }
            throw(e);
        }
    }
    
    /**
     * Parse a number from a string into a bitmask shifted to an offset within a field.
     * @param valueStr The string containing the number.
     * @param fieldBitMask The bitmask that specifies the field to which the value in
     * to be set.
     * @param bitOffset The offset to the start bit of the field to which the value is to
     * be set. 
     * @return The field bitmask with the value shifted and set into the specified location.
     */
    public static long parseMaskedLong(String valueStr, long fieldBitMask, int bitOffset) {
        // Shifts the number into place and then masks it. For example, "5" with mask 0xF0 and
        // offset 4 gives 0x50, and "17" gives 0x110 & 0xF0 = 0x10, so bits outside the field are
        // dropped.
        return (Long.parseLong(valueStr.trim()) << bitOffset) & fieldBitMask;
    }
    
    /**
     * Check whether an IP address specifies nothing (0.0.0.0).
     * @param ipAddr The IP address as a string.
     * @return true if the IP address is either zero, blank or null, else false. 
     */
    public static boolean isZeroAddress(String ipAddr) {
        // Null, empty and whitespace-only strings count as an unset address.
        if (ipAddr == null || (ipAddr = ipAddr.trim()).isEmpty()) {
            return true;
        }
        int addr = 0;
        StringTokenizer st = new StringTokenizer(ipAddr, ".");
        int seq = 0;
        try {
            while (st.hasMoreTokens()) {
            	// A non-numeric octet makes the whole string non-zero and lands in the catch.
            	int value = Integer.parseInt(st.nextToken());
                if (value < 0 || value > 255) {
                    return false;
                }
                addr |= (value << (8 * (3 - seq)));
                seq++;
            }
        } catch (Exception e) {
            return false;
        }
        return (seq == 4 && addr == 0);
    }
    
    /**
     * Check whether 2 IP addresses are equivalent.
     * @param addr1 The first IP address to compare.
     * @param addr2 The second IP address to compare.
     * @return Whether the IP addresses are equivalent.
     */
    public static boolean addressesEqual(String addr1, String addr2){
        if (isZeroAddress(addr1) && isZeroAddress(addr2)) {
        	return true;
        }
        byte[] ba1 = parseAddress(addr1);
        byte[] ba2 = parseAddress(addr2);
        return Arrays.equals(ba1, ba2);
    }
    
    /**
     * Check whether 2 hexadecimal strings are equivalent.
     * @param str1 The first string to compare.
     * @param str2 The second string to compare.
     * @return Whether the strings are equivalent.
     */
    public static boolean hexEqual(String str1, String str2) {
        // Each string picks its own delimiter, so "aa:bb" and "AA-BB" both parse to {0xAA, 0xBB}
        // and compare equal. A non-empty string made only of hex digits is converted as one
        // number by hexToBytes.
        Function<String, byte[]> getBytes = (str) -> {
            if (!str.isEmpty() && str.chars().allMatch(ch -> Character.digit((char) ch, 16) >= 0)) {
                return hexToBytes(str);
            }
            // The first non-hex character is taken as the delimiter.
            String delim = Character.toString((char) str.chars().filter(ch -> Character.digit((char) ch, 16) < 0)
                    .findFirst().orElse(-1));
            return splitToBytes(str, delim, 16);
        };
    	// Two nulls are equal, one null is unequal, and the lambda never receives null.
    	return (str1 == null && str2 == null) || (str1 != null && str2 != null && Arrays.equals(getBytes.apply(str1), getBytes.apply(str2)));
    }
    
    /**
     * Normalize an IP address string of an "IPv4" address type. 
     * @param ipAddr The IP address.
     * @return The normalized IP address (no leading zeros), or 'null' if it is invalid.
     */
    public static String normalizeIpv4(String ipAddr) {
        return validateIpv4(null, ipAddr);
    }
    
    /**
     * Validate an IP address string of an "IPv4" address type. 
     * @param comp The component spawning the validation call. Used to determine
     * the root component for error reporting.  If 'null', no alert is shown.
     * @param ipAddr The IP address.
     * @return The normalized IP address (no leading zeros), or 'null' if it is invalid.
     */
    public static String validateIpv4(Component comp, String ipAddr) {
        // Passing false for throwing means this method never throws for bad input: it shows a
        // dialog when a component is given and returns null.
        return validateAddressFormat(comp, "IPv4 address", ipAddr, false);
    }
    
    /**
     * Validate the format of an IP address.
     * @param comp The component spawning the validation call. Used to determine
     * the root component for error reporting.  If 'null', the exception is thrown.
     * @param tag The text identifying the field (ex. 'Subnet mask') in the user
     * interface.
     * @param ipAddr The IP address (ex. 192.168.1.1).
     * @param throwException Whether to throw an exception when the input data is
     * invalid and no component is given.
     * @return The normalized IP address (ex. 192.168.001.001 => 192.168.1.1), or 'null'
     * if it is invalid.
     */
    private static String validateAddressFormat(Component comp, String tag,
            String ipAddr, boolean throwException){
        // reportError returns false or throws, and the ternary maps either non-throwing outcome to
        // null. So every error branch below returns null unless reportError throws.
        UnaryOperator<String> errorAction = msg -> reportError(comp, msg, throwException) ? null : null;
        String addr = "";
        if (ipAddr != null && ipAddr.length() > 0) {
            StringTokenizer st = new StringTokenizer(ipAddr, ".");
            int seq = 0;
            try {
                while (st.hasMoreTokens()) {
                   // Integer.parseInt drops leading zeros, which is how the returned string is
                   // normalized.
                   int value = Integer.parseInt(st.nextToken());
                   // Range is checked before the octet is appended, so a partial string is never
                   // returned.
                   if (value < 0 || value > 255) {
                       return errorAction.apply("An octet of " + tag + " must be within the range of 0-255.");
                   }
                   if (seq > 0) {
                       addr += ".";
                   }
                   addr += value;
                   seq++;
                }
            } catch (NumberFormatException e) {
                return errorAction.apply("An octet " + tag + " must be a numeric value.");
            }
            // Both too few and too many octets fail here; for example, "1.2.3" and "1.2.3.4.5" get
            // the "must have 4 octets" message.
            if (seq == 4) {
                return addr;
            }
            return errorAction.apply(tag + " must have 4 octets");
        }
        // Reached only for a null or empty input.
        return errorAction.apply(tag + " must not be empty");  
    }
    
    /**
     * Notify the user with an alert box, or throw an exception if necessary.
     * @param comp The parent GUI from which an alert box might be activated. 
     * @param msg The message for the exception or the GUI alert.
     * @param throwException Whether an exception needs to be thrown.
     * @return false;
     */
    private static boolean reportError(Component comp,
                                       String msg, 
                                       boolean throwException) {
        // A component takes precedence: the modal dialog is shown and false returned even when
        // throwException is true. Every branch that does not throw returns false, so callers can
        // return this method's result to signal failure.
        if (comp != null){
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(comp), msg, "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (throwException) { 
            throw new IllegalArgumentException(msg);
        }
        return false;
    }
    
    /**
     * Validate that a string represents a network mask where there is a
     * contiguous set of bits in the upper bytes of the mask.
     * @param comp The parent GUI from which an alert box might be activated.
     * @param maskStr The subnet mask of the network.
     * @return If valid, the numeric value of the mask, else 'null'.
     */
    private static Long parseSubnetMask(Component comp, String maskStr) {
        final String errMsg = "Subnet mask must be in the range of "
                + "255.0.0.0 and 255.255.255.255\n" 
                + "and have contiguous set bits.";     
            //validate that it's a good IPV4 address
            maskStr = validateAddressFormat(comp, "Subnet mask", maskStr, true);
            if (maskStr == null) {
                return null;
            }    
            byte[] addrBa = parseAddress(maskStr);
            // Builds the unsigned 32-bit mask in a long so that a first octet of 255 does not turn
            // the value negative.
            long value = (((long)addrBa[0] & 0xFF) << 24) | (((long)addrBa[1] & 0xFF) << 16) |
                     (((long)addrBa[2] & 0xFF) << 8)  | ((long)addrBa[3] & 0xFF);
            long retVal = value;
            if (value < 0xFF000000L || value > 0xFFFFFFFFL) {
                reportError(comp, errMsg, true);
                return null;
            }

            // The int literal widens to a long with bit 31 and all higher bits set. Because value
            // only uses its low 32 bits, the test still sees bit 31 alone, and notBit clears it.
            long bit = 0x80000000;
            long notBit = ~bit;
            while ((value & bit) != 0) {
                value = (value & notBit) << 1;
            }
            if (value == 0) {
                return Long.valueOf(retVal);
            }
            reportError(comp, errMsg, true);
            return null;
    }
    
    /**
     * Validate an IP address and an optional subnet mask.
     * @param comp The parent GUI component.
     * @param addr The IP address.
     * @param mask The subnet mask, or 'null' if none.
     * @param validate Whether to check the address against the reserved range.
     * @return Whether the address is valid.
     */
        public static boolean validateAddressWithMask(Component comp,
                                              String addr, String mask, 
                                              boolean validate){
            // Validates the address as a local port, so the Remote-port 10.10 check is off, and
            // labels errors "IPv4 address".
            return validateAddressAndMask(comp, addr, mask, validate, false, "IPv4 address");
    }
    
    /**
     * Validate the IP addresses of the DNS servers.
     * @param comp The parent GUI from which an alert box might be activated.
     * @param dns1 The IP address of the preferred DNS host (or 0's if not set).
     * @param dns2 The IP address of the alternate DNS host (or 0's if not set).
     * @param validate Whether to check the addresses against the reserved range.
     * @return Whether the DNS addresses are valid.     
     */
    public static boolean validateDnsServers(Component comp,
                                             String dns1,
                                             String dns2,
                                             boolean validate){
        boolean capable1 = !isZeroAddress(dns1);
        boolean capable2 = !isZeroAddress(dns2);
        if (!capable1 && capable2){
            return reportError(comp, 
                "The preferred DNS address must be specified.", 
                true);
        }
        // Each set address is validated without a mask, and an unset address is skipped, so two
        // unset servers are accepted.
        return ((!capable1) || 
                validateAddressAndMask(comp, dns1, null, validate, false, "Preferred DNS address")) &&
               ((!capable2) || 
                validateAddressAndMask(comp, dns2, null, validate, false, "Alternate DNS address"));
    }
    
	/**
	 * Validate the IP address and subnet mask for a port.
	 * @param comp
	 *            The parent GUI from which an alert box might be activated.
	 * @param addr
	 *            The IP address of the port.
	 * @param maskStr
	 *            The subnet mask for the port, or 'null' if none.
	 * @param validate
	 *            Whether to check the address against the reserved range.
	 * @param isRemote
	 *            if this for Remote Port to validate the 10.10 pattern.
	 * @param tag
	 *            Identifying the name of the address in error messages.
	 * @return Whether the address is valid.
	 */
    private static boolean validateAddressAndMask(Component comp,
                                          String addr,
                                          String maskStr,
                                          boolean validate,
                                          boolean isRemote,
                                          String tag) {
        final String errMsg = " cannot begin with 127.";
        final String maskErrMsg = "The bits in the network portion of the ";
        final String hostErrMsg = "The bits in the host portion of the ";
        final String allOnesErrMsg = " cannot be all 0's or all 1's.";
        Long mask = null;
        String hexStr;
        // A format failure has already been reported, or thrown when there is no component. The
        // normalized dotted string returned here is what addressToLong parses next.
        if ((hexStr = validateAddressFormat(comp, tag, addr, true)) == null) {
            return false;
        }
        // The mask is optional; when it is given, parseSubnetMask has already reported any
        // failure.
        if (maskStr != null && (mask = parseSubnetMask(comp, maskStr)) == null) {
            return false;
        }
        String msg = null;
        long value = addressToLong(hexStr);
        long netOctets = mask != null ? value & mask : 0;
        long hostOctets = mask != null ? (~mask & 0xFFFFFFFFL) : 0;
        long hostBytes = mask != null ? (value &  hostOctets) : 0;   
        // Tested first, so an address starting with 127 reports that problem even if its mask is
        // also bad.
        if ((value & 0xFF000000L) == 0x7F000000L) {
            msg = "The " + tag + errMsg;
        } else if (mask != null && 
                   (netOctets == 0 || netOctets == mask)) {
            msg = maskErrMsg + tag + allOnesErrMsg;
        } else if (mask != null && 
                   (hostBytes == 0 || hostBytes == hostOctets)) {
            msg = hostErrMsg  + tag + allOnesErrMsg;
        } else if (value < 0x1000001L || value > 0xDFFFFFFEL){
            msg = "The " + tag + " must be between 1.0.0.1 and 223.255.255.254.";
        } else { 
            String str;
            // The reserved-range check runs only when validate is set. A returned string such as
            // "10.20" contains a period and switches the message to the plural "octets".
            if (validate && (str = describeReservedRange((int) value, mask)) != null) {
                msg = "The " + tag + " cannot contain starting octet" + 
                      ((str.contains(".")) ? "s " : " ") + str +
                      ((maskStr != null) ? (" with subnet mask " + maskStr) : "")  +  ".";
            } else if (isRemote && (((value & 0xFFFF0000L) == 0xA0A0000L))){
                msg = "The " + tag + " of the Remote port cannot begin with 10.10.";
            } else {
                return true;
            }   
        }
        // Always asks for an exception, so a null component throws; with a component the dialog is
        // shown and false is returned.
        return reportError(comp, msg, true);
    }
    
    /**
     * Get the string of the leading octets of an address that falls
     * within the reserved 10.20.0.0 range under the network mask.
     * @param addr The address to check.
     * @param mask The network mask, or 'null' for 255.255.0.0.
     * @return The dot-delimited string of the octets, or 'null' if the address is
     * outside of the reserved range.
     */
    private static String describeReservedRange(int addr, Long mask) {
        final int resAddr = 0x0A140000;
        final int subnetMask = mask != null ? (int) mask.longValue() : 0xFFFF0000;
        final int maskDepth = Math.max(16,
                IntStream.range(0, 32).filter(b -> (subnetMask & (1 << b)) != 0).findFirst().orElse(32));
        // Keeps only the bits above maskDepth, so at most the top 16 bits are ever compared. Depth
        // 16 gives 0xFFFF0000 and depth 24 gives 0xFF000000.
        final int prefixMask = ~((1 << maskDepth) - 1);
        final int resPrefix = resAddr & prefixMask;
        
        // If the masked prefix is not part of the reserved range, return null.
        if ((addr & prefixMask) != resPrefix) {
            return null;
        }
        
        // Return the octets that match the reserved range.
        return IntStream.range(0, 4 - maskDepth / 8)
                .mapToObj(num -> String.valueOf(addr << (num * 8) >>> 24))
                .collect(Collectors.joining("."));
    }
    
    /**
     * Validate that the subnets of two ports are not the same.
     * @param comp The parent GUI component.
     * @param addr The IP address of the end point for one of the ports.
     * @param mask The subnet mask of the end point for one of the ports.
     * @param otherAddr The IP address of the end point for the other port.
     * @param otherMask The subnet mask of the end point for the other port.
     * @return Whether the subnets are valid and differ.
     */
    public static boolean validatePortSubnets(Component comp,
                                              String addr,
                                              String mask, 
                                              String otherAddr,
                                              String otherMask) {
        final String errMsg = "The subnets of 'External' and 'Remote' ports cannot"
                + " be the same.";
        // No check is needed when either port has no address and mask.
        if ((isZeroAddress(addr) && isZeroAddress(mask)) ||
            (isZeroAddress(otherAddr) && isZeroAddress(otherMask))) {
            return true;
        }
        // Both masks are checked before any arithmetic; with a null component an invalid mask
        // throws.
        if (parseSubnetMask(comp, mask) == null || parseSubnetMask(comp, otherMask) == null) {
            return false;
        }      
        int subnet1 = ((int) (addressToLong(addr) & 0xFFFFFFFFL)) & 
                ((int) (addressToLong(mask) & 0xFFFFFFFFL));
        int subnet2 = ((int) (addressToLong(otherAddr) & 0xFFFFFFFFL)) & 
                ((int) (addressToLong(otherMask) & 0xFFFFFFFFL));
        return (subnet2 != subnet1) || 
               reportError(comp, errMsg, true);
    }
    
    /**
     * Validate a gateway address.
     * @param comp The parent GUI component.
     * @param gateway The gateway address string.
     * @return Whether the address is valid.
     */
    public static boolean validateGateway(Component comp,
                                          String gateway) {
        // A null or empty gateway skips format checking. Otherwise the variable is replaced with
        // the normalized form, or the method returns false after the error is reported.
        if (gateway != null && !gateway.trim().isEmpty() 
               && (gateway = validateAddressFormat(comp, "Gateway address", gateway, true)) == null){
            return false;
        }
        long value = isZeroAddress(gateway) ? 0 : addressToLong(gateway);
        if (value == 0) {
            return true;
        }
        final String errMsg = " cannot begin with 127.";
        String msg = null;
        if ((value & 0xFF000000L) == 0x7F000000L) {
            msg = "The gateway address" + errMsg;
        } else if (value < 0x1000000L || value > 0xDFFFFFFFL) {
            msg = "The gateway address must be between 1.0.0.0 and 223.255.255.255.";
        }
        if (msg == null) {
            return true;
        }
        return reportError(comp, msg, true);
    }
    
    /**
     * Parse the bytes of an IP address.
     * @param address The IP address.
     * @return An array of the bytes in the address.
     */
    public static byte[] parseAddressBytes(String address) {
        return parseAddress(address);
    }
    
    /**
     * Get IP address from its integer representation.
     * @param ipAddr The IP address represented as an integer.
     * @return The IP address as a string.
     */
    public static String intToAddress(int ipAddr) {
        byte[] addrBytes = new byte[4];
        IntStream.range(0, 4).forEach(
        		idx -> addrBytes[idx] = (byte)((ipAddr >> ((3 - idx) * 8)) & 0xFF));
        return toDottedString(addrBytes);
    }

    /**
     * Return a string with a number of the same characters.
     * @param ch The character to repeat.
     * @param numRepeats The number of times the character is to appear.
     * @return The string with multiple repetitions of the character.
     */
    public static String repeatChar(char ch, int numRepeats) {
        // A negative count throws NegativeArraySizeException, and a count of zero gives "".
        char[] cs = new char[numRepeats];
        Arrays.fill(cs, ch);
        return new String(cs);
    }
    
    /**
     * Get string of hexadecimal characters as equivalent to the bytes in binary.
     * @param buffer The buffer of the binary data.
     * @return The hexadecimal string.
     */
    public static String toHex(byte[] buffer) {
        String hexStr = "";
        for (byte b : buffer) {
            // %02X on a Byte prints negative values as their unsigned two digits, so {0x0A, (byte)
            // 0xFF} gives "0AFF".
            hexStr += String.format("%02X", b);
        } 
        return hexStr;
    }
    
    /**
     * Get the string a number in hexadecimal format with the prefix '0x'.
     * @param numObj The number to convert to hexadecimal.
     * @return The string representation of the hexadecimal number.
     */
    public static String toHexDisplay(Object numObj) {
        if (numObj == null) {
            return null;
        }
        // Only the four boxed integral types are converted; Double, BigInteger and other objects
        // fall back to toString.
        if (Stream.of(Byte.class, Short.class, Integer.class, Long.class)
                .noneMatch(numType -> numType.isInstance(numObj))) {
            return numObj.toString();
        }
        long numLong = ((Number) numObj).longValue();
        // The sign is printed in front of the prefix, so -255 becomes "-0xFF" rather than a
        // two's-complement value.
        return String.format(((numLong < 0) ? "-" : "") + "0x%X", Math.abs(numLong));
    }
    
    /**
     * Get a byte array from a hexadecimal string, possibly preceded with '0x'.
     * @param hexStr The string containing the hexadecimal string.
     * @return The array of binary data converted from the hexadecimal string.
     */
    public static byte[] hexToBytes(String hexStr) {
        if (hexStr.startsWith("0x") || 
            hexStr.startsWith("-0x")) {
            // Removing the first "0x" also turns "-0x1F" into "-1F", which BigInteger accepts in
            // base 16.
            hexStr = hexStr.replaceFirst("0x", "");
        }
        BigInteger biNum = new BigInteger(hexStr, 16);
        byte[] bytes = biNum.toByteArray();
        if (hexStr.startsWith("-")) {
            // The sign is dropped so that only hex digits count toward the byte width below.
            hexStr = hexStr.substring(1);
        }
        // Each pair of hex digits, rounded up, makes one byte, so the digit count fixes the output
        // width. For example, "0x80" gives 1 byte: BigInteger returns {0x00, 0x80} with a sign
        // byte, which is trimmed to {0x80}. "0x0001" gives 2 bytes and is padded to {0x00, 0x01}.
        int numBytesNeeded = (hexStr.length() + 1) / 2;
        if (bytes.length > numBytesNeeded) {
            bytes = Arrays.copyOfRange(bytes, bytes.length - numBytesNeeded, bytes.length);
        } else if (bytes.length < numBytesNeeded) {
            byte[] newBa = new byte[numBytesNeeded];
            int idx = numBytesNeeded - bytes.length;
            System.arraycopy(bytes, 0, newBa, idx, bytes.length);
            if (biNum.signum() < 0) {
                // Negative values are padded with 0xFF instead of zeros, so "-0x001" gives {0xFF,
                // 0xFF}.
                Arrays.fill(newBa, 0, idx, (byte) -1);
            }
            bytes = newBa;
        }
        return bytes;
    }
    
    /**
     * Escape offending characters in an XML character string.
     * @param str The string in which offending characters are to be found.
     * @return The string with offending characters escaped. 
     */
    public static String escapeXml(String str) {
        // Replaces '<', '&' and '"' with decimal character references, so "a<b" becomes "a&#60;b";
        // other characters, including '>', are copied unchanged.
        return str.chars()
        		.boxed()
                .reduce(new StringBuilder(), (sb, ch) -> 
                (ch == '<' || ch == '&' || ch == '"') ? 
                        sb.append("&#").append(ch).append(';') : 
                         sb.append((char) ch.intValue()),
                        (sb1, sb2) -> sb1.append(sb2))
                .toString();
    }
    
    /**
     * Percent-encode the characters of a string that are not acceptable
     * in a URI.
     * @param str The string to convert.
     * @return The URI encoded string.
     */
    public static String encodeUri(String str) {
        // Uses the class-wide set of safe punctuation along with the alphanumeric set.
        return percentEncode(str, safeChars);
    }
    
    /**
     * Percent encode a string with any unacceptable URI or URL character.
     * @param str The string to encode.
     * @param safeChars The bitset of non-alphanumeric chars that are acceptable in a URI/URL.
     * @return The percent-encoded string.
     */
    private static String percentEncode(String str, BitSet safeChars) {
        StringBuilder buffer = new StringBuilder();
        // allMatch with a predicate that always returns true simply visits every byte of the UTF-8
        // form in order.
        // Alphanumeric and safe characters are copied, and anything else is written as '%' plus
        // two uppercase hex digits, so a space becomes "%20".
        new String(str.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1).chars()
           .allMatch(ch -> {
               if (!(alphanumeric.get(ch) || safeChars.get(ch))) {
                   buffer.append('%').append(hexDigits[(ch >> 4) & 0x0F]).append(hexDigits[ch & 0x0F]);
               } else {
                   buffer.append((char) ch);
               }
               return true;
           });
        return buffer.toString();
    }
    
    /**
     * Get the integer representation of an IP address.
     * @param addr The IP address as a string.
     * @return The IP address as an integer.
     */
    public static long addressToLong(String addr) {
        byte[] addrBa = parseAddress(addr);
        long ip = 0;
        for (int i = 0, shIdx = addrBa.length - 1; i < addrBa.length; i++, shIdx--) {
            ip |= ((long) addrBa[i] & 0XFF) << (shIdx * 8);
        }
        return ip;
    }
    
    /**
     * Get the bytes from a dotted IP address.
     * @param address The dotted IP address.
     * @return The IP bytes.
     */
    public static byte[] parseAddress(String address) {
        return splitToBytes(address, String.valueOf(Delimiter.PERIOD.getSymbol()), 10);
    }
    
    /**
     * Get the binary data for a string containing a sequence of fields represented
     * as a series of numbers under a base delimited by a specific set of
     * characters.
     * @param elements The string containing the fields.
     * @param delimiters The delimiters between individual fields.
     * @param base The base 
     * @return The binary data for the string.
     */
    public static byte[] splitToBytes(String elements, String delimiters, int base) {
        // Null or empty input gives an empty array, which addressToLong turns into 0.
        // StringTokenizer merges runs of delimiters, and a token that is not valid in the base
        // throws NumberFormatException.
        if (elements == null || elements.isEmpty()) return new byte[0];
        StringTokenizer st = new StringTokenizer(elements, delimiters);
        int numElements = st.countTokens();
        byte[] bytes = new byte[numElements];
        int maxIndex = Math.min(numElements, bytes.length);
        for (int idx = 0; idx < maxIndex; idx++) {
            // byteValue keeps only the low 8 bits, so "255" is stored as -1 and read back as 255
            // by masking with 0xFF.
            bytes[idx] = Integer.valueOf(st.nextToken(), base).byteValue();
        }
        return bytes;
    }
    
    /**
     * Get the dotted IP address string from a byte representation
     * of the address.
     * @param ba The byte representation of the dotted IP address.
     * @return The dotted IP address.
     */
    public static String toDottedString(byte[] ba) {
        return joinBytes(ba, String.valueOf(Delimiter.PERIOD.getSymbol()), 10);
    }
    
    /**
     * Get the string fields represented as individual numbers
     * under a base from an array of bytes.
     * @param bytes The bytes to convert.
     * @param separator The separator of the string fields.
     * @param base The base of each number field converted from the byte.
     * @return The string containing the fields.
     */
    public static String joinBytes(byte[] bytes, 
                                   String separator,
                                   int base) {
        StringBuilder sb = new StringBuilder();
        boolean isIpAddr = separator.equals(String.valueOf(Delimiter.PERIOD.getSymbol()));
        // Counts the digits needed to write 255 in the base; base 10 needs 3.
        int minDigits = (int) Math.ceil(Math.log(256) / Math.log(base));
        for (int idx = 0, lastIndex = bytes.length - 1; idx <= lastIndex; idx++) {
            String substr = Integer.toString(bytes[idx] & 0xFF, base);
            if (!isIpAddr) {
                for (int idx2 = substr.length(); idx2 < minDigits; idx2++) {
                    sb.append('0');
                }
            }
            sb.append(substr);
            if (idx < lastIndex) {
            	sb.append(separator);
            }
        }
        return sb.toString();
    }
    
    /**
     * Change a string that formatted with an underscore character separating
     * words, to a string that is a title String  .  Each word begin     with capitalized
     * letter.
     * @param name The String that is being formatted.
     * @return The resulting title string.
     */ 
    public static String underscoreToTitle(String name)
    {
        StringBuffer buf = new StringBuffer();
        // Each segment is capitalized and the rest lower-cased, so "IP_ADDRESS" becomes "Ip
        // Address".
        for (String str: name.split("_")){
            buf.append(str.substring(0, Math.min(1, str.length())).toUpperCase());
            if (str.length() > 1){
                buf.append(str.substring(1).toLowerCase());
            }
            buf.append(" ");
        }
        // Removes the space added after the last word.
        if (buf.length() > 0){
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }
    
    /**
     * Change a string that formatted with space characters separating
     * words, to a string that is an all uppercase string separated with 
     * underscore character.
     * @param name The String that is being formatted.
     * @return The resulting underscore separated string.
     */
    public static String spacesToUnderscore(String name)
    {
        StringBuffer buf = new StringBuffer();
        // Each word is upper-cased and joined with underscores, so "Ip Address" becomes
        // "IP_ADDRESS", the inverse of underscoreToTitle for single-space input.
        for (String str: name.split(" ")){
            buf.append(str.toUpperCase());
            buf.append("_");
        }
        if (buf.length() > 0){
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }
    
}
