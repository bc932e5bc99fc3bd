/*
 * Builds or wraps a command-1 frame whose 4-byte payload is one breakpoint address. The int
 * constructor writes it, and getBreakpoint reads it back from payload offset 0.
 */
package unnamed;

/**
 * The BreakpointRequest (command 1) carries a breakpoint address.
 *
 */
public class BreakpointRequest extends BinaryMessage {

    /**
     * Private, so every instance has a buffer, either built from an address or received.
     */
    private BreakpointRequest() {
    }

    /**
     * Constructs BreakpointRequest containing breakpoint address.
     *
     * @param bp the breakpoint instruction identifier.
     */
    public BreakpointRequest(int bp) {
        // Gives an 8-byte array, with the command at bytes 0-3 and the address at bytes 4-7.
        super(1, 4);
        initWithBreakpoint(bp);
    }

    /**
     * Constructs a BreakpointRequest from a buffer.
     */
    public BreakpointRequest(byte b[], int len) {
        super(b, len);
    }

    /**
     * Returns the breakpoint instruction identifier.
     */
    public int getBreakpoint() {
        return readInt(0);
    }

    /**
     * Returns a string representation of this command
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(super.toString());
        s.append(", breakpoint=0x");
        // Hex without leading zeros or sign, so -1 prints as 0xffffffff.
        s.append(Integer.toHexString(getBreakpoint()));
        return s.toString();
    }

    /**
     * Initialize command with breakpoint (BP) value.
     */
    private void initWithBreakpoint(int bp) {
        writeBreakpoint(bp);
        rewind();
    }

    /**
     * Write breakpoint value into buffer.
     */
    private void writeBreakpoint(int bp) {
        writeInt(0, bp);
    }
} // BreakpointRequest
