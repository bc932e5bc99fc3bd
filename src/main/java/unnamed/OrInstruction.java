/*
 * Specializes the list instruction as an OR. With five to twelve operands that are all persistent,
 * it uses a label with the exact count and writes its operands with no counts and no padding.
 * Every other case falls back to the list layout.
 */
package unnamed;

public class OrInstruction extends ListInstruction {
    public OrInstruction(
        final PlcProgramCompiler context, AbstractOperand operand
    ) {
        super(context, "OR", operand);
    }

    @Override
    public String getLabel()
    {
        String name = null;
        int size = getOperandCount();

        // Example: seven persistent operands give OR7_D7N0, and getSize gives count + 2 = 9 for
        // opcode, operands and output.
        if ((size > 4) && (size < 13) && (getNCount() == 0)) {
            name = getName() + size + "_D" + size + "N0";

            if (hasBowElement())
                name += "_BOW";
        } else {
            name = super.getLabel();
        }

        return name;
    }

    @Override
    public int getSize() {
        int size = countNodes();
        int count = getOperandCount();

        if ((count > 4) && (count < 13) && (getNCount() == 0)) {
            // This must use the same condition as getLabel and emit, so the size matches the
            // unpadded layout.
            return size + count + 2;
        } else {
            return super.getSize();
        }
    }

    @Override
    public void emit(CommandSequence seq) {
        int size = getOperandCount();
        
        if ((size > 4) && (size < 13) && (getNCount() == 0)) {
            emitDataNodes(seq);
            AbstractOperand input = null;
            seq.addCode(getProgramInfo().getOpcode(getLabel()));

            for (int i = 0; i < size; ++i) {
                getOperand(i).writeTo(seq);
            }

            getOutput().writeTo(seq);
            emitTagNodes(seq);
        } else {
            super.emit(seq);
        }
    }
}
