/*
 * Node for the ':' range operator; it accepts only plain operands on either side and records a
 * range error otherwise.
 */
package unnamed;

public class RangeOperator extends BinaryOperatorNode {

    public RangeOperator(MathInstruction context) {
        super(9, context);
    }

    @Override
    public boolean isUnaryFunction() {
        return false;
    }

    @Override
    public void setLeft(MathNode newLeft) {
        // The left side must be a leaf or a non-operator node and must not already hang under
        // another node; a violation is recorded, but the link is still made.
        if ((!newLeft.isLeaf() && newLeft.isOperator()) || newLeft.hasParent()) {
            getOwner().addErrorCode(CompilerException.ErrorCode.MATH_NON_RANGE_ERR, newLeft, this);
        }
        super.setLeft(newLeft);
    }

    @Override
    public void setRight(MathNode newRight) {
        if (!newRight.isLeaf() && newRight.isOperator()) {
            getOwner().addErrorCode(CompilerException.ErrorCode.MATH_NON_RANGE_ERR, newRight, this);
        }
        super.setRight(newRight);
    }

    @Override
    public String toString() {
        return ":";
    }
}
