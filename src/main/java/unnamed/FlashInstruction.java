/*
 * Compiles a FLASH node. It puts scan data in slot 1, the rung input in slot 2, the flash rate in
 * slot 3 and the loaded boolean output in slot 4. The name suffix step runs after all the slots
 * are filled.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_FLASH;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This class implements a FLASH instruction. This class is responsible for setting up
 * and acting on the information in the Flash Instruction.
 * 
 */
public class FlashInstruction extends BitOutputInstruction
{

    /**
     * Construct a {@code Flash} node to implement the instruction.
     */
    public FlashInstruction(final PlcProgramCompiler compilation, final AdcInstruction instruction, final AbstractOperand input) {

        super(compilation, "FLASH", instruction, input);

        final AdcInst_FLASH instructionNode = (AdcInst_FLASH)instruction;

        // As in DBN, the scan slot comes before the rung input.
        addScanL256(1);
	    connect        (2, input, TagCategory.CAT_BOOLEAN_IN);

	    // The flash rate uses the unchecked connectOperand.
	    connectOperand(3, instructionNode.getFlashRate(), TagCategory.CAT_NUMBER_IN);
	    connectOutputLoaded(4, instructionNode.getOperand  (), TagCategory.CAT_BOOLEAN_OUT);

        suffixNameIfBow();
    }
}
