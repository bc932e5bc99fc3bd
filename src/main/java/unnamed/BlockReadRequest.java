/*
 * Reads one block of stored data: the block number short at 0, the id length short at 2 and the
 * id bytes from 4.
 */
package unnamed;

public class BlockReadRequest extends Message implements Message.Request {

    public BlockReadRequest(short block, byte[] ids) {
        super(MsgId.BLOCK_READ, 4 + ids.length);
        setShortAt(0, block);
        setShortAt(2, (short)ids.length);
        setBytesAt(4, ids);
        rewind();
    }

    public BlockReadRequest(byte[] payload) {
        super(MsgId.BLOCK_READ, payload);
    }

    public short getBlock( ) {
        return getShortAt(0);
    }

    public byte[] getIds( ) {
        return copyBytes(4, getShortAt(2) & 0xffff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", block=" + getBlock();
    }
}
