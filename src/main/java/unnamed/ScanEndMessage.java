/*
 * Builds or wraps a command-5 frame whose payload is empty, so a new frame holds only the 4-byte
 * command integer.
 */
package unnamed;

/**
 * The ScanEndMessage is the message with command 5 and no payload.
 */
public class ScanEndMessage extends BinaryMessage {

    /**
     * Constructs a ScanEnd message with an empty payload.
     */
	public ScanEndMessage() { super(5,0); initDefaults(); }

	/**
	 * Constructs a ScanEnd from a buffer
	 */
	public ScanEndMessage(byte b[], int len) {
		super(b,len);
	}

	/** Initialize command. */
	private void initDefaults() {
		rewind();
	}

} // ScanEndMessage
