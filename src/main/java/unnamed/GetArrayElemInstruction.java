/*
 * Array-element read node built on AbstractOpcodeInstruction. The two constructors differ only in
 * whether the name is fixed to "GETARYELEM" or supplied by a subclass. emit writes the first to
 * fourth parts in order. toString lists the same four parts separated by commas and ends with a
 * newline.
 */
package unnamed;

/**
 * This class implements a GETARYELEM instruction. This class is responsible for setting up
 * and acting on the information in the GETARYELEM instruction.
 * 
 */
public class GetArrayElemInstruction extends AbstractOpcodeInstruction
{

    /**
     * Construct a {@code GetArrayElem} node to implement the instruction.
     */
    public GetArrayElemInstruction(final PlcProgramCompiler compilation, final AbstractOperand input, final ArrayElementOperand source, final int size, final int length) {
        super(compilation, "GETARYELEM", input, source, size, length);
    }

    /**
     * Construct a {@code GetArrayElem} node to implement the instruction.
     */
    public GetArrayElemInstruction(final PlcProgramCompiler compilation, final String qualifier, final AbstractOperand input, final ArrayElementOperand source, final int size, final int length) {
        // Subclasses use this constructor to replace the name while keeping the same operand
        // layout.
        super(compilation, qualifier, input, source, size, length);
    }

    @Override
    public void emit(final CommandSequence out)
    {
        // The four parts are written in this fixed sequence; toString uses the same order so the
        // listing lines up with the emitted code.
        writeLabelAndTarget(out);
        writeOperands(out);
        writeAddress(out);
        writeTaskAndRung(out);
    }

    @Override
    public String toString()
    {
        final StringBuffer buffer = new StringBuffer();

        // The separator is chained onto each append helper's result, and only the last part ends
        // with a newline.
        appendHeader(buffer).append(",      ");
        appendIndexes(buffer).append(",      ");
        appendOperand(buffer).append(",      ");
        appendNumbers(buffer).append('\n');

        return buffer.toString();
    }
}
