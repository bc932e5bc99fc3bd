/*
 * Builds the RFUDI instruction on the ReturnInstruction base, so it inherits positiveUsages, and
 * wires node 1 as a boolean input from the compiler's default operand rather than from a rung
 * label.
 */
package unnamed;

/**
 * Implements the R500 UDI fault reset instruction
 */
public class UdiFaultReset extends ReturnInstruction {

    /**
     * Instantiate a faultReset instruction
     * @param context RungCompilation context for this instruction
     * @param line source line for this instruction
     * @param label label for this instruction
     */
    public UdiFaultReset(PlcProgramCompiler context, int line, String label) {
        super(context, "RFUDI", line, label);
        connect(1, context.getDefaultOperand(), TagCategory.CAT_BOOLEAN_IN);    // Trigger from the default operand
    }

}
