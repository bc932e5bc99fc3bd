/*
 * Read-only view of a received command-10 frame, with an output option at payload offset 0 and a
 * status at offset 4.
 */
package unnamed;

/**
 * The OutputOptionStatusReply message (command 10) carries an OutputOption
 * value and a status.
 *
 */
public class OutputOptionStatusReply extends BinaryMessage {

    /**
     * Private, so instances come only from a received buffer, as MessageFactory builds them.
     */
    private OutputOptionStatusReply() {
    }

    /**
     * Constructs a OutputOptionStatusReply from a buffer.
     */
    public OutputOptionStatusReply(byte b[], int len) {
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
        // Reads absolute bytes 8-11; a shorter array yields -1 after the failure is logged.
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
} // OutputOptionStatusReply
