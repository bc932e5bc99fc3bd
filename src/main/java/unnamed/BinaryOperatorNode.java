/*
 * Adds operator behaviour to MathNode: such nodes are never leaves, report isOperator, reject a
 * right child on unary functions, and count as complete once the operands their arity needs are
 * attached.
 */
package unnamed;

import java.util.Vector;

/**
 * Represents an operator node separate from value nodes
 */
public abstract class BinaryOperatorNode extends MathNode {

    /**
     * Instantiate a function node
     *
     * @param precedence operator precedence
     * @param context required destination context
     */
    public BinaryOperatorNode(int precedence, MathInstruction context) {
        super(precedence, context);
    }

    /**
     * Assigns the right child, only permitted if not a unary function
     *
     * @param right node
     */
    @Override
    public void setRight(MathNode right) {
        // A unary function given a right child reports MATH_SYNTAX_ERR; the base setRight then
        // runs its own checks and attaches the child anyway.
        if (isUnaryFunction()) {
            getOwner().addErrorCode(CompilerException.ErrorCode.MATH_SYNTAX_ERR);
        }
        super.setRight(right);
    }

    /**
     * @return false, operator nodes have children
     */
    @Override
    public boolean isLeaf() {
        return false;
    }

    /**
     * @return true if an instantiated mathematical function can be generated
     */
    @Override
    public boolean isComplete() {
        // Example: a binary node with only a left child is incomplete, while a unary function with
        // just a left child is complete.
        return hasLeft() && (isUnaryFunction() || hasRight());
    }

    /**
     * @return false by default, overriding classes may return true as appropriate
     */
    public boolean isNegatable() {
        return false;
    }

    /**
     * Unary functions never have more than one child
     * @return true if the function takes a single operand
     */
    public abstract boolean isUnaryFunction();

    /** @return list of function children (or no children) */
    @Override
    public Vector<? extends MathNode> getChildren() {
        Vector<MathNode> list = new Vector<>();
        // Left is added first and right after it, each only when set, so a unary function yields
        // one entry.
        if (getLeft() != null) {
            list.add(getLeft());
        }
        if (getRight() != null) {
            list.add(getRight());
        }
        return list;
    }

    /** @return true since this is an operator */
    @Override
    public boolean isOperator() {
        return true;
    }
}
