/*
 * Parses a data block reply: the block type short at 0, the result byte at 2 (1 when the block is
 * there), the data length int at 3 and the block data from 7.
 */
package unnamed;

public class DataBlockResponse extends Message implements Message.Response {

    public DataBlockResponse(byte[] payload) {
        super(MsgId.DATA_BLOCK, payload);
    }

    public short getBlockType( ) {
        return getShortAt(0);
    }

    public byte getResult( ) {
        return getByteAt(2);
    }

    public byte[] getData( ) {
        return copyBytes(7, getIntAt(3));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", blockType=" + getBlockType() + ", result=" + getResult();
    }
}
