/*
 * Two-operand modulo node, sharing precedence 5 with multiply and OR, with function code 31 and
 * display text mod.
 */
package unnamed;

/**
 * Implements the MOD mathematical function for the RLL instruction
 */
public class ModOperator extends MathFunctionBase {

    /** Instantiate MOD function in parse tree */
    public ModOperator(MathInstruction context) {
        super(5, context);
    }

    /** @return false, MOD is a two operand instruction */
    @Override
    public boolean isUnaryFunction() {
        return false;
    }

    @Override
    public int getFunctionCode() {
        return 31;
    }

    @Override
    public String toString() {
        return "mod";
    }
}
