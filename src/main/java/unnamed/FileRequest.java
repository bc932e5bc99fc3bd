/*
 * Asks for the properties of a file of a module: the operation byte at 0 (0 list, 1 info), the
 * file type, file index, part index and block index bytes at 1 to 4, the text length short at 5
 * and the text (a file name or pattern) from 7. The forms with a route address a module other than
 * the CPU.
 */
package unnamed;

public class FileRequest extends Message implements Message.Request {

    public FileRequest(byte operation, byte fileType, byte fileIndex, byte partIndex, byte blockIndex) {
        this(null, operation, fileType, fileIndex, partIndex, blockIndex, 0, null);
    }

    public FileRequest(byte operation, byte fileType, byte fileIndex, byte partIndex, byte blockIndex, int length,
                       String text) {
        this(null, operation, fileType, fileIndex, partIndex, blockIndex, length, text);
    }

    public FileRequest(int[] route, byte operation, byte fileType, byte fileIndex, byte partIndex, byte blockIndex) {
        this(route, operation, fileType, fileIndex, partIndex, blockIndex, 0, null);
    }

    public FileRequest(int[] route, byte operation, byte fileType, byte fileIndex, byte partIndex, byte blockIndex,
                       int length, String text) {
        super(route, MsgId.FILE, 7 + length);
        setByteAt(0, operation);
        setByteAt(1, fileType);
        setByteAt(2, fileIndex);
        setByteAt(3, partIndex);
        setByteAt(4, blockIndex);
        setShortAt(5, (short)length);
        if (text != null) {
            setBytesAtLength(7, text.getBytes(), length);
        }
        rewind();
    }

    public FileRequest(byte[] payload) {
        super(MsgId.FILE, payload);
    }

    public byte getOperation( ) {
        return getByteAt(0);
    }

    public String getText( ) {
        return getString(7, getShortAt(5) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", operation=" + getOperation() + ", fileType=" + getByteAt(1) + ", fileIndex="
            + getByteAt(2) + ", partIndex=" + getByteAt(3) + ", blockIndex=" + getByteAt(4) + ", text=" + getText();
    }
}
