/*
 * Data group with a "D" suffix and DoubleItem items. The boolean constructor passes a Double 0.0
 * when c is true, and null otherwise.
 */
package unnamed;

public class DoubleTagArray extends DataGroup {

    public DoubleTagArray(PlcProgramCompiler compiler, String name, boolean c) {
        this(compiler, name, c ? (double) 0 : null);
    }

    public DoubleTagArray(PlcProgramCompiler compiler, String name, Object value) {
        super(compiler, name + "D", value);
    }

    @Override
    public DataEntry createItem(String name, ConstantOperand c) {
        return new DoubleItem(name, c);
    }
}
