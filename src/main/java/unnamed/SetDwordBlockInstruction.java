/*
 * Reuses SetBlockInstruction's four-word layout and block-word rounding under the name
 * "SETDWORDBLK".
 */
package unnamed;

/**
 * Implements the SetDwordBlock instruction.
 * 
 */
public class SetDwordBlockInstruction extends SetBlockInstruction
{

    /**
     * Construct a {@code SetDwordBlock} node to implement the instruction.
     */
    public SetDwordBlockInstruction(final PlcProgramCompiler compilation, final long address, final int length) {
        super(compilation, "SETDWORDBLK", address, length);
    }
}
