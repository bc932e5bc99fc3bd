/*
 * Static helpers read fixed bit ranges out of a 64-bit long: the top byte, bits 32-55 and the two
 * low 16-bit words. Others clear the low byte or overwrite consecutive 16-bit words. Two string
 * helpers split text at its first dash into a prefix and an integer suffix. The static methods are
 * independent and keep no state. The instance methods return fixed values and ignore their
 * arguments.
 */
package unnamed;

import java.util.stream.LongStream;

/**
 * Helpers for packing and unpacking bit fields of long values.
 */
public class BitFields {

    /**
     * Extract the top byte of a 64-bit integer
     * @param x the integer value
     * @return bits 56-63 of x
     */
    public static int extractTag(long x) {
        // The right shift by 56 is arithmetic, so a negative x fills the upper bits with ones. The
        // 0xFF mask keeps only the original top byte, giving 0-255. Example: 0xAB00000000000000L
        // yields 0xAB (171).
        return (int) (x >> 56 & 0xFFL);
    }

    /**
     * Clear the low byte of a 64-bit integer
     * @param x the integer value
     * @return value of x with the low byte cleared
     */
    public static long clearLowByte(long x) {
        // Bits 8-63 stay unchanged, e.g. 0x1234 becomes 0x1200.
        return x & 0xFFFFFFFFFFFFFF00L;
    }

    /**
     * Extract the 24-bit value at bits 32-55 of a 64-bit integer
     * @param x the integer value
     * @return 24-bit middle value
     */
    public static int extractMiddle(long x) {
        // The 24-bit mask after the shift drops the top byte, so the result lies in 0 to 16777215
        // and is never negative.
        return (int) (x >> 32 & 0xFFFFFFL);
    }

    /**
     * Extract the low 16-bit value from a 64-bit integer
     * @param x the integer value
     * @return 16-bit low word
     */
    public static int extractLowWord(long x) {
        return (int) (x & 0xFFFFL);
    }

    /**
     * Extract bits 16-31 of a 64-bit integer. The shift is done on the int
     * value, so the result is sign-extended from bit 31.
     * @param x the integer value
     * @return 16-bit high word
     */
    public static int extractHighWord(long x) {
        // The cast to int binds before the shift, so bit 31 becomes the sign bit and the shift
        // copies it. Example: x = 0x80000000L gives int 0x80000000, which shifts to 0xFFFF8000 =
        // -32768.
        return (int) (x & 0xFFFF0000L) >> 16;
    }

    /**
     * Replaces 16-bit words of x, starting at the low word, with the given values.
     * Bits above the low 16 bits of each value are ignored.
     * @param x initial long value
     * @param values contains piece values to set per 16-bit chunk
     * @return modified long value
     */
    public static long setWords(long x, int ... values) {
        final long mask = 65535L;
        // The reduce starts from x and visits indices 0 to values.length-1 in order, with index i
        // covering bits 16*i to 16*i+15. Each step clears that word and then ORs in the low 16
        // bits of values[i]; the mask also discards the sign extension of a negative int. Example:
        // x = 0xFFFFFFFFL and values = {0x1234} give 0xFFFF1234. An empty values returns x
        // unchanged.
        return LongStream.range(0L, values.length)
            .reduce(x, (acc, i) -> {
                // Clear the 16-bit word at this index
                acc &= ~(mask << (16L * i));
                // Insert specified value
                acc |= (mask << (16L * i)) & ((long) values[(int) i] << (16L * i));
                return acc;
            });
    } // setWords ()

    /**
     * Return the part of the given string before the first dash
     * @param text the given string
     * @return the text before the first '-', or else the entire text
     */
    public static String stripSuffix (String text) {
        // indexOf finds only the first dash, so "a-b-c" yields "a" and "-x" yields the empty
        // string. A null text throws NullPointerException.
        int indexOfDash = text.indexOf("-");
        if (indexOfDash < 0)
            return text;
        else
            return text.substring(0, indexOfDash);
    } // stripSuffix ()

    /**
     * Parse the number following the first dash of the given string
     * @param text the given string
     * @return the number after the first '-', or -1 if there is none
     */
    public static int parseSuffix (String text) {
        try {
            int indexOfDash = text.indexOf("-");
            // With no dash, parsing the empty string throws NumberFormatException and the catch
            // returns -1; "a-" and "a-x" end the same way. A null text is also caught and gives
            // -1. Only the text after the first dash is parsed, so "a-1-2" gives -1, and "a--1"
            // also returns -1.
            return Integer.parseInt (indexOfDash >= 0 ? text.substring(indexOfDash+1): "");
        } catch (Exception e) {
            // No dash, no text or no number
            return -1;
        }
    } // parseSuffix ()

    /**
     * Returns an empty string.
     */
    public String formatLabelLong (String location, Long address) {
        return "";
    } // formatLabelLong ()

    /**
     * Returns an empty string.
     */
    public String formatLabelInts (String location, int ... address) {
        return "";
    } // formatLabelInts ()

    /**
     * Returns 0.
     */
    public long lookupLong (int item, String value) {
        return 0L;
    } // lookupLong ()

    /**
     * Returns 0.
     */
    public long sumIndices (int base, int ... indices) {
        return 0L;
    } // sumIndices ()

    /**
     * Returns -1.
     */
    public int getNumber(String name) {
        return -1;
    } // getNumber ()

    /**
     * Returns true.
     */
    public boolean isInternal() {
        return true;
    } // isInternal ()

    /**
     * Returns an empty array.
     */
    public int[] getGBSP(String name) {
        return new int[0];
    } // getGBSP ()

} // BitFields
