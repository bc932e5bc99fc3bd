/*
 * Compiles ACMP. addScanL256 takes node 1 and the rung label is wired to node 2 as trigger. Two
 * string inputs then go to nodes 3 and 4, a numeric character count to node 5 and a boolean result
 * to node 6.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ACMP;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Implements an ACMP instruction
 */
public class AcmpInstruction extends PortInstruction {
    /**
     * Create a ACMP instruction
     *
     * @param context RungCompilation context for this instruction
     * @param line    source instruction
     * @param label   expression label for this instruction
     */
    public AcmpInstruction(PlcProgramCompiler context, AdcInstruction line, AbstractOperand label) {
        super(context, "ACMP", line, label);

        // The cast requires the source instruction to be an AdcInst_ACMP.
        AdcInst_ACMP acmp = (AdcInst_ACMP)line;

        addScanL256(1);

        // Connect to the trigger line
        connect(2, label, TagCategory.CAT_BOOLEAN_IN);

        // Connect the input strings and the number of characters
        connectOperandChecked(3,acmp.getString1Input(), TagCategory.CAT_STRING_IN, true);
        connectOperandChecked(4,acmp.getString2Input(), TagCategory.CAT_STRING_IN, true);
        connectOperandChecked(5,acmp.getNumberOfChars(), TagCategory.CAT_NUMBER_IN, true);

        // The result output is always connected, since the flag is fixed at true.
        connectOutputFlagged(6, acmp.getOutputValue(), TagCategory.CAT_BOOLEAN_OUT, true);
    }



}
