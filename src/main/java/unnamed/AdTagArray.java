/*
 * Data group whose line name gets an "AD" suffix and whose items are 16-byte Bytes16Array entries.
 * The boolean constructor passes a four-zero int array when zero is true, and null otherwise.
 */
package unnamed;

public class AdTagArray extends DataGroup {

    public AdTagArray(PlcProgramCompiler compiler, String lineName, boolean zero) {
        this(compiler, lineName, zero ? new int[]{0, 0, 0, 0} : null);
    }

    public AdTagArray(PlcProgramCompiler compiler, String lineName, int[] value) {
        super(compiler, lineName + "AD", value);
    }

    @Override
    public DataEntry createItem(String internalName, ConstantOperand lineNumber) {
        return new Bytes16Array(internalName, lineNumber);
    }
}
