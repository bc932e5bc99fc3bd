/*
 * Read-only view of a received command-20 frame, with the output option at payload offset 0 and
 * the status at offset 4.
 */
package unnamed;

/**
 * The OutputOptionStatusAck message (command 20) carries an OutputOption
 * value and a status.
 *
 */
public class OutputOptionStatusAck extends BinaryMessage {

    /**
     * Private, so instances only wrap received arrays, as MessageFactory does for command 20.
     */
    private OutputOptionStatusAck() {
    }

    /**
     * Constructs a OutputOptionStatusAck from a buffer.
     */
    public OutputOptionStatusAck(byte b[], int len) {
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
        // Absolute bytes 8-11; a shorter array gives -1 after the failure is logged.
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
} // OutputOptionStatusAck
