/*
 * Represents the avg range function, which reports itself as unary and whose code depends on its
 * argument count.
 */
package unnamed;

public class AverageOperator extends RangeFunction {
    public AverageOperator(MathInstruction mathInstruction) {
        super(mathInstruction);
    }

    @Override
    public boolean isUnary() {
        return true;
    }

    @Override
    public int getFunctionCode() {
        // Two to five arguments give 14 to 17, so three arguments give 15; any other count gives
        // -1.
        switch (argCount()) {
            case 2:
                return 14;
            case 3:
                return 15;
            case 4:
                return 16;
            case 5:
                return 17;
            default:
                return -1;
        }
    }

    @Override
    public String toString() {
        return "avg";
    }
}
