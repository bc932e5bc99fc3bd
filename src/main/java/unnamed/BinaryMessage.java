/*
 * Wraps a byte array in a big-endian ByteBuffer laid out as a 4-byte command integer at offset 0,
 * followed by the payload. Subclasses either allocate a fresh array through the (command, size)
 * constructor and write fields, or wrap a received array and read them. Offsets passed to readInt
 * and writeInt are relative to byte 4. Every access uses an absolute position. Failures such as
 * out-of-range offsets are logged and become -1 or a skipped write rather than an exception.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The BinaryMessage class is the base class for big-endian binary
 * messages that begin with a 32-bit command integer.
 *
 */
public class BinaryMessage {

    /**
     * Shared with byteBuffer, because wrap does not copy. Writes through the buffer therefore
     * change this array, and getBytes returns it.
     */
    private byte[] bytes = null;
    private ByteBuffer byteBuffer = null;

    /**
     * Constructs a default BinaryMessage
     */
    protected BinaryMessage() {
    }

    /**
     * Constructs a BinaryMessage with a payload of a given size.  Note that
     * this automatically allocates an additional 4 bytes for the first
     * command / frame integer.
     */
    protected BinaryMessage(int bitSize) {
        // bitSize is used as a byte count: 4 gives an 8-byte array.
        bytes = new byte[bitSize + 4];
        byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.clear();
    }

    /**
     * Constructs a BinaryMessage with a command identifier and a payload size.
     */
    protected BinaryMessage(int command, int size) {
        this(size);
        writeCommand(command);
    }

    /**
     * Constructs a BinaryMessage from a buffer.
     */
    public BinaryMessage(byte b[], int len) {
        // The buffer spans the whole array, whatever len is.
        bytes = b;
        byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.rewind();
    }

    /** Gets byte array associated with this command */
    public byte[] getBytes() {
        if (byteBuffer.hasArray()) {
            // A wrapped buffer has an array, so this returns the array the message was built on,
            // not a copy.
            return byteBuffer.array();
        } else {
            return null;
        }
    }

    /** Rewinds byte buffer position to 0 */
    public void rewind() {
        byteBuffer.rewind();
    }

    /**
     * Produces a string representation of this command
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(", command=");
        s.append(readCommand());
        return s.toString();
    }

    /**
     * Returns the low byte of the leading command / frame integer, or -1 on error.
     */
    public int readCommand() {
        int i = -1;
        try {
            // Only the low byte counts, so a leading int of 0x00000105 reads as 5.
            i = (byteBuffer.getInt(0) & 0xff);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return i;
    }

    /**
     * Stores the low byte of the command as the leading command / frame integer.
     *
     * @param command  the command of this frame
     */
    public void writeCommand(int command) {
        // The cast to byte makes values 128-255 negative, and putInt stores them sign-extended.
        // Example: command 200 is written as 0xFFFFFFC8, and readCommand still yields 200 by
        // masking the low byte.
        int cmd = (byte) (command & 0xff);
        try {
            byteBuffer.putInt(0, cmd);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Returns an integer from the payload at index (byte), or -1 on error.
     *
     * @param index  the offset into the payload.
     */
    public int readInt(int index) {
        int i = -1;
        try {
            // A read past the end of the array, or on a null buffer, is logged and leaves -1, so a
            // stored -1 reads the same as a failure.
            i = byteBuffer.getInt(4 + index);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return i;
    }

    /**
     * Writes an integer into the payload at index (byte).
     *
     * @param index  the offset into the payload.
     * @param i the value to write into the buffer.
     */
    public void writeInt(int index, int i) {
        try {
            byteBuffer.putInt(4 + index, i);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

} // BinaryMessage
