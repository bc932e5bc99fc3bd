/*
 * Unary function node named INV with code 40; when parsed it needs a parenthesized argument, which
 * becomes its left child.
 */
package unnamed;

public class InverseFunction extends MathFunctionBase {
    public InverseFunction(MathInstruction context) {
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
        return 40;
    }

    @Override
    public String toString() {
        return "inv";
    }
}
