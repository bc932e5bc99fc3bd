/*
 * Represents the asinD function of a math instruction as a unary function whose function code is
 * 36 and whose text form is asinD.
 */
package unnamed;

public class AsinDOperator extends MathFunctionBase {
    public AsinDOperator(MathInstruction mathInstruction) {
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
        return 36;
    }

    @Override
    public String toString() {
        return "asinD";
    }
}
