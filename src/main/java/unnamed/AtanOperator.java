/*
 * Represents the atan function of a math instruction as a unary function whose function code is 35
 * and whose text form is atan.
 */
package unnamed;

public class AtanOperator extends MathFunctionBase {
    public AtanOperator(MathInstruction mathInstruction) {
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
        return 35;
    }

    @Override
    public String toString() {
        return "atan";
    }
}
