package unnamed;

/**
 * Implements the SetArrayBlock instruction.
 * 
 */
public class SetArrayBlockInstruction extends SetBlockInstruction
{

    /**
     * Construct a {@code SetArrayBlock} node to implement the instruction.
     */
    public SetArrayBlockInstruction(final PlcProgramCompiler compilation, final long address, final int length) {
        super(compilation, "SETARRAYBLK", address, length);
    }
}
