/*
 * Logical OR as a two-operand math function with precedence 5, function code 51 and display text
 * or, level with multiplication and MOD.
 */
package unnamed;

/**
 * Implements the OR logical operator
 */
public class OrOperator extends MathFunctionBase {

    /** Instantiate OR function in parse tree */
    public OrOperator(MathInstruction context) {
        super(5, context);
    }

    /** @return false, OR is a two operand instruction */
    @Override
    public boolean isUnaryFunction() {
        return false;
    }

    @Override
    public int getFunctionCode() {
        return 51;
    }

    /** @return the function operator text */
    @Override
    public String toString() {
        return "or";
    }
}
