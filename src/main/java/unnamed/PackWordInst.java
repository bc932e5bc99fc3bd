/*
 * Builds a PKW instruction that packs four byte-position values into one numeric destination. Slot
 * 1 takes the enable and slot 2 the pack type from the model. Slots 3 to 6 take the four byte
 * positions, each connected with the checked-operand call and its flag set to false. Slot 7 takes
 * the destination through the flagged output call with its flag set to true.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_PKW;
import com.renlalio.common.model.instruction.AdcInstruction;

public class PackWordInst extends PortInstruction {
	
	public PackWordInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "PKW", inst, inputEnable);
		
		AdcInst_PKW packWordInst = (AdcInst_PKW) inst;
		
		// Parameter 1, the input enable, comes from the source code
		connect(1, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		// Parameter 2, the pack type, comes from the source code
		putInt(2, packWordInst.getPackType());
		
		// Parameter 3, the byte position 1, comes from the source code
		connectOperandChecked(3, packWordInst.getBytePosition1(), TagCategory.CAT_NUMBER_IN, false);
		
		// Parameter 4, the byte position 2, comes from the source code
		connectOperandChecked(4, packWordInst.getBytePosition2(), TagCategory.CAT_NUMBER_IN, false);
		
		// Parameter 5, the byte position 3, comes from the source code
		connectOperandChecked(5, packWordInst.getBytePosition3(), TagCategory.CAT_NUMBER_IN, false);
		
		// Parameter 6, the byte position 4, comes from the source code
		connectOperandChecked(6, packWordInst.getBytePosition4(), TagCategory.CAT_NUMBER_IN, false);
		
		// Parameter 7, the destination, comes from the source code
		connectOutputOperandFlagged(7, packWordInst.getDestination(), TagCategory.CAT_NUMBER_OUT, true);
		
	}

}
