/*
 * Power function taking two operands, with function code 8 and display text ^; its precedence 6
 * ranks it above the precedence-5 multiply, MOD and OR nodes.
 */
package unnamed;

/**
 * Implements the R500 power mathematical function
 */
public class PowerOperator extends MathFunctionBase {
    /**
     * Instantiate POW function in parse tree
     * @param context math instruction
     */
    public PowerOperator(MathInstruction context) {
        super(6, context);
    }

    @Override
    public boolean isUnaryFunction() {
        return false;
    }

    @Override
    public int getFunctionCode() {
        return 8;
    }

    /** @return the function operator */
    @Override
    public String toString() {
        return "^";
    }
}
