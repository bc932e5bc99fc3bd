/*
 * Unary cosine node reached by the name COSR; it emits function code 7, while the COS node emits
 * code 28.
 */
package unnamed;

public class CosineRadians extends MathFunctionBase {
    public CosineRadians(MathInstruction context) {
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
        return 7;
    }

    @Override
    public String toString() {
        return "cos";
    }
}
