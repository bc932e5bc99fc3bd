/*
 * Data group with a "CM" suffix, a four-zero initial value and 16-byte Bytes16Item items.
 */
package unnamed;

public class CmTagArray extends DataGroup {

    public CmTagArray(PlcProgramCompiler compiler, String name) {
        super(compiler, name + "CM", new int[]{0, 0, 0, 0});
    }

    @Override
    protected DataEntry createItem(String name, ConstantOperand c) {
        return new Bytes16Item(name, c);
    }

    /**
     * Replaces the inherited removeDuplicates with an empty method, so nothing happens when it is
     * called on this group.
     */
    @Override
    public void removeDuplicates() {
    }
}
