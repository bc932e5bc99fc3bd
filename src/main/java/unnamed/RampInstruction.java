/*
 * Wires the RAMP instruction: mode bits in slot 1, out as a boolean input in 2, first derivative
 * in 3, input in 6, output in 7.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_RAMP;
import com.renlalio.common.model.instruction.AdcInstruction;

public class RampInstruction extends PortInstruction {

	public RampInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "RAMP", instr, out);
		
		final AdcInst_RAMP x = (AdcInst_RAMP)instr;
		addScanL256(1); // modeBits
		
		connect(2, out, TagCategory.CAT_BOOLEAN_IN);
		
		connectOperandChecked(3, x.getFirstDerivativeParameter(), TagCategory.CAT_NUMBER_IN, true);
		// The S-curve option is stored as 1 or 0 and also decides whether the second derivative in
		// slot 5 is flagged.
		putInt(4, x.getSCurveOption() ? 1 : 0);
		connectOperandChecked(5, x.getSecondDerivativeParameter(), TagCategory.CAT_NUMBER_IN, x.getSCurveOption());
		connectOperandChecked(6, x.getInput(), TagCategory.CAT_NUMBER_IN, true);
		connectOutputOperandFlagged(7, x.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
	}	
}
