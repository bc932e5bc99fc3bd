/*
 * Unary cosine node registered under the plain name COS; it emits function code 28, while COSR
 * maps to a different class using code 7.
 */
package unnamed;

public class CosineDegrees extends MathFunctionBase {
    public CosineDegrees(MathInstruction context) {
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
        return 28;
    }

    @Override
    public String toString() {
        return "cosD";
    }
}
