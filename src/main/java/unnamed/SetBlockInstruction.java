/*
 * A four-word block-setting node that emits the label number, block start, block length and block
 * address. The name is fixed to "SETBLK", or passed in by the byte, dword and array subclasses.
 * Address and length come from the constructor. The start is given later through setBlockStart and
 * stays 0 if never set.
 */
package unnamed;

/**
 * This class implements a SetBlk instruction. This class is responsible for setting up
 * and acting on the information in the SetBlk instruction.
 * 
 */
public class SetBlockInstruction extends RungNode
{

    /**
     * Construct a {@code SetBlock} node to implement the instruction.
     */
    public SetBlockInstruction(final PlcProgramCompiler compilation, final long address, final int length) {
        this(compilation, "SETBLK", address, length);
    }

    /**
     * Construct a {@code SetBlock} node to implement the instruction.
     */
    public SetBlockInstruction(final PlcProgramCompiler compilation, final String qualifier, final long address, final int length) {

        super(compilation, qualifier);

        blockAddress = address;
        blockLength = length;
    }

    /**
     * @return the block length in <strong>words</strong>.
     */
    public int getBlockWords() {
        // Rounds the length up to whole groups of four. For example, length 10 gives (10+3)/4 = 3,
        // length 8 gives 2 and length 0 gives 0.
        return (blockLength + 3) / 4;
    }

    public void setBlockStart(int start)
    {
        // Must be called before emit for the emitted start word to be anything other than 0.
        blockStart = start;
    }

    @Override
    public int getSize()
    {
        // Max of SETBLK is the opcode word, the block start word, the block length word and the block address word.
        return 4;
    }

    @Override
    public void emit(final CommandSequence out)
    {
        out.addCode(getProgramInfo().getLabelNumber(getLabel()));
        out.addCode(new Integer(blockStart));
        out.addCode(new Integer(blockLength));
        // The long address is cast to int, so only its low 32 bits are emitted.
        out.addCode(new Integer((int)blockAddress));
    }

    @Override
    public String toString()
    {
        final StringBuffer buffer = new StringBuffer(getName());

        buffer.append('\t');
        buffer.append(blockStart).append(",      ");
        buffer.append(blockLength).append(",      ");
        // The address is listed in hexadecimal with a 0x prefix and upper-case digits, unlike the
        // decimal start and length.
        buffer.append("0x" + CommandSequence.formatWord(new Integer((int)blockAddress).intValue()).toUpperCase()).append('\n');

        return buffer.toString();
    }

     private long blockAddress;

     private int blockLength;

     private int blockStart;
}
