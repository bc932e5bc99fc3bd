/*
 * Minimum over a range of arguments, built like max but with its own code block, and marked unary.
 */
package unnamed;

/**
 * Implements the RLL minimum mathematical function to arbitrary value range
 */
public class MinOperator extends RangeFunction {

    public MinOperator(MathInstruction context) {
        super(context);
    }

    @Override
    public boolean isUnary() {
        return true;
    }

    @Override
    public int getFunctionCode() {
        // Counts 2 to 5 give codes 18 to 21, so four arguments give 20; any other count gives -1.
        switch (argCount()) {
            case 2:
                return 18;
            case 3:
                return 19;
            case 4:
                return 20;
            case 5:
                return 21;
            default:
                return -1;
        }
    }

    @Override
    public String toString() {
        return "min";
    }
}
