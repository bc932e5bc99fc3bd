/*
 * Builds a UPKW instruction that splits one numeric source into four byte-position values. Slot 1
 * takes the enable and slot 2 the unpack type from the model. Slot 3 takes the source through the
 * flagged output call with its flag set to true. Slots 4 to 7 take the four byte positions through
 * the checked-operand call with its flag set to false.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_UPKW;
import com.renlalio.common.model.instruction.AdcInstruction;

public class UnpackWordInst extends PortInstruction {
	
	public UnpackWordInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "UPKW", inst, inputEnable);
		
		AdcInst_UPKW unpackWordInst = (AdcInst_UPKW) inst;
		
		// Parameter 1, the input enable, comes from the source code
		connect(1, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		// Parameter 2, the unpack type, comes from the source code
		putInt(2, unpackWordInst.getUnpackType());
		
		// Parameter 3, the source, comes from the source code
		connectOutputOperandFlagged(3, unpackWordInst.getSource(), TagCategory.CAT_NUMBER_IN, true);
		
		// Parameter 4, the byte position 1, comes from the source code
		connectOperandChecked(4, unpackWordInst.getBytePosition1(), TagCategory.CAT_NUMBER_OUT, false);
		
		// Parameter 5, the byte position 2, comes from the source code
		connectOperandChecked(5, unpackWordInst.getBytePosition2(), TagCategory.CAT_NUMBER_OUT, false);
		
		// Parameter 6, the byte position 3, comes from the source code
		connectOperandChecked(6, unpackWordInst.getBytePosition3(), TagCategory.CAT_NUMBER_OUT, false);
		
		// Parameter 7, the byte position 4, comes from the source code
		connectOperandChecked(7, unpackWordInst.getBytePosition4(), TagCategory.CAT_NUMBER_OUT, false);
		
	}

}
