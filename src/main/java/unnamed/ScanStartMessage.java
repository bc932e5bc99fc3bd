/*
 * Builds or wraps a command-13 frame with an empty payload, so a newly built frame is just the
 * 4-byte command integer.
 */
package unnamed;

/**
 * The ScanStartMessage is the message with command 13 and no payload.
 *
 */
public class ScanStartMessage extends BinaryMessage {

    /**
     * Constructs a ScanStart message with an empty payload.
     */
    public ScanStartMessage() {
        // Size 0 still allocates 4 bytes for the command.
        super(13, 0);
        initDefaults();
    }

    /**
     * Constructs a ScanStart from a buffer
     */
    public ScanStartMessage(byte b[], int len) {
        super(b, len);
    }

    /**
     * Initialize command
     */
    private void initDefaults() {
        rewind();
    }

} // ScanStartMessage
