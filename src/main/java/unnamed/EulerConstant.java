/*
 * Operand leaf for the constant E, which parses to the float e.
 */
package unnamed;

public class EulerConstant extends MathOperandLeaf {
    public EulerConstant(MathInstruction context) {
        super("E", context);
    }

    @Override
    public String toString() {
        return "E";
    }
}
