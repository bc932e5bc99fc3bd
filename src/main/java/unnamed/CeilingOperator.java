/*
 * Represents the ceiling function of a math instruction as a unary function whose function code is
 * 42 and whose text form is ceiling.
 */
package unnamed;

public class CeilingOperator extends MathFunctionBase {
    public CeilingOperator(MathInstruction mathInstruction) {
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
        return 42;
    }

    @Override
    public String toString() {
        return "ceiling";
    }
}
