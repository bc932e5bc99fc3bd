/*
 * Builds or wraps a command-9 frame whose 4-byte payload holds one output option. The int
 * constructor writes it and getOutputOption reads it back from payload offset 0.
 */
package unnamed;

/**
 * The OutputOptionMessage (command 9) carries an OutputOption value.
 *
 */
public class OutputOptionMessage extends BinaryMessage {

    /**
     * Constructs a default OutputOptionMessage without a buffer.
     */
    public OutputOptionMessage() {
    }

    /**
     * Constructs OutputOptionMessage containing specified option.
     *
     * @param outputOption the OutputOption used for the ouput array.
     */
    public OutputOptionMessage(int outputOption) {
        // Size 4 gives an 8-byte array, with the command at bytes 0-3 and the option at bytes 4-7.
        super(9, 4);
        initWithOutputOption(outputOption);
    }

    /**
     * Constructs a OutputOptionMessage from a buffer.
     */
    public OutputOptionMessage(byte b[], int len) {
        super(b, len);
    }

    /**
     * Returns the option used for the output array.
     */
    public int getOutputOption() {
        // A default-constructed message has a null buffer. The resulting exception is logged and
        // -1 is returned, just as for an array shorter than 8 bytes.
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
        // The absolute write does not move the position, and rewind then leaves it at 0.
        writeOutputOption(outputOption);
        rewind();
    }

    /**
     * Write output option into buffer.
     */
    private void writeOutputOption(int outputOption) {
        writeInt(0, outputOption);
    }
} // OutputOptionMessage
