/*
 * Wires the SWITCH instruction: the enable rung as a boolean input in slot 1, slot 2 left for the
 * select rung, which the compiler connects there, then input 1, input 2 and the output in 3 to 5.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SWITCH;
import com.renlalio.common.model.instruction.AdcInstruction;

public class SwitchInstruction extends PortInstruction {

	public SwitchInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "SWITCH", instr, out);

		final AdcInst_SWITCH x = (AdcInst_SWITCH)instr;

		connect(1, out, TagCategory.CAT_BOOLEAN_IN);

		connectOperandChecked(3, x.getInput1(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(4, x.getInput2(), TagCategory.CAT_NUMBER_IN, true);
		connectOutputOperandFlagged(5, x.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
	}
}
