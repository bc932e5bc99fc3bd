/*
 * Maximum over a range of arguments, marked unary, whose function code is chosen from the argument
 * count.
 */
package unnamed;

/**
 * Implements the RLL maximum mathematical function to arbitrary value range
 */
public class MaxOperator extends RangeFunction {

    /**
     * @param context Math instruction context for this instruction
     */
    public MaxOperator(MathInstruction context) {
        super(context);
    }

    /**
     * @return true
     */
    @Override
    public boolean isUnary() {
        return true;
    }

    /**
     * @return mathematic operator code
     */
    @Override
    public int getFunctionCode() {
        // Two to five arguments map to codes 22 to 25, so three arguments give 23; any other count
        // returns -1.
        switch(argCount()) {
            case 2: return 22;
            case 3: return 23;
            case 4: return 24;
            case 5: return 25;
            default: return -1;
        }
    }

    /**
     * @return function name in string form
     */
    @Override
    public String toString() {
        return "max";
    }
}
