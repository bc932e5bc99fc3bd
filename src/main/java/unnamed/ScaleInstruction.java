/*
 * Wires the SCALE instruction: out as a boolean input in slot 1, then the input, the input
 * minimum and maximum and the output minimum and maximum in 2 to 6, and the output in 7.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SCALE;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ScaleInstruction extends PortInstruction {

	public ScaleInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "SCALE", instr, out);

		final AdcInst_SCALE x = (AdcInst_SCALE)instr;

		connect(1, out, TagCategory.CAT_BOOLEAN_IN);

		connectOperandChecked(2, x.getInput(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(3, x.getInputMin(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(4, x.getInputMax(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(5, x.getOutputMin(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(6, x.getOutputMax(), TagCategory.CAT_NUMBER_IN, true);
		connectOutputOperandFlagged(7, x.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
	}
}
