/*
 * Wires the LALRM instruction into fixed PortInstruction slots: out as a boolean input in slot 1,
 * numeric inputs in 4 to 6, outputs in 7 to 10.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_LALRM;
import com.renlalio.common.model.instruction.AdcInstruction;

public class LowHighAlarmInstruction extends PortInstruction {

	public LowHighAlarmInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "LALRM", instr, out);
		
		final AdcInst_LALRM x = (AdcInst_LALRM)instr;
		
		// input
		connect(1, out, TagCategory.CAT_BOOLEAN_IN);
		// The high and low values and bits get a true flag only when the matching learn-enable
		// operand is set; the input always gets one.
		connectOperandChecked(4, x.getHValue(), TagCategory.CAT_NUMBER_IN, x.getHLearnEnable() != null);
		connectOperandChecked(5, x.getLValue(), TagCategory.CAT_NUMBER_IN, x.getLLearnEnable() != null);
		connectOperandChecked(6, x.getInput(), TagCategory.CAT_NUMBER_IN, true);
		
		// output
		connectOutputOperandFlagged(7, x.getHBit(), TagCategory.CAT_BOOLEAN_OUT, x.getHLearnEnable() != null);
		connectOutputOperandFlagged(8, x.getLBit(), TagCategory.CAT_BOOLEAN_OUT, x.getLLearnEnable() != null);

		// The learned values are connected without a flag.
		connectOutputOperand(9, x.getHLearn(), TagCategory.CAT_NUMBER_OUT);
		connectOutputOperand(10, x.getLLearn(), TagCategory.CAT_NUMBER_OUT);
	}	
}
