/*
 * Natural-log function node: a single-operand math function reporting function code 29 and the
 * text logN, and treated as unary by both isUnaryFunction and isUnary.
 */
package unnamed;

/**
 * Implement the Natural Logarithm mathematical function for the RLL instruction
 */
public class LogNOperator extends MathFunctionBase {

    /**
     * @param context Math instruction context for this instruction
     */
    public LogNOperator(MathInstruction context) {
        // Precedence 7 is above the 5 and 6 given to the MOD, multiply, OR and power nodes.
        super(7, context);
    }

    /**
     * @return true if this function takes one operand
     */
    @Override
    public boolean isUnaryFunction() {
        return true;
    }

    /**
     * @return true
     */
    @Override
    public boolean isUnary() {
        return true;
    }

    /**
     * @return function code in the instruction
     */
    @Override
    public int getFunctionCode() {
        return 29;
    }

    /**
     * @return function operator name
     */
    @Override
    public String toString() {
        return "logN";
    }
}
