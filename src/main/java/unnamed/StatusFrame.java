/*
 * Read-only view of a received command-6 frame: payload offset 0 holds the status, a big-endian
 * int.
 */
package unnamed;

/**
 * The StatusFrame message (command 6) carries a status only.
 */
public class StatusFrame extends BinaryMessage {

	/**
	 * Constructs a StatusFrame from a buffer.
	 */
	public StatusFrame(byte b[], int len) {
		super(b,len);
	}

	/** Returns message status. */
	public int getStatus() {
		return readInt(0);
	}

	/** Returns a string representation of this command */
	public String toString() {
		return super.toString() + ", status=" + getStatus();
	}
} // StatusFrame
