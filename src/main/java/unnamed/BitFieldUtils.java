/*
 * Helper for the packed device addresses: a field parsed from text is shifted into its place and
 * cut to its mask.
 */
package unnamed;

public final class BitFieldUtils {

    private BitFieldUtils() {
    }

    /**
     * The decimal text shifted left by the shift and masked; text that is not a number gives 0.
     * For example "5" with mask 0xffff0000 and shift 16 gives 0x50000.
     */
    public static long parseField(String text, long mask, int shift) {
        try {
            return (Long.parseLong(text.trim()) << shift) & mask;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The number in decimal, zero-padded to the given number of digits; 0 digits means no padding.
     * For example 12 with 6 digits gives "000012".
     */
    public static String formatNumber(int value, int digits) {
        return digits > 0 ? String.format("%0" + digits + "d", value) : Integer.toString(value);
    }
}
