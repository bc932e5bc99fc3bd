/*
 * Wires the LMT instruction: out as a boolean input in slot 1, high limit, low limit and input in
 * 2 to 4, and the high bit, low bit and output in 5 to 7.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_LMT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class LimitInstruction extends PortInstruction {

	public LimitInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "LMT", instr, out);
		
		final AdcInst_LMT x = (AdcInst_LMT)instr;
		
		connect(1, out, TagCategory.CAT_BOOLEAN_IN);
		
		// input
		connectOperandChecked(2, x.getHLimit(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(3, x.getLLimit(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(4, x.getInput(), TagCategory.CAT_NUMBER_IN, true);
		
		// output
		connectOutputOperandFlagged(5, x.getHLimitBit(), TagCategory.CAT_BOOLEAN_OUT, x.getHLimitBit() != null);
		connectOutputOperandFlagged(6, x.getLLimitBit(), TagCategory.CAT_BOOLEAN_OUT, x.getLLimitBit() != null);
		connectOutputOperandFlagged(7, x.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
	}
}
