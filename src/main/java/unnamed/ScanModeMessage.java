/*
 * Reads fields of a received command-16 frame and chooses payload offsets by the protocol version
 * in force at each call. Protocol 1 puts the scan mode at 0, counters at 4 and 8, and the status
 * at 12. Protocol 2 puts the status at 0, the scan mode at 4, a counter total at 8, and twelve
 * counters from 12 to 56.
 */
package unnamed;

import java.util.Arrays;
import java.util.stream.IntStream;

/**
 * The ScanMode message (command 16) contains the scan mode, program
 * counters and status. Its layout depends on the protocol version.
 *
 */
public class ScanModeMessage extends BinaryMessage {

    /**
     * Constructs a ScanMode from a buffer.
     */
    public ScanModeMessage(byte b[], int len) {
        super(b, len);
    }

    /**
     * Returns the scan mode for the message
     */
    public int getScanMode() {
        return readInt(DebugProtocolVersion.getVersion() < 2 ? 0 : 4);
    }

    /**
     * Gets array of non-zero program counter values.
     * <br/>
     * In protocol 1 the second counter is left out when it is zero. In protocol 2
     * the first counter is followed by the other eleven in reverse order, and an
     * empty array is returned when the number of non-zero counters differs from
     * the count held in the message.
     *
     * @return array containing non-zero PGM count values.
     */
    public int[] getPgmCounters() {
        if (DebugProtocolVersion.getVersion() < 2) {
            int pgmCount1 = readInt(4);
            int pgmCount2 = readInt(8);
            // Only a zero second counter is dropped; a zero first counter is still returned.
            return pgmCount2 == 0 ? new int[]{pgmCount1} : new int[]{pgmCount1, pgmCount2};
        }
        else {
            int total_count = readInt(8);

            int pgmCount0 = readInt(12);
            // Reads offset 12 first, then offsets 56 down to 16 in steps of 4, and drops zeros.
            // Example: 5 at offset 12 and 9 at offset 56, with the rest zero, give [5, 9].
            int[] pgmCounters = IntStream.concat(IntStream.of(pgmCount0),
                            IntStream.range(0, 11).map(i -> readInt(12 + (12 - i - 1) * 4)))
                    .filter(v -> v != 0)
                    .toArray();
            // Any mismatch returns an empty array; e.g. a total of 3 with only two non-zero
            // counters gives [].
            return total_count != pgmCounters.length ? new int[]{} : pgmCounters;
        }

    } // getPgmCounters ()

    /**
     * Returns the scan status for the message
     */
    public int getStatus() {
        return readInt(DebugProtocolVersion.getVersion() < 2 ? 12 : 0);
    }

    /**
     * Generates a string representation of this command
     */
    public String toString() {
        return new StringBuffer(super.toString())
                .append(", scanMode=").append(this.getScanMode())
                .append(", pgmCounters=").append(Arrays.toString(this.getPgmCounters()))
                .append(", status=").append(this.getStatus())
                .toString();
    }
} // ScanModeMessage
