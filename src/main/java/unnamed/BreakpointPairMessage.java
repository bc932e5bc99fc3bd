/*
 * Builds or wraps a command-11 frame with a 12-byte payload: two breakpoint addresses at offsets 0
 * and 4, and an output option at 8. The varargs constructor fills all three fields, and the
 * getters read them back from the same layout.
 */
package unnamed;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The BreakpointPair message (command 11) carries up to two breakpoint
 * addresses and an OutputOption.
 *
 */
public class BreakpointPairMessage extends BinaryMessage {


    /**
     * Constructs BreakpointPairMessage with one or two breakpoints;
     * the second breakpoint is 0 when only one is given.
     */
    public BreakpointPairMessage(int outputOption, int ... bp) {
        // At least one breakpoint is required. With none, bp[0] throws
        // ArrayIndexOutOfBoundsException before writeInt is reached, so the logging catch does not
        // apply.
        super(11, 12);
        initBreakpoints(outputOption, bp);
    }

    /**
     * Constructs a BreakpointPairMessage from a buffer
     */
    public BreakpointPairMessage(byte b[], int len) {
        super(b, len);
    }

    /**
     * Gets the two breakpoint addresses of the message.
     */
    public int[] getBreakpoints() {
        int[] bpService = { readInt(0), readInt(4) };
        return bpService;
    }

    /**
     * Gets the OutputOption of the message.
     */
    public int getOutputOption() {
        return readInt(8);
    }

    /**
     * Returns a string representation of this command
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(super.toString());
        s.append(", breakpoints=[");
        // Both slots are always printed, so a single-breakpoint message shows 0x0 as its second
        // entry.
        s.append(IntStream.of(getBreakpoints())
                .mapToObj(i -> "0x" + Integer.toHexString(i))
                .collect(Collectors.joining(",")));
        s.append("], outputOption=");
        s.append(getOutputOption());
        return s.toString();
    }

    /**
     * Initialize command with breakpoints and OutputOption values.
     */
    private void initBreakpoints(int outputOption, int ... bp) {
        // Write breakpoint pair
        writeInt(0, bp[0]);
        // Breakpoints after the second are ignored; e.g. (3, 0x10, 0x20, 0x30) stores 0x10 and
        // 0x20 with option 3.
        writeInt(4, (bp.length > 1) ? bp[1] : 0);
        // Write OutputOption into command
        writeInt(8, outputOption);

        rewind();
    }

} // BreakpointPairMessage
