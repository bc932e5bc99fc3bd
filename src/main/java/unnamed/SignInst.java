/*
 * Builds a SIGN conversion instruction. Slot 1 takes the enable. Slot 2 takes the conversion
 * direction with the model's value inverted: 1 becomes 0 and any other value becomes 1. Slot 3
 * takes the checked signed-integer input and slot 4 the flagged signed-integer output.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SIGN;
import com.renlalio.common.model.instruction.AdcInstruction;

public class SignInst extends PortInstruction {
	
	public SignInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "SIGN", inst, inputEnable);
		
		AdcInst_SIGN signInst = (AdcInst_SIGN) inst;
		
		// Parameter 1, the input enable, comes from the source code
		connect(1, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		// Parameter 2, the convert direction, comes from the source code
		putInt(2, (signInst.getConvertDir() == 1 ? 0 : 1));
		
		// Parameter 3, the input, comes from the source code
		connectOperandChecked(3, signInst.getInput(), TagCategory.CAT_SIGNED_INTEGER_IN, true);
		
		// Parameter 4, the output, comes from the source code
		connectOutputOperandFlagged(4, signInst.getOutput(), TagCategory.CAT_SIGNED_INTEGER_OUT, true);
		
	}

}
