/*
 * Compiles CPC. After the scan and trigger nodes, the copy type is stored at node 3. It decides
 * the categories of the source at node 4 and the destination at node 5, converting between string
 * and one-dimensional hex integer data in either direction.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CPC;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Implements the R-500 CPC instruction
 */
public class CpcInstruction extends PortInstruction {
    /**
     * Create a CPC instruction
     *
     * @param context RungCompilation context for this instruction
     * @param line    source instruction
     * @param label   expression label for this instruction
     */
    public CpcInstruction(PlcProgramCompiler context, AdcInstruction line, AbstractOperand label) {
        super(context, "CPC", line, label);

        AdcInst_CPC cpc = (AdcInst_CPC)line;

        addScanL256(1);

        // Connect to the trigger
        connect(2, label, TagCategory.CAT_BOOLEAN_IN);

        // Insert the copy type
        int copyType = cpc.getCopyType();
        putInt(3, copyType);

        // Only 0 selects string-to-hex; every other value, not just 1, takes the hex-to-string
        // branch.
        if (copyType == 0) {
            // String source, hex number destination
            connectOperandChecked(4, cpc.getSourceTag(), TagCategory.CAT_STRING_IN, true);
            connectOutputFlagged(5, cpc.getDestTag(), TagCategory.CAT_HEX_INTEGER_1D, true);

        } else {
            // Hex number source, string destination
            connectOperandChecked(4, cpc.getSourceTag(), TagCategory.CAT_HEX_INTEGER_1D, true);
            connectOutputFlagged(5, cpc.getDestTag(), TagCategory.CAT_STRING_OUT, true);
        }
    }



}
