/*
 * Emits a two-word instruction: the address its label resolves to, followed by the index of its
 * detail segment. toString prints the instruction name and that segment's description on one
 * tab-separated line.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class TagValueInstruction extends StageInstruction {

    private Segment detail;

    public TagValueInstruction(PlcProgramCompiler compiler, String mnemonic,
                               AdcInstruction instruction) {
        super(compiler, mnemonic, instruction);
    }

    @Override
    public int getSize() {
        // Size 2 matches the two codes written by emit, the label address and the detail index.
        return 2;
    }

    @Override
    public void emit(CommandSequence writer) {
        writer.addCode(getProgramInfo().getLabelAddress(getLabel()));
        writer.addCode(new Integer(detail.getNumber()));
    }

    @Override
    public String toString() {
        StringBuffer strBuf = new StringBuffer(getName());
        strBuf.append("\t");
        strBuf.append(detail.getName()).append("\n");
        return strBuf.toString();
    }
}
