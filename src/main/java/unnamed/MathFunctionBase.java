/*
 * Base for function and arithmetic nodes that refuse a range expression as a direct operand; they
 * record a range-context error carrying the range text and still link the child.
 */
package unnamed;

public abstract class MathFunctionBase extends MathOperatorBase {
    public MathFunctionBase(int priority, MathInstruction context) {
        super(priority, context);
    }

    @Override
    public void setLeft(MathNode node) {
        if (node instanceof RangeOperator) {

            // Rebuilds the range text, e.g. x:y, from its two sides and the ':' symbol for the
            // error message.
            String expression = node.getLeft().toString() + node.toString() + node.getRight().toString();
            MathInstruction context = getContext();
            context.getContext().addErrorCode(CompilerException.ErrorCode.MATH_RANGE_CONTEXT_ERR, expression);
        }

        super.setLeft(node);
    }

    @Override
    public void setRight(MathNode node) {
        if (node instanceof RangeOperator) {

            String expression = node.getLeft().toString() + node.toString() + node.getRight().toString();
            MathInstruction context = getContext();
            context.getContext().addErrorCode(CompilerException.ErrorCode.MATH_RANGE_CONTEXT_ERR, expression);
        }

        super.setRight(node);
    }
}
