/*
 * Turns a received byte array into the BinaryMessage subclass named by its leading command
 * integer, so callers can dispatch on the type of the result. Each subclass wraps the same array
 * without copying. Getters of version-dependent messages use the protocol version in force when
 * they are called, not when the message was created.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * The MessageFactory class is used to construct BinaryMessage objects
 * from an array of bytes.
 *
 */
public class MessageFactory {

    /**
     * Constructs a BinaryMessage from an array of bytes.
     * @param bytes contain the command message image.
     * @param length the length of the message image.
     * @return the message, or null for an unknown command
     */
    public static BinaryMessage fromBytes(byte[] bytes, int length) {

        // Extract the command and construct a message object.
        ByteBuffer buf = ByteBuffer.wrap(bytes);
        // A wrapped buffer is big-endian by default, matching the order BinaryMessage sets. An
        // array shorter than 4 bytes makes the getInt below throw IndexOutOfBoundsException, and
        // nothing here catches it.
        buf.rewind();
        BinaryMessage msg = null;

        // Create message based on command in buffer
        switch (buf.getInt(0)) {
            // The whole 32-bit value is compared. A frame whose first int is 0x00000101 therefore
            // maps to no message, even though readCommand would report 1.
            case 1:
                msg = new BreakpointRequest(bytes, length);
                break;
            case 2:
                msg = new BreakpointStatusRequest(bytes, length);
                break;
            case 3:
                msg = new BreakpointInfo(bytes, length);
                break;
            case 4:
                msg = new BreakpointStatusInfo(bytes, length);
                break;
            case 5:
                msg = new ScanEndMessage(bytes, length);
                break;
            case 6:
                msg = new StatusFrame(bytes, length);
                break;
            case 7:
                msg = new OutputRequestMessage(bytes, length);
                break;
            case 8:
                msg = new OutputOptionStatusMessage(bytes, length);
                break;
            case 9:
                msg = new OutputOptionMessage(bytes, length);
                break;
            case 10:
                msg = new OutputOptionStatusReply(bytes, length);
                break;
            case 11:
                msg = new BreakpointPairMessage(bytes, length);
                break;
            case 12:
                msg = new BreakpointListMessage(bytes, length);
                break;
            case 13:
                msg = new ScanStartMessage(bytes, length);
                break;
            case 14:
                msg = new SimpleStatusFrame(bytes, length);
                break;
            case 15:
                msg = new TaskHeaderMessage(bytes, length);
                break;
            case 16:
                msg = new ScanModeMessage(bytes, length);
                break;
            case 19:
                msg = new OutputOptionReply(bytes, length);
                break;
            case 20:
                msg = new OutputOptionStatusAck(bytes, length);
                break;
        } // end switch

        // Null for command values not listed, e.g. 17, 18 or anything above 20, and callers must
        // handle it.
        return msg;
    }

} // MessageFactory
