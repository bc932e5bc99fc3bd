/*
 * Eight-byte data entry for a Double value.
 */
package unnamed;

import java.util.Vector;

public class DoubleItem extends DataEntry {

    public DoubleItem(String name, ConstantOperand c) {
        super(name, c);
    }

    @Override
    public long getAddress() {
        // Sets the top two bits of the low 32-bit word of the address; e.g. 0x100 becomes
        // 0xC0000100.
        return super.getAddress() | 0xC0000000L;
    }

    @Override
    public int getUnitSize() {
        return 8;
    }

    @Override
    public Vector<Byte> toBytes() {
        Vector<Byte> bytes = new Vector<>();
        long temp = Double.doubleToLongBits((Double) getValue());
        // The bytes are written most significant first: i = 0 shifts by 56 and i = 7 by 0. For
        // example, 1.0 (bits 0x3FF0000000000000) gives 3F F0 followed by six zero bytes.
        for (int i = 0; i < 8; ++i) {
            bytes.add((byte) (temp >> (7 - i) * 8));
        }
        return bytes;
    }
}
