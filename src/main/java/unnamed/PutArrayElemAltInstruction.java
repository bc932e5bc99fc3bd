/*
 * Uses the five-argument parent constructor, so it is named "PUTARYELEM" like its parent and adds
 * no behaviour of its own.
 */
package unnamed;

/**
 * A variant of {@link PutArrayElemInstruction}.
 * 
 */
public class PutArrayElemAltInstruction extends PutArrayElemInstruction
{

    public PutArrayElemAltInstruction(final PlcProgramCompiler compilation, final AbstractOperand input, final ArrayElementOperand source, final int size, final int length) {
        super(compilation, input, source, size, length);
    }
}
