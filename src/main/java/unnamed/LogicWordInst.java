/*
 * Builds a LOGICW word-logic instruction. Slot 1 takes the enable, and slots 2 and 3 take two
 * checked hex-integer inputs. Slot 4 holds the compare type from the model, and slot 5 the flagged
 * hex-integer output, so the operation selected by slot 4 combines the two inputs into the output.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_LOGICW;
import com.renlalio.common.model.instruction.AdcInstruction;

public class LogicWordInst extends PortInstruction {
	
	public LogicWordInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "LOGICW", inst, inputEnable);
		
		AdcInst_LOGICW logicWordInst = (AdcInst_LOGICW) inst;
		
		// Parameter 1, the input enable, comes from the source code
		connect(1, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		// Parameter 2, the first input, comes from the source code
		connectOperandChecked(2, logicWordInst.getInput1(), TagCategory.CAT_HEX_INTEGER_IN, true);
		
		// Parameter 3, the second input, comes from the source code
		connectOperandChecked(3, logicWordInst.getInput2(), TagCategory.CAT_HEX_INTEGER_IN, true);
		
		// Parameter 4, the compare type, comes from the source code
		putInt(4, logicWordInst.getCompareType());
		
		// Parameter 5, the output, comes from the source code
		connectOutputOperandFlagged(5, logicWordInst.getOutput(), TagCategory.CAT_HEX_INTEGER_OUT, true);
		
	}

}
