/*
 * Read-only view of a received command-14 frame: payload offset 0 holds the status, a big-endian
 * int.
 */
package unnamed;

/**
 * The SimpleStatusFrame message (command 14) carries a status only.
 */
public class SimpleStatusFrame extends BinaryMessage {

	/**
	 * Constructs a SimpleStatusFrame from a buffer.
	 */
	public SimpleStatusFrame(byte b[], int len) {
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
} // SimpleStatusFrame
