/*
 * One-byte data entry; toBytes keeps only the low 8 bits of the numeric value, so 300 becomes 44.
 */
package unnamed;

import java.util.Vector;

public class ByteItem extends DataEntry {

    public ByteItem(String name, ConstantOperand c) {
        super(name, c);
    }

    @Override
    public int getUnitSize() {
        return 1;
    }

    @Override
    public Vector<Byte> toBytes() {
        Vector<Byte> bytes = new Vector<>();
        int value = ((Number) getValue()).intValue();
        bytes.add((byte) value);
        return bytes;
    }
}
