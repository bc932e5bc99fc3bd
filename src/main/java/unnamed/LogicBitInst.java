/*
 * Builds a LOGICB bit-logic instruction. The enable goes to slot 1, the integer compare type from
 * the model to slot 3, and the flagged boolean result to slot 4.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_LOGICB;
import com.renlalio.common.model.instruction.AdcInstruction;

public class LogicBitInst extends PortInstruction {
	
	public LogicBitInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "LOGICB", inst, inputEnable);
		
		AdcInst_LOGICB logicBitInst = (AdcInst_LOGICB) inst;
		
		// Parameter 1, the input enable, comes from the source code
		connect(1, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		// Parameter 3, the compare type, comes from the source code
		putInt(3, logicBitInst.getCompareType());
		
		// Parameter 4, the output, comes from the source code
		connectOutputOperandFlagged(4, logicBitInst.getOutput(), TagCategory.CAT_BOOLEAN_OUT, true);
		
	}

}
