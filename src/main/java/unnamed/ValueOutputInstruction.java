/*
 * Inherits everything from ValueInstruction unchanged, as a distinct type.
 */
package unnamed;

public
class ValueOutputInstruction extends ValueInstruction {
    public ValueOutputInstruction(final PlcProgramCompiler compilation, final String name, final int value, final AbstractOperand target) {
        super(compilation, name, value, target);
    }
}
