/*
 * Adds nothing to ChildListInstruction and uses its behaviour unchanged.
 */
package unnamed;

public class DefaultInstruction extends ChildListInstruction {
    public DefaultInstruction(PlcProgramCompiler compilation) {
        super(compilation);
    }
}
