/*
 * Builds a SHFT shift instruction. Slot 1 holds a scan value and slot 2 the enable. Slots 3 and 4
 * take the checked hex-integer input and the numeric shift count. Slot 5 takes the direction code
 * looked up from the model's direction index, and slot 6 the flagged output. Slots 7 and 9 take
 * the sign-bit and one-shot options as 1 or 0, and slot 8 takes the boolean bit that is shifted
 * in.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SHFT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ShiftInst extends PortInstruction {
	
	/**
	 * Maps a direction index to the emitted code; all four entries map to themselves, so index 2
	 * emits 2. An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] directionCodes = new int[4]; // each index is a direction code
	
	static {
	
		directionCodes[0] = 0;
		
		directionCodes[1] = 1;
		
		directionCodes[2] = 2;
		
		directionCodes[3] = 3;
	
	}
	
	public ShiftInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "SHFT", inst, inputEnable);
		
		AdcInst_SHFT shiftInst = (AdcInst_SHFT) inst;
		
		addScanL256(1);
		
		// Parameter 2, the input enable, comes from the source code
		connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		// Parameter 3, the input, comes from the source code
		connectOperandChecked(3, shiftInst.getInput(), TagCategory.CAT_HEX_INTEGER_IN, true);
		
		// Parameter 4, the shift number, comes from the source code
		connectOperandChecked(4, shiftInst.getShiftNumber(), TagCategory.CAT_NUMBER_IN, true);
		
		// Parameter 5, the shift direction, comes from the source code
		putInt(5, directionCodes[shiftInst.getShiftDirection()]);
		
		// Parameter 6, the output, comes from the source code
		connectOutputOperandFlagged(6, shiftInst.getOutput(), TagCategory.CAT_HEX_INTEGER_OUT, true);
		
		// Parameter 7, include sign bit, comes from the source code
		putInt(7, (shiftInst.getInclSignBit() ? 1 : 0));
		
		// Parameter 8, input bit, comes from the source code
		connectOperand(8, shiftInst.getShiftBitIn(), TagCategory.CAT_BOOLEAN_IN);
		
		// Parameter 9, the one-shot option, comes from the source code
		putInt(9, (shiftInst.getOneShot() ? 1 : 0));
		
	}

}
