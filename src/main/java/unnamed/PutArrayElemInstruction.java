/*
 * Array-element write node built on AbstractOpcodeInstruction. The five-argument constructor
 * forwards to the qualifier constructor with "PUTARYELEM", so subclasses may either keep that name
 * or pass their own. emit writes the first to fourth parts in order. toString lists them separated
 * by commas and ends with a newline.
 */
package unnamed;

/**
 * This class implements a PutARYELEM instruction. This class is responsible for setting up
 * and acting on the information in the PutARYELEM instruction.
 * 
 */
public class PutArrayElemInstruction extends AbstractOpcodeInstruction
{

    /**
     * Construct a {@code PutArrayElem} node to implement the instruction.
     */
    public PutArrayElemInstruction(final PlcProgramCompiler compilation, final AbstractOperand input, final ArrayElementOperand source, final int size, final int length) {
        this(compilation, "PUTARYELEM", input, source, size, length);
    }

    /**
     * Construct a {@code PutArrayElem} node to implement the instruction.
     */
    public PutArrayElemInstruction(final PlcProgramCompiler compilation, final String qualifier, final AbstractOperand input, final ArrayElementOperand source, final int size, final int length) {
        super(compilation, qualifier, input, source, size, length);
    }

    @Override
    public void emit(final CommandSequence out)
    {
        // The write order matches the order toString uses, so the listing mirrors the emitted
        // words.
        writeLabelAndTarget(out);
        writeOperands(out);
        writeAddress(out);
        writeTaskAndRung(out);
    }

    @Override
    public String toString()
    {
        final StringBuffer buffer = new StringBuffer();

        // Commas separate the parts and only the fourth part ends the line.
        appendHeader(buffer).append(",      ");
        appendIndexes(buffer).append(",      ");
        appendOperand(buffer).append(",      ");
        appendNumbers(buffer).append('\n');

        return buffer.toString();
    }
}
