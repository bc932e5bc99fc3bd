/*
 * Represents the atanD function of a math instruction as a unary function whose function code is
 * 38 and whose text form is atanD.
 */
package unnamed;

public class AtanDOperator extends MathFunctionBase {
    public AtanDOperator(MathInstruction mathInstruction) {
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
        return 38;
    }

    @Override
    public String toString() {
        return "atanD";
    }
}
