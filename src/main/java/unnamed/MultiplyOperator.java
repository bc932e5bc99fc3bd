/*
 * Multiplication node taking two operands, with precedence 5, function code 2 and display text *;
 * it ranks level with MOD and OR, so none outranks another.
 */
package unnamed;

/**
 * Implements the R500 RLL multiplication mathematical operator
 */
public class MultiplyOperator extends MathFunctionBase {

    /** Instantiate multiplication function in parse tree */
    public MultiplyOperator(MathInstruction context) {
        super(5, context);
    }

    /** @return false, multiplication is a two operand function */
    @Override
    public boolean isUnaryFunction() {
        return false;
    }

    @Override
    public int getFunctionCode() {
        return 2;
    }

    @Override
    public String toString() {
        return "*";
    }
}
