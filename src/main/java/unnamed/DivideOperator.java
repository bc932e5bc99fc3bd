/*
 * Binary '/' operator node with priority 5 and function code 3; as a function base it rejects a
 * range on either side.
 */
package unnamed;

public class DivideOperator extends MathFunctionBase {
    public DivideOperator(MathInstruction context) {
        super(5, context);
    }

    @Override
    public boolean isUnaryFunction() {
        return false;
    }

    @Override
    public int getFunctionCode() {
        return 3;
    }

    @Override
    public String toString() {
        return "/";
    }
}
