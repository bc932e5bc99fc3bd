/*
 * Base for operator nodes that, once the expression tree is built, bind their operand values and
 * their result into consecutive connection slots of the owning math instruction.
 */
package unnamed;

public abstract class MathOperatorBase extends BinaryOperatorNode {
    public MathOperatorBase(int priority, MathInstruction context) {
        super(priority, context);
    }

    /**
     * Advances the shared counter counts[0] once per slot bound and returns the slots used, e.g. 3
     * when both operands exist; a negatable node binds its left operand as a string input.
     */
    public int bindOperands(int[] counts) {
        int startIdx = counts[0];
        MathInstruction context = getContext();
        if (hasLeft()) {
            context.connect(counts[0]++, getLeft().getValue(), (isNegatable() ? TagCategory.CAT_STRING_IN : TagCategory.CAT_NUMBER_IN));
        }
        if (hasRight()) {
            context.connect(counts[0]++, getRight().getValue(), TagCategory.CAT_NUMBER_IN);
        }

        context.connectOutput(counts[0]++, getValue(), TagCategory.CAT_ANY_OUT);

        return (counts[0] - startIdx);
    }

    public abstract int getFunctionCode();
}
