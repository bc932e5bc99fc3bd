/*
 * Compiles a CHG node. Slot 1 is scan data and slot 2 the rung input. The sample rate and input
 * are checked numeric slots 3 and 4, and the output is checked numeric output slot 5.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CHG;
import com.renlalio.common.model.instruction.AdcInstruction;

public
class ChangeInstruction extends PortInstruction {

    public ChangeInstruction(final PlcProgramCompiler compilation, final AdcInstruction instruction, final AbstractOperand input) {

        super(compilation, "CHG", instruction, input);

        final AdcInst_CHG instructionNode = (AdcInst_CHG)instruction;

             // As in AVGC, the scan slot precedes the rung input.
             addScanL256       (1);
	    connect           (2, input, TagCategory.CAT_BOOLEAN_IN);

        connectOperandChecked(3, instructionNode.getSampleRate(), TagCategory.CAT_NUMBER_IN, true);
        connectOperandChecked(4, instructionNode.getInput     (), TagCategory.CAT_NUMBER_IN, true);
        connectOutputOperandChecked(5, instructionNode.getOutput    (), TagCategory.CAT_NUMBER_OUT, true);
    }
}
