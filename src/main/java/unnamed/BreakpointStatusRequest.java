/*
 * Read-only view of a received command-2 frame, with a breakpoint address at payload offset 0 and
 * a status at offset 4.
 */
package unnamed;

/**
 * The BreakpointStatusRequest (command 2) carries a breakpoint address
 * and a status.
 *
 */
public class BreakpointStatusRequest extends BinaryMessage {

    /**
     * Private, which leaves the buffer constructor that MessageFactory uses as the only way in.
     */
    private BreakpointStatusRequest() {
    }

    /**
     * Constructs a BreakpointStatusRequest from a buffer.
     */
    public BreakpointStatusRequest(byte b[], int len) {
        super(b, len);
    }

    /**
     * Returns breakpoint instruction identifier.
     */
    public int getBreakpoint() {
        return readInt(0);
    }

    /**
     * Returns message status.
     */
    public int getStatus() {
        // Reads absolute bytes 8-11; a too-short array gives -1 after logging.
        return readInt(4);
    }

    /**
     * Returns a string representation of this command
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(super.toString());
        s.append(", breakpoint=0x");
        s.append(Integer.toHexString(getBreakpoint()));
        s.append(", status=");
        s.append(getStatus());
        return s.toString();
    }
} // BreakpointStatusRequest
