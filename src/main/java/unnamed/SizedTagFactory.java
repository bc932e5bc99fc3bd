/*
 * Array tag group whose items are SizedArrayItem entries. The name gets "B" here and "A" in
 * ArrayTagBase, so a line named "X" becomes "XBA".
 */
package unnamed;

public class SizedTagFactory extends ArrayTagBase {

    public SizedTagFactory(PlcProgramCompiler compiler, String lineName, boolean zero) {
        super(compiler, lineName + "B", zero);
    }

    @Override
    public DataEntry createItem(String internalName, ConstantOperand lineNumber) {
        return new SizedArrayItem(internalName, lineNumber);
    }
}
