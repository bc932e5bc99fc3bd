/*
 * Builds or wraps a command-19 frame carrying one output option at payload offset 0. The int
 * constructor writes it, and getOutputOption reads it.
 */
package unnamed;

/**
 * The OutputOptionReply (command 19) carries an OutputOption value.
 *
 */
public class OutputOptionReply extends BinaryMessage {

    /**
     * Constructs a default OutputOptionReply without a buffer.
     */
    public OutputOptionReply() {
    }

    /**
     * Constructs OutputOptionReply containing specified option.
     *
     * @param outputOption the OutputOption used for the ouput array.
     */
    public OutputOptionReply(int outputOption) {
        // Option 5 gives bytes 00 00 00 13 00 00 00 05, where 0x13 is 19.
        super(19, 4);
        initWithOutputOption(outputOption);
    }

    /**
     * Constructs a OutputOptionReply from a buffer.
     */
    public OutputOptionReply(byte b[], int len) {
        super(b, len);
    }

    /**
     * Returns the option used for the output array.
     */
    public int getOutputOption() {
        // A default-constructed reply has no buffer; the resulting exception is logged and -1 is
        // returned.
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
        writeOutputOption(outputOption);
        // The absolute write never moves the position, and rewind then sets it to 0.
        rewind();
    }

    /**
     * Write output option into buffer.
     */
    private void writeOutputOption(int outputOption) {
        writeInt(0, outputOption);
    }
} // OutputOptionReply
