/*
 * Builds or wraps a command-7 frame whose payload is one output option. The int constructor writes
 * it at payload offset 0, and getOutputOption reads it back.
 */
package unnamed;

/**
 * The OutputRequestMessage (command 7) carries an OutputOption code as
 * its payload.
 *
 */
public class OutputRequestMessage extends BinaryMessage {

    /**
     * Private constructor to prevent accidental construction of an invalid
     * OutputRequestMessage
     */
    private OutputRequestMessage() {
    }

    /**
     * Constructs OutputRequestMessage containing specified option.
     *
     * @param outputOption the OutputOption used for the ouput array.
     */
    public OutputRequestMessage(int outputOption) {
        // A 4-byte payload makes an 8-byte array; e.g. option 2 gives bytes 00 00 00 07 00 00 00
        // 02.
        super(7, 4);
        initWithOutputOption(outputOption);
    }

    /**
     * Constructs a OutputRequestMessage from a buffer.
     */
    public OutputRequestMessage(byte b[], int len) {
        super(b, len);
    }

    /**
     * Returns the option used for the output array.
     */
    public int getOutputOption() {
        // Returns -1 when the array is too short to hold the option, after the failure is logged.
        return readInt(0);
    }

    /**
     * Returns a string representation of this command
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(super.toString());
        s.append(", outputOption=");
        s.append(getOutputOption());
        return s.toString();
    }

    /**
     * Initialize command with output option value.
     */
    private void initWithOutputOption(int outputOption) {
        // The write uses an absolute offset, so the position is untouched until rewind sets it to
        // 0.
        writeOutputOption(outputOption);
        rewind();
    }

    /**
     * Write output option into buffer.
     */
    private void writeOutputOption(int outputOption) {
        writeInt(0, outputOption);
    }
} // OutputRequestMessage
