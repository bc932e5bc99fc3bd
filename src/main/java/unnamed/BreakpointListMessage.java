/*
 * Read-only view of a received command-12 frame whose layout depends on the protocol version at
 * the time of each read. Under protocol 1, breakpoints are at payload offsets 0 and 4, the output
 * option at 8 and the status at 12. Under protocol 2 only the status is read, still from offset
 * 12.
 */
package unnamed;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The BreakpointList message (command 12) carries breakpoint addresses,
 * an OutputOption and a status.
 *
 */
public class BreakpointListMessage extends BinaryMessage {

    /**
     * Constructs a BreakpointList from a buffer.
     */
    public BreakpointListMessage(byte b[], int len) {
        super(b, len);
    }

    /**
     * Returns breakpoint addresses from message; empty in protocol 2.
     */
    public int[] getBreakpoints() {
        if (DebugProtocolVersion.getVersion() < 2) {
            int[] bpService = {readInt(0), readInt(4)};
            return bpService;
        }
        else {
            // Under protocol 2 no breakpoints are read from the frame, so toString prints an empty
            // list.
            return new int[0];
        }
    }

    /**
     * Returns OutputOption from message; 0 in protocol 2.
     */
    public int getOutputOption() {
        // The 0 is a fixed value, not one read from the frame.
        return (DebugProtocolVersion.getVersion() < 2) ? readInt(8) : 0;
    }

    /**
     * Returns status from message.
     */
    public int getStatus() {
        // Same offset under both protocols. The array needs at least 20 bytes, or the result is
        // -1.
        return readInt(12);
    }

    /**
     * Returns a string representation of this command
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(super.toString());
        s.append(", breakpoints=[");
        s.append(IntStream.of(getBreakpoints())
                .mapToObj(i -> "0x" + Integer.toHexString(i))
                .collect(Collectors.joining(",")));
        s.append("], outputOption=");
        s.append(getOutputOption());
        s.append(", status=");
        s.append(getStatus());
        return s.toString();
    }

} // BreakpointListMessage
