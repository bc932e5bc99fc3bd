/*
 * Asks for one stored data block: the block type short at 0 (4 the user accounts).
 */
package unnamed;

public class DataBlockRequest extends Message implements Message.Request {

    public DataBlockRequest(short blockType) {
        super(MsgId.DATA_BLOCK, 2);
        setShortAt(0, blockType);
        rewind();
    }

    public DataBlockRequest(byte[] payload) {
        super(MsgId.DATA_BLOCK, payload);
    }

    public short getBlockType( ) {
        return getShortAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", blockType=" + getBlockType();
    }
}
