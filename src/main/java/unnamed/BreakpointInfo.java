/*
 * Holds a command-3 frame whose 4-byte payload is one breakpoint address, written by the int
 * constructor or read from a received buffer.
 */
package unnamed;

/**
 * The BreakpointInfo message (command 3) carries a breakpoint address.
 *
 */
public class BreakpointInfo extends BinaryMessage {

	private BreakpointInfo() {}

	/**
	 * Construct BreakpointInfo with a breakpoint instruction identifier.
	 * @param bp the breakpoint address.
	 */
	public BreakpointInfo(int bp) {
		// Payload size 4 makes an 8-byte array: the command sits at bytes 0-3 and the address at
		// absolute bytes 4-7, which readInt(0) reads back.
		super(3, 4);
		initWithBreakpoint(bp);
	}

	/**
	 * Constructs a BreakpointInfo from a buffer.
	 */
	public BreakpointInfo(byte b[], int len) {
		super(b,len);
	}

	/** Returns the breakpoint address. */
	public int getBreakpoint() {
		return readInt(0);
	}

	/** Returns a string representation of this command */
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append(super.toString());
		s.append(", breakpoint=0x");
		// Printed in hex without leading zeros, e.g. 0x1f for 31.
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

	/** Write breakpoint value into buffer. */
	private void writeBreakpoint(int bp) {
		writeInt(0, bp);
	}

} // BreakpointInfo
