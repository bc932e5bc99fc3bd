/*
 * Builds a TDRUM table-drum instruction whose size grows with its step count. Fixed slots hold a
 * scan value, the enable, the time base, the step count, the step number, elapsed time and done
 * outputs, and the sixteen drum outputs in slots 11 to 26. Each step then takes four slots from
 * 27: duration, condition, event and a 16-bit output mask. The total byte size in slot 1 is
 * computed from the step count before the step slots are filled.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_TDRUM;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.HashMap;

public class TableDrumInst extends PortInstruction {
	
	public TableDrumInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "TDRUM", inst, inputEnable);
		
		AdcInst_TDRUM tDrumInst = (AdcInst_TDRUM) inst;
		
		addScanL256(2);
		
		// Parameter 3, the input enable, comes from the source code
		
		connect(3, inputEnable, TagCategory.CAT_BOOLEAN_IN);
				
		// Parameters 6 through 10, the time base, step count and status outputs
		
		putInt(6, tDrumInst.getTimeBaseType());
				
		int stepCount = tDrumInst.getNumberOfSteps();
		
		putInt(7, stepCount);
					
		connectOutputOperand(8, tDrumInst.getStepNumber(), TagCategory.CAT_NUMBER_OUT); // The step number
		connectOutputOperand(9, tDrumInst.getElapsedTime(), TagCategory.CAT_NUMBER_OUT); // The step elapsed time
		connectOutputOperand(10, tDrumInst.getDone(), TagCategory.CAT_BOOLEAN_OUT); // The Timer done bit
				
		// Holds 26 fixed words plus 4 per step; 3 steps give 38 words, or 152 bytes.
		int instWordSize = (26 + stepCount*4); // Instruction size in words
		int instByteSize = 4*instWordSize; // Instruction size in bytes
		
		putInt(1, instByteSize); // Total size of the instruction
		
		for (int i = 1 ; i <= 16 ; i++) {
			
			// Each output operand is fetched by the names getOutput1 to getOutput16 and goes to
			// slots 11 to 26.
			connectOutputOperand(10 + i, (AdcDataOperand) resolveArgument("getOutput" + i, null), TagCategory.CAT_BOOLEAN_OUT);
			
		}
		
		HashMap outputVals = tDrumInst.getOutputValues();
				
		for (int i = 0 ; i < stepCount ; i++) {
			
			AdcDataOperand sOper = tDrumInst.getDurationValues().get(i);
			AdcDataOperand cOper = tDrumInst.validateOperandState(sOper, true);
				
			// Step i starts at slot 27 + 4i, so step 2 uses slots 35 to 38.
			connectOperandChecked(27 + i*4, cOper, TagCategory.CAT_NUMBER_IN, false);
				
			putNumber(28 + i*4, (Number) tDrumInst.getConditionData().get(i));
						
			sOper = tDrumInst.getEventValues().get(i);
			cOper = tDrumInst.validateOperandState(sOper, true);
				
			connectOperandChecked(29 + i*4, cOper, TagCategory.CAT_BOOLEAN_IN, false);
			
			// Output bits of this step, keyed by (step << 16) + bit
			
			int outBits = 0;
			
			for (int j = 0 ; j < 16 ; j++) {
				
				// Bit j of the mask comes from the map entry keyed (step << 16) + j; step 2, bit 3
				// reads key 131075.
				outBits |= ((Boolean) outputVals.get(new Integer((i << 16) + j)) ? 1 << j : 0);
				
			}
				
			putInt(30 + i*4, outBits);
				
		}
		
	}

}
