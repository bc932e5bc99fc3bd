/*
 * Read-only view of a received command-4 frame: payload offset 0 holds the breakpoint address and
 * offset 4 holds the status, each a big-endian int.
 */
package unnamed;

/**
 * The BreakpointStatusInfo message (command 4) carries a breakpoint
 * address and a status.
 *
 */
public class BreakpointStatusInfo extends BinaryMessage {

	/** Private constructor disabled. */
	private BreakpointStatusInfo() { }

	/**
	 * Constructs a BreakpointStatusInfo from a buffer.
	 */
	public BreakpointStatusInfo(byte b[], int len) {
		super(b,len);
	}

	/** Returns breakpoint instruction identifier. */
	public int getBreakpoint() {
		return readInt(0);
	}

	/** Returns message status. */
	public int getStatus() {
		// Reads absolute bytes 8-11. If the array is shorter than 12 bytes, readInt logs the error
		// and returns -1.
		return readInt(4);
	}

	/** Returns a string representation of this command */
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append(super.toString());
		s.append(", breakpoint=0x");
		s.append(Integer.toHexString(getBreakpoint()));
		s.append(", status=");
		s.append(getStatus());
		return s.toString();
	}
} // BreakpointStatusInfo
