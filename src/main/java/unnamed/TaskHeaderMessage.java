/*
 * Builds or wraps a command-15 frame. A new frame gets an all-zero payload of 16 bytes under
 * protocol 1, or 60 bytes under protocol 2.
 */
package unnamed;

/**
 * The TaskHeaderMessage is the message with command 15.
 * <br/>
 *
 */
public class TaskHeaderMessage extends BinaryMessage {

    /**
     * Constructs a TaskHeader with an empty payload sized for the protocol version.
     */
    public TaskHeaderMessage() {
        // The size is fixed at construction, so a later setVersion call does not resize existing
        // messages.
        super(15, DebugProtocolVersion.getVersion() < 2 ? 16 : 60);
        initDefaults();
    }

    /**
     * Constructs a TaskHeader from a buffer
     */
    public TaskHeaderMessage(byte b[], int len) {
        super(b, len);
    }

    /**
     * Initialize command
     */
    private void initDefaults() {
        rewind();
    }

} // TaskHeaderMessage
