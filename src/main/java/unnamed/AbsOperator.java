/*
 * Represents the abs function of a math instruction as a unary function, passing 7 to its base,
 * with function code 39.
 */
package unnamed;

public class AbsOperator extends MathFunctionBase {
    public AbsOperator(MathInstruction mathInstruction) {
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
        return 39;
    }

    @Override
    public String toString() {
        return "abs";
    }
}
