/*
 * Abstract base for data-access function nodes that sit above ordinary functions in priority and
 * are left out of the parser's operator list because isOperator is false.
 */
package unnamed;

import java.util.HashMap;

public abstract class MathDataFunction extends MathOperatorBase {
    public MathDataFunction(MathInstruction context) {
        super(10, context);
    }

    @Override
    public boolean isOperator() {
        return false;
    }

    @Override
    public boolean isUnaryFunction() {
        return true;
    }

    /**
     * Registers a one-entry stub map, keyed by typeIndex, at slot counts[0], advancing it, with
     * counts[1] passed alongside.
     */
    public static void addExtendedDataTypeCall(MathInstruction context, int typeIndex, int[] counts) {
        HashMap stubs = new HashMap();
        Integer pos = new Integer(typeIndex);
        stubs.put(pos, "getExtendedDataType");
        context.putMappedStub(counts[0]++, counts[1], stubs);
    }

    @Override
    public String toString() {
        return getLeft().toString();
    }
}
