/*
 * Parses an I/O item reply: the flags byte at 0 (bit 0 active, bit 1 busy), the value short at 2
 * and the raw value short at 4.
 */
package unnamed;

public class ItemResponse extends Message implements Message.Response, ItemData {

    public ItemResponse(byte[] payload) {
        super(MsgId.ITEM, payload);
    }

    @Override
    public boolean isActive( ) {
        return (getByteAt(0) & 0x01) != 0;
    }

    @Override
    public boolean isBusy( ) {
        return (getByteAt(0) & 0x02) != 0;
    }

    @Override
    public short getValue( ) {
        return getShortAt(2);
    }

    @Override
    public short getRawValue( ) {
        return getShortAt(4);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", active=" + isActive() + ", value=" + getValue() + ", rawValue=" + getRawValue();
    }
}
