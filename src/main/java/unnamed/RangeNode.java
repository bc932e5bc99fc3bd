/*
 * Wraps a child math node with a range operand: the child becomes the left node and the range
 * becomes an indexed value, then bindOperands wires both into the instruction.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

/**
 * Load a range of assignment values into RLL mathematical function
 */
public class RangeNode extends MathDataFunction {

    /**
     * Instantiate function wrap node
     * @param child child node
     * @param range operand value
     * @param context assigned instruction instance
     */
    public RangeNode(MathNode child, AdcDataOperand range, MathInstruction context) {
        super(context);
        setLeft(child);
        setValue(toIndexedValue(range));
    }

    /**
     * Bind the operands of this node to the instruction
     */
    @Override
    public int bindOperands(int[] nextIndex) {

        MathInstruction context = getContext();

        // Insert the extended data type call
        addExtendedDataTypeCall(context, 0, nextIndex);

        // Connect the input to the operand field
        context.connect(nextIndex[0]++, getLeft().getValue(), TagCategory.CAT_NUMBER_IN);
        // Connect output tag
        context.connectOutputBit(nextIndex[0]++, getValue(), TagCategory.CAT_NUMBER_OUT, nextIndex[1] * 32);
        // nextIndex[0] is the next operand node and nextIndex[1] a group counter scaled by 32 for
        // the output. If counters stand at {10, 2} after the extended call, the input goes to node
        // 10 and the output to node 11 with offset 64, leaving {12, 3}.
        nextIndex[1]++;
        // Fixed operand size
        return 3;
    }

    /**
     * Obtain function compilation opcode data
     *
     * @return function code
     */
    @Override
    public int getFunctionCode() {
        return 129;
    }

}
