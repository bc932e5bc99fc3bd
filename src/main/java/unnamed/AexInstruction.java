/*
 * Compiles AEX. Node 1 goes to addScanL256 and node 2 takes the rung label as trigger. The source
 * string, index and byte count then fill nodes 3 to 5, the swap type is stored as a plain integer
 * in node 6, and the destination string output is linked at node 7.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AEX;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Implements the AEX instruction
 */
public class AexInstruction extends PortInstruction {

    /**
     * Instantiate an AEX segment
     * @param context enclosing RungCompilation context for this instruction
     * @param line source instruction
     * @param label expression label for this instruction
     */
    public AexInstruction(PlcProgramCompiler context, AdcInstruction line, AbstractOperand label) {
        super(context, "AEX", line, label);

        // The cast requires an AdcInst_AEX source instruction.
        AdcInst_AEX aex = (AdcInst_AEX)line;

        addScanL256(1);

        // Connect to the trigger line
        connect(2, label, TagCategory.CAT_BOOLEAN_IN);

        // Connect the source tag, index and number of bytes
        connectOperandChecked(3,aex.getSourceTag(), TagCategory.CAT_STRING_IN, true);
        // Index and byte count are both numeric inputs, checked like the source.
        connectOperandChecked(4,aex.getIndexNumber(), TagCategory.CAT_NUMBER_IN, true);
        connectOperandChecked(5,aex.getNumberOfBytes(), TagCategory.CAT_NUMBER_IN, true);

        // Swap type
        putInt(6, aex.getSwapType());

        // Link the destination tag
        connectOutputFlagged(7, aex.getDestTag(), TagCategory.CAT_STRING_OUT, true);
    }

}
