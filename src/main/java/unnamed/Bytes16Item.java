/*
 * Integer array entry whose unit size is fixed at 16 bytes.
 */
package unnamed;

public class Bytes16Item extends IntArrayEntry {

    public Bytes16Item(String name, ConstantOperand c) {
        super(name, c);
    }

    @Override
    public int getUnitSize() {
        return 16;
    }
}
