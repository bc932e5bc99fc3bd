/*
 * Unary function node registered under RAD; it emits function code 48, prints as dec->r and needs
 * a parenthesized argument when parsed.
 */
package unnamed;

public class DecimalToRadians extends MathFunctionBase {
    public DecimalToRadians(MathInstruction context) {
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
        return 48;
    }

    @Override
    public String toString() {
        return "dec->r";
    }
}
