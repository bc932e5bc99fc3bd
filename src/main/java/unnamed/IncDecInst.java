/*
 * Builds an INCDEC instruction. Slot 1 holds the enable and slots 3 and 4 hold scan values. Slot 5
 * takes the checked numeric amount and slot 6 the flagged numeric output. Slot 7 holds the
 * one-shot option, written as 1 or 0.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_INCDEC;
import com.renlalio.common.model.instruction.AdcInstruction;

public class IncDecInst extends PortInstruction {
	
	public IncDecInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "INCDEC", inst, inputEnable);
		
		AdcInst_INCDEC incDecInst = (AdcInst_INCDEC) inst;
		
		// Parameter 1, the input enable, comes from the source code
		connect(1, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		// Add the two L256 parameters
		addScanL256(3);
		// Two separate scan values are reserved, one in slot 3 and one in slot 4.
		addScanL256(4);
		
		// Parameter 5, the amount, comes from the source code
		connectOperandChecked(5, incDecInst.getAmount(), TagCategory.CAT_NUMBER_IN, true);
		
		// Parameter 6, the output, comes from the source code
		connectOutputOperandFlagged(6, incDecInst.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
		
		// Parameter 7, the one-shot option
		putInt(7, (incDecInst.getOneShot() ? 1 : 0));
		
	}

}
