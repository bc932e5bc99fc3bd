/*
 * A one-word ENDPROG node whose only emitted word is the number assigned to its label. getSize
 * must keep returning 1 to match the single addCode in emit. toString prints just the name.
 */
package unnamed;

/**
 * This class implements a ENDPROG instruction. This class is responsible for setting up
 * and acting on the information in the ENDPROG instruction.
 * 
 */
public class EndProgramInstruction extends RungNode
{

    /**
     * Construct a {@code EndProgram} node to implement the instruction.
     */
    public EndProgramInstruction(final PlcProgramCompiler compilation) {
        super(compilation, "ENDPROG");
    }

    @Override
    public int getSize()
    {
        // Max width of ENDPROG is the opcode word.
        return 1;
    }

    @Override
    public void emit(final CommandSequence out)
    {
        // This is the only word written, so any added operand would also require changing getSize.
        out.addCode(getProgramInfo().getLabelNumber(getLabel()));
    }

    @Override
    public String toString() {
        return getName() + '\n';
    }
}
