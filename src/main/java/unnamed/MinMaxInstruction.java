/*
 * Wires the MINMAX instruction: mode bits in slot 1, out as a boolean input in 2, the input in 4
 * with slot 3 left unwritten, and the maximum and minimum outputs in 5 and 6.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_MINMAX;
import com.renlalio.common.model.instruction.AdcInstruction;

public class MinMaxInstruction extends PortInstruction {

	public MinMaxInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "MINMAX", instr, out);
		
		final AdcInst_MINMAX x = (AdcInst_MINMAX)instr;
		addScanL256(1); // modeBits
		
		connect(2, out, TagCategory.CAT_BOOLEAN_IN);
		
		connectOperandChecked(4, x.getInput(), TagCategory.CAT_NUMBER_IN, true);
		connectOutputOperandFlagged(5, x.getMaxValue(), TagCategory.CAT_NUMBER_OUT, true);
		connectOutputOperandFlagged(6, x.getMinValue(), TagCategory.CAT_NUMBER_OUT, true);
	}	
}
