/*
 * Unary function node named LOG with code 9, distinct from the name LN, which maps to a different
 * class.
 */
package unnamed;

public class LogFunction extends MathFunctionBase {
    public LogFunction(MathInstruction context) {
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
        return 9;
    }

    @Override
    public String toString() {
        return "log";
    }
}
