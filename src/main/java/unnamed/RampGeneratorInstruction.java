/*
 * Wires the RMPGEN instruction: mode bits in slot 1, out as a boolean input in 2, minimum and
 * maximum in 5 and 6, ramp option in 7, rate and soft time in 8 and 9, and current value and
 * overflow bit in 10 and 11; slots 3 and 4 are not written here.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_RMPGEN;
import com.renlalio.common.model.instruction.AdcInstruction;

public class RampGeneratorInstruction extends PortInstruction {

	public RampGeneratorInstruction(PlcProgramCompiler context, 
			AdcInstruction instr, AbstractOperand out) {
		
		super(context, "RMPGEN", instr, out);
		
		final AdcInst_RMPGEN x = (AdcInst_RMPGEN)instr;
		addScanL256(1); // modeBits
		
		connect(2, out, TagCategory.CAT_BOOLEAN_IN);
		boolean b = x.getRampOption();
		
		// Minimum and maximum are flagged only when they are set.
		connectOperandChecked(5, x.getMinOutputValue(), TagCategory.CAT_NUMBER_IN, x.getMinOutputValue() != null);
		connectOperandChecked(6, x.getMaxOutputValue(), TagCategory.CAT_NUMBER_IN, x.getMaxOutputValue() != null);
		putInt(7, b ? 1 : 0); // bit state
		connectOperandChecked(8, x.getCountRampRate(), TagCategory.CAT_NUMBER_IN, true);
		// Soft time is flagged only when the ramp option is on.
		connectOperandChecked(9, x.getCountRampSoftTime(), TagCategory.CAT_NUMBER_IN, b);
		connectOutputOperandFlagged(10, x.getCurrentValue(), TagCategory.CAT_NUMBER_OUT, true);
		connectOutputOperand(11, x.getOverflowBit(), TagCategory.CAT_BOOLEAN_OUT);
	}	
}
