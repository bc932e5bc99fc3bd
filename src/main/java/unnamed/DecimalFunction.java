/*
 * Unary function node named DECIMAL with code 49; unlike the other function nodes here it is
 * negatable, so its operand is bound as a string input rather than a number.
 */
package unnamed;

public class DecimalFunction extends MathFunctionBase {
    public DecimalFunction(MathInstruction context) {
        super(7, context);
    }

    @Override
    public boolean isUnaryFunction() {
        return true;
    }

    @Override
    public boolean isUnary() {
        return true;
    }

    @Override
    public int getFunctionCode() {
        return 49;
    }

    @Override
    public String toString() {
        return "decimal";
    }

    @Override
    public boolean isNegatable() {
        return true;
    }
}
