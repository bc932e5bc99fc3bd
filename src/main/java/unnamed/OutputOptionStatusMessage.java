/*
 * Read-only view of a received command-8 frame: the output option sits at payload offset 0 and the
 * status at offset 4, each big-endian.
 */
package unnamed;

/**
 * The OutputOptionStatusMessage (command 8) carries an OutputOption value
 * and a status.
 *
 */
public class OutputOptionStatusMessage extends BinaryMessage {

    /**
     * Private constructor to prevent accidental construction of an invalid
     * OutputOptionStatusMessage
     */
    private OutputOptionStatusMessage() {
    }

    /**
     * Constructs a OutputOptionStatusMessage from a buffer.
     */
    public OutputOptionStatusMessage(byte b[], int len) {
        // The array is wrapped as it is; len does not bound the reads.
        super(b, len);
    }

    /**
     * Returns output option for messsage query.
     */
    public int getOutputOption() {
        return readInt(0);
    }

    /**
     * Returns message status.
     */
    public int getStatus() {
        // Payload offset 4 is absolute byte 8, so the frame needs at least 12 bytes; otherwise -1
        // is returned after logging.
        return readInt(4);
    }

    /**
     * Returns a string representation of this command
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(super.toString());
        s.append(", outputOption=");
        s.append(getOutputOption());
        s.append(", status=");
        s.append(getStatus());
        return s.toString();
    }
} // OutputOptionStatusMessage
