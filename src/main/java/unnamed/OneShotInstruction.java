/*
 * Compiles a ONE node. It puts the rung input in slot 1, scan data in slot 2 and the loaded
 * boolean output in slot 3, then applies the name suffix step.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This class implements an ONE instruction. This class is responsible for setting up
 * and acting on the information in the ONE instruction.
 * 
 */
public class OneShotInstruction extends BitOutputInstruction
{
    public OneShotInstruction(final PlcProgramCompiler compilation, final AdcInstruction instruction, final AbstractOperand input) {

        super(compilation, "ONE", instruction, input);

        connect            (1, input, TagCategory.CAT_BOOLEAN_IN);
	    // The order here is input first and then scan, the reverse of DBN and FLASH.
	    addScanL256        (2);
                                                   connectOutputLoaded(3, instruction.getOperand(), TagCategory.CAT_BOOLEAN_OUT);

        suffixNameIfBow();
    }
}
