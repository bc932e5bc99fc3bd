/*
 * A three-word NOT node holding an input and an output operand. emit writes the label number and
 * then each operand. A bit-of-word input adds a "_BOW" suffix to the node name.
 */
package unnamed;

/**
 * This class implements a NOT Instruction. This class is responsible for setting up
 * and acting on the information in the NOT Instruction.
 * 
 */
public class NotInstruction extends RungNode
{

    /**
     * First operand
     */
    private AbstractOperand first;

    /**
     * Second operand
     */
    private AbstractOperand second;

    /**
     * Construct a Not node to implement the instruction.
     */
    public NotInstruction(final PlcProgramCompiler compilation, final AbstractOperand input, final AbstractOperand output)
    {
        super(compilation, "NOT");
        first = input;
        second = output;
        // The suffix is chosen from the input's type alone; the output's type never changes the
        // name.
        if (input instanceof BitOfWordOperand)
            setName(getName() + "_BOW");
    }

    @Override
    public int getSize()
    {
        // Not contains opcode and two pics
        return 3;
    }

    @Override
    public void emit(final CommandSequence out)
    {
        out.addCode(getProgramInfo().getLabelNumber(getLabel()));
        // If either operand is null, only the label word is written.
        if (first != null && second != null) {
            first.writeTo(out);
            second.writeTo(out);
        }
    }

    @Override
    public String toString()
    {
        final StringBuffer buffer = new StringBuffer();

        buffer.append(getName()).append('\t');
        buffer.append(first.toString()).append(",      ");
        buffer.append(second.toString()).append('\n');

        return buffer.toString();
    }
}
