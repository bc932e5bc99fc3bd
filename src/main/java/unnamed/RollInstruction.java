/*
 * Wires the ROLL instruction: out as a boolean input in slot 1, current roll diameter, caliper and
 * core OD in 2 to 4, and the output in 5, with every operand flagged.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ROLL;
import com.renlalio.common.model.instruction.AdcInstruction;

public class RollInstruction extends PortInstruction {

	public RollInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "ROLL", instr, out);
		
		final AdcInst_ROLL x = (AdcInst_ROLL)instr;

		connect(1, out, TagCategory.CAT_BOOLEAN_IN);
		connectOperandChecked(2, x.getCurrentRollDiameter(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(3, x.getCaliper(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(4, x.getCoreOD(), TagCategory.CAT_NUMBER_IN, true);
		connectOutputOperandFlagged(5, x.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
	}	
}
