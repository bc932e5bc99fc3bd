/*
 * Leaf for the PI symbol: the text PI is handed to MathOperandLeaf, and toString returns the same
 * text for display.
 */
package unnamed;

/**
 * Sets the symbol PI to the internal value for Pi for RLL mathematical expression compiling
 */
public class PiConstant extends MathOperandLeaf {

    /**
     * Instantiate Math Symbol in expression
     *
     * @param context Enclosing instruction context
     */
    public PiConstant(MathInstruction context) {
        super("PI", context);
    }

    /** @return wrapped text in string form */
    @Override
    public String toString() {
        return "PI";
    }
}
