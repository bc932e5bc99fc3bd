/*
 * Unary function node named FLOOR with code 41; the parser's name normalization keeps floor from
 * being split at its inner or.
 */
package unnamed;

public class FloorFunction extends MathFunctionBase {
    public FloorFunction(MathInstruction context) {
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
        return 41;
    }

    @Override
    public String toString() {
        return "floor";
    }
}
