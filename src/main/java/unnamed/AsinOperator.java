/*
 * Represents the asin function of a math instruction as a unary function whose function code is 33
 * and whose text form is asin.
 */
package unnamed;

public class AsinOperator extends MathFunctionBase {
    public AsinOperator(MathInstruction mathInstruction) {
        super(7, mathInstruction);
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
        return 33;
    }

    @Override
    public String toString() {
        return "asin";
    }
}
