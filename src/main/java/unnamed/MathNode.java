/*
 * Base of the expression tree built for a math instruction: each node holds a precedence, parent,
 * left and right links, and an operand value. Children are attached left first through setLeft,
 * then setRight, and both set the child's parent. Ordering mistakes and attaching to leaves are
 * reported as MATH_SYNTAX_ERR through the owning compiler. Values are made from data operands
 * through the instruction's makeNode, or lazily as a default constant when none was set.
 * Subclasses decide whether they are leaves and when they are complete.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

/**
 * Constitutes a vertex on a binary tree representing the RLL mathematical function attached to a MTHR instruction
 * Operator arguments are represented by leaves
 */
public abstract class MathNode {

    private MathInstruction context; // Enclosing instruction (error reporting and value creation)
    private MathNode parent = null;
    private MathNode left = null;
    private MathNode right = null;
    /**
     * Compared by hasHigherPrecedenceThan; markAsFunction can raise it to 13 after construction.
     */
    private int precedence;
    /**
     * Null until setValue or the first getValue call, which then fills in a default constant.
     */
    private AbstractOperand value = null;

    /**
     * Instantiate a new function node
     *
     * @param precedence operator precedence
     * @param context required destination context
     */
    public MathNode(int precedence, MathInstruction context) {
        this.precedence = precedence;
        this.context = context;
    }

    /**
     * Reset precedence in the unary expression exception case.
     */
    public void markAsFunction() {
        // 13 is above every other precedence set in the code shown, so hasHigherPrecedenceThan
        // ranks this node over any of those operators.
        precedence = 13;
    }

    /**
     * Get the enclosing expression for this instruction
     *
     * @return the context
     */
    protected MathInstruction getContext() {
        return context;
    }

    /** @return compiler owning the enclosing instruction */
    protected PlcProgramCompiler getOwner() {
        return context.getContext();
    }

    /**
     * @param parent set parent node in tree
     */
    public void setParent(MathNode parent) {
        this.parent = parent;
    }

    /**
     * @param left left child node
     */
    public void setLeft(MathNode left) {
        // A leaf, or a node that already has a left child, raises MATH_SYNTAX_ERR, but the new
        // child is still stored, replacing any earlier left.
        if (isLeaf() || this.left != null) {
            getOwner().addErrorCode(CompilerException.ErrorCode.MATH_SYNTAX_ERR);
        }
        this.left = left;
        // Link the child back to this node
        left.setParent(this);
    }

    /**
     * @param right right child node
     */
    public void setRight(MathNode right) {
        // The right child may only follow a left one; if none exists yet, or this is a leaf, the
        // error is recorded and the right child is still attached.
        if (isLeaf() || this.left == null) {
            getOwner().addErrorCode(CompilerException.ErrorCode.MATH_SYNTAX_ERR);
        }
        this.right = right;
        right.setParent(this);
    }

    /**
     * @param value instruction operand value
     */
    protected void setValue(AbstractOperand value) {
        this.value = value;
    }

    /**
     * @return node assigned tag address
     */
    public AbstractOperand getValue() {
        // The first call on a node without a value creates and caches the default, so later calls
        // return the same operand.
        if (value == null) {
            // Obtain the default value and return
            setValue(createDefaultValue());
        }
        return value;
    }

    /**
     * @return default value node for empty operands
     */
    protected AbstractOperand createDefaultValue() {
            // The default is a ConstantOperand from the compiler's register memory, constructed
            // with 4.
            return new ConstantOperand(getOwner().getRegisterMemory(), 4);
    }

    /**
     * Instantiates the value node for the tag operand
     *
     * @param operand combined tag and index
     * @return operand node
     */
    protected AbstractOperand toValue(AdcDataOperand operand) {
        return createOperandValue(operand,0);
    }

    /**
     * Instantiates the indexed value node for the tag operand
     *
     * @param operand combined tag and index
     * @return operand node
     */
    protected AbstractOperand toIndexedValue(AdcDataOperand operand) {
        return createOperandValue(operand,1);
    }

    /**
     * Construct the value dataOperand for this expression, including validation
     * @param tuple combined tag and index
     * @param index index mode for the base node
     * @return new node
     */
    private AbstractOperand createOperandValue(AdcDataOperand tuple, int index) {
        // Boolean tags are rejected with NON_NUMBER_TAG_TYPE, the message naming the tag and
        // saying string for a string tag, boolean otherwise; the node is still created and
        // returned. toValue passes index mode 0 and toIndexedValue 1.
        AdcAbstractTag tag = tuple.getData();
        // Validate data type
        if (TagUtil.isBooleanTag(tag)) {
            getOwner().addErrorCode(CompilerException.ErrorCode.NON_NUMBER_TAG_TYPE, tag.getDisplayTagName(), TagUtil.isStringTag(tag) ? "string" : "boolean");
        }
        // Create the value node
        return context.makeNode(tuple, index);
    }

    /**
     * @return parent node
     */
    public MathNode getParent() {
        return parent;
    }

    /**
     * @return left child
     */
    public MathNode getLeft() {
        return left;
    }

    /**
     * @return right child
     */
    public MathNode getRight() {
        return right;
    }

    /**
     * @return collection of all child nodes
     */
    public Vector<? extends MathNode> getChildren() {
        // Base nodes report no children; BinaryOperatorNode overrides this to list its operands.
        return new Vector<>();
    }

    /**
     * @return operator precedence
     */
    public int getPrecedence() {
        return precedence;
    }

    /**
     * Determine if this node has a left argument
     *
     * @return true if a left argument exists
     */
    public boolean hasLeft() {
        return left != null;
    }

    /**
     * Determine if this node has a right argument
     *
     * @return true if a right argument exists
     */
    public boolean hasRight() {
        return right != null;
    }

    /**
     * Determine if this node is a root node
     *
     * @return true if no assigned parent context
     */
    public boolean hasParent() {
        return parent != null;
    }

    /**
     * @param node other node argument to compare to
     * @return true if this context operator has higher precedence than given context operator
     */
    public boolean hasHigherPrecedenceThan(MathNode node) {
        // Strictly greater: power (6) outranks multiply (5), but multiply against MOD, both 5,
        // returns false in either direction.
        return precedence > node.getPrecedence();
    }

    /**
     * @return true if this is an operator
     */
    public boolean isOperator() {
        return false;
    }

    /**
     * @return false by default, overriding classes may return true
     */
    public boolean isUnary() {
        return false;
    }

    /**
     * @return true if no subfields are defined for this type
     */
    public abstract boolean isLeaf();

    /**
     * @return true if all subfield data nodes are filled
     */
    public abstract boolean isComplete();

}
