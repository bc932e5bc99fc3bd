/*
 * Data group with a "B" suffix and ByteItem items. The boolean constructor passes a Byte 0 as the
 * initial value when c is true, and null otherwise.
 */
package unnamed;

public class ByteTagArray extends DataGroup {

    public ByteTagArray(PlcProgramCompiler compiler, String name, boolean c) {
        this(compiler, name, c ? (byte) 0 : null);
    }

    public ByteTagArray(PlcProgramCompiler compiler, String name, Object value) {
        super(compiler, name + "B", value);
    }

    @Override
    public DataEntry createItem(String name, ConstantOperand c) {
        return new ByteItem(name, c);
    }
}
