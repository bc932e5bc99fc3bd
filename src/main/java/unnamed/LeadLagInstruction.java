/*
 * Wires the LEADLAG instruction: mode bits in slot 1, out as a boolean input in 2, input value and
 * gains in 3 to 5, output value in 6.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_LEADLAG;
import com.renlalio.common.model.instruction.AdcInstruction;

public class LeadLagInstruction extends PortInstruction {

	public LeadLagInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "LEADLAG", instr, out);
		
		final AdcInst_LEADLAG x = (AdcInst_LEADLAG) instr;
		addScanL256(1); // modeBits
		
		connect(2, out, TagCategory.CAT_BOOLEAN_IN);
		
		connectOperandChecked(3, x.getInputValue(), TagCategory.CAT_NUMBER_IN, true);
		// Lead gain is the only input connected without the checked flag.
		connectOperand(4, x.getLeadGain(), TagCategory.CAT_NUMBER_IN);
		connectOperandChecked(5, x.getLagGain(), TagCategory.CAT_NUMBER_IN, true);
		
		connectOutputOperandFlagged(6, x.getOutputValue(), TagCategory.CAT_NUMBER_OUT, true);
	}	
}
