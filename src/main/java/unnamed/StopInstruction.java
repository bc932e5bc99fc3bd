/*
 * Compiles STOP as a port instruction: addScanL256 is given node 1 and the rung label is wired to
 * node 2 as the boolean trigger, with no other operands connected.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Implements the STOP instruction
 */
public class StopInstruction extends PortInstruction {

    /**
     * Instantiate a STOP instruction
     *
     * @param context RungCompilation context for this instruction
     * @param line    source instruction
     * @param label   expression label for this instruction
     */
    public StopInstruction(PlcProgramCompiler context, AdcInstruction line, AbstractOperand label) {
        super(context, "STOP", line, label);
        addScanL256(1);
        connect(2, label, TagCategory.CAT_BOOLEAN_IN);

    }
}
