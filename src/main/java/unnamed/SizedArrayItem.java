/*
 * Concrete SizedDataArray with no changes; SizedTagFactory creates it as its item type.
 */
package unnamed;

public class SizedArrayItem extends SizedDataArray {

    public SizedArrayItem(String internalName, ConstantOperand lineNumber) {
        super(internalName, lineNumber);
    }
}
