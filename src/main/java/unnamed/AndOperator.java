/*
 * Represents the binary and operator of a math instruction: not a unary function, function code
 * 50, base value 5.
 */
package unnamed;

public class AndOperator extends MathFunctionBase {
    public AndOperator(MathInstruction mathInstruction) {
        super(5, mathInstruction);
    }

    @Override
    public boolean isUnaryFunction() {
        return false;
    }

    @Override
    public int getFunctionCode() {
        return 50;
    }

    @Override
    public String toString() {
        return "and";
    }
}
