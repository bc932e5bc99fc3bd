/*
 * Parses a base state reply: the base number byte at 0, the base id short at 2, the slot count byte
 * at 4, the flags byte at 5 (bit 0 enabled, bit 1 busy) and the status short at 6, the id of the
 * module in slot 0, then for each slot an input int from 8, an output int and a counter int, each
 * array following the last.
 */
package unnamed;

public class BaseResponse extends Message implements Message.Response, BaseData {

    public BaseResponse(byte[] payload) {
        super(MsgId.BASE, payload);
    }

    @Override
    public int getBaseNumber( ) {
        return getByteAt(0) & 0xff;
    }

    @Override
    public int getStatus( ) {
        return getShortAt(6) & 0xffff;
    }

    @Override
    public int getBaseId( ) {
        return getShortAt(2) & 0xffff;
    }

    @Override
    public int getSlotCount( ) {
        return getByteAt(4) & 0xff;
    }

    @Override
    public boolean isEnabledFlag( ) {
        return (getByteAt(5) & 0x01) != 0;
    }

    @Override
    public boolean isBusy( ) {
        return (getByteAt(5) & 0x02) != 0;
    }

    @Override
    public int[] getInputs( ) {
        return getInts(8, getSlotCount());
    }

    @Override
    public int[] getOutputs( ) {
        return getInts(8 + Integer.BYTES * getSlotCount(), getSlotCount());
    }

    @Override
    public int[] getCounters( ) {
        return getInts(8 + 2 * Integer.BYTES * getSlotCount(), getSlotCount());
    }

    @Override
    public String toString( ) {
        return super.toString() + ", base=" + getBaseNumber() + ", id=" + getBaseId() + ", slots=" + getSlotCount()
            + ", status=" + getStatus();
    }
}
