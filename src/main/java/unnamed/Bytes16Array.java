/*
 * Integer array entry whose unit size is fixed at 16 bytes.
 */
package unnamed;

public class Bytes16Array extends IntArrayEntry {

    public Bytes16Array(String internalName, ConstantOperand lineNumber) {
        super(internalName, lineNumber);
    }

    @Override
    public int getUnitSize() {
        return 16;
    }
}
