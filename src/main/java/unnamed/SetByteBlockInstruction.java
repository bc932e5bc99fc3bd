/*
 * Reuses SetBlockInstruction's four-word layout and block-word rounding under the name
 * "SETBYTEBLK".
 */
package unnamed;

/**
 * Implements the SetByteBlock instruction.
 * 
 */
public class SetByteBlockInstruction extends SetBlockInstruction
{

    /**
     * Construct a {@code SetByteBlock} node to implement the instruction.
     */
    public SetByteBlockInstruction(final PlcProgramCompiler compilation, final long address, final int length) {
        super(compilation, "SETBYTEBLK", address, length);
    }
}
