/*
 * Represents the binary + operator of a math instruction: not a unary function, function code 0,
 * base value 3.
 */
package unnamed;

public class AddOperator extends MathFunctionBase {
    public AddOperator(MathInstruction mathInstruction) {
        super(3, mathInstruction);
    }

    @Override
    public boolean isUnaryFunction() {
        return false;
    }

    @Override
    public int getFunctionCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "+";
    }
}
