/*
 * Compiles SLEN with a simpler layout than its neighbours: there is no addScanL256 call, the rung
 * label is the trigger at node 1, the input string is checked at node 2 and the numeric length
 * output is linked at node 3.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SLEN;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * R500 SLEN instruction tag Compiler
 */
public class SlenInstruction extends PortInstruction {
    /**
     * Instantiate a SLEN segment
     * @param context Rung compilation context for this instruction
     * @param line source instruction
     * @param label expression label for this instruction
     */
    public SlenInstruction(PlcProgramCompiler context, AdcInstruction line, AbstractOperand label) {
        super(context, "SLEN", line, label);

        // The cast requires an AdcInst_SLEN source, or a ClassCastException is thrown.
        AdcInst_SLEN slen = (AdcInst_SLEN)line;

        // Connect to the trigger line
        connect(1, label, TagCategory.CAT_BOOLEAN_IN);

        // Connect the input tag
        connectOperandChecked(2,slen.getInputValue(), TagCategory.CAT_STRING_IN, true);

        // Destination length tag
        connectOutputFlagged(3, slen.getOutputValue(), TagCategory.CAT_NUMBER_OUT, true);
    }

}
