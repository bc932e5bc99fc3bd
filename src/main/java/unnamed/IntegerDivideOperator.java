/*
 * Binary '\' operator node with priority 5 like '/', emitting function code 32 instead of the 3
 * used for ordinary division.
 */
package unnamed;

public class IntegerDivideOperator extends MathFunctionBase {
    public IntegerDivideOperator(MathInstruction context) {
        super(5, context);
    }

    @Override
    public boolean isUnaryFunction() {
        return false;
    }

    @Override
    public int getFunctionCode() {
        return 32;
    }

    @Override
    public String toString() {
        return "\\";
    }
}
