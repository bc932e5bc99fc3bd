/*
 * Parses a block reply: the block number short at 0, the data length int at 2 and the data from 6.
 */
package unnamed;

public class BlockReadResponse extends Message implements Message.Response {

    public BlockReadResponse(byte[] payload) {
        super(MsgId.BLOCK_READ, payload);
    }

    public short getBlock( ) {
        return getShortAt(0);
    }

    public byte[] getData( ) {
        return copyBytes(6, getIntAt(2));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", block=" + getBlock() + ", length=" + getIntAt(2);
    }
}
