/*
 * Builds a TEDRUM table-event drum instruction whose layout depends on each step's condition and
 * outputs. Slots 1 to 15 hold the size, scan value, enable, time base, step count, options, run
 * cycles, initial step and the status outputs. Each step then takes five slots from 16: duration,
 * condition, event, disabled flag and output count. Per-step output triples are appended after all
 * step records, and the final slot index sets the byte size in slot 1.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_TEDRUM;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.HashMap;
import java.util.Vector;

public class TableEventDrumInst extends PortInstruction {
	
	public TableEventDrumInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		
		super(ctx, "TEDRUM", inst, inputEnable);
		
		AdcInst_TEDRUM teDrumInst = (AdcInst_TEDRUM) inst;
		
		addScanL256(2);
		
		// Parameter 3, the input enable, comes from the source code
		
		connect(3, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		
		putInt(6, teDrumInst.getTimeBaseType());		
					
		int stepCount = teDrumInst.getNumberOfSteps();
		
		putInt(7, stepCount);
		
		// The limit-cycles and disable-low-steps options are emitted as 1 or 0.
		putInt(8, (teDrumInst.getLimitCycles() ? 1 : 0));
		
		connectOperandChecked(9, teDrumInst.getRunCycles(), TagCategory.CAT_NUMBER_IN, false);
		
		connectOperandChecked(10, teDrumInst.getInitStep(), TagCategory.CAT_NUMBER_IN, false);
		
		putInt(11, (teDrumInst.getDisableLowSteps() ? 1 : 0));
		
		connectOutputOperandFlagged(12, teDrumInst.getCurnStep(), TagCategory.CAT_NUMBER_OUT, false); // The current step
		connectOutputOperandFlagged(13, teDrumInst.getElapsedTime(), TagCategory.CAT_NUMBER_OUT, false); // The total elapsed time
		connectOutputOperandFlagged(14, teDrumInst.getCurnSeqCount(), TagCategory.CAT_NUMBER_OUT, false); // The completed count
		
		connectOutputOperand(15, teDrumInst.getDone(), TagCategory.CAT_BOOLEAN_OUT); // The Timer done bit
		
		HashMap outputTables = teDrumInst.getOutputTables();
		
		// Output triples start right after the step records; 4 steps put the first triple at slot
		// 36.
		int i = 16 + stepCount*5; // Next parameter index for the step output entries
		
		for (int j = 0 ; j < stepCount ; j++) {
			
			// A condition of 0 keeps only the duration, 1 keeps only the event, and any other
			// value keeps both.
			int conditionData = (int) teDrumInst.getConditionData().get(j);
				
			if (!(conditionData == 1)) {
				
				AdcDataOperand sOper = teDrumInst.getDurationValues().get(j);
				AdcDataOperand cOper = teDrumInst.validateOperandState(sOper, true);
					
				connectOperand(16 + j*5, cOper, TagCategory.CAT_NUMBER_IN); // Step duration
					
			} else {
				
				// The slot is still written, with a null operand, so every step record keeps its
				// five-slot width.
				connectFlagged(16 + j*5, (AbstractOperand) null, TagCategory.CAT_NUMBER_IN, false);
				
			}
				
			putNumber(17 + j*5, (Number) teDrumInst.getConditionData().get(j)); // Step condition
				
			if (!(conditionData == 0)) {
				
				AdcDataOperand sOper = teDrumInst.getEventValues().get(j);
				AdcDataOperand cOper = teDrumInst.validateOperandState(sOper, true);
					
				connectOperand(18 + j*5, cOper, TagCategory.CAT_BOOLEAN_IN); // Step event
					
			} else {
				
				connectFlagged(18 + j*5, (AbstractOperand) null, TagCategory.CAT_BOOLEAN_IN, false); // Step event
				
			}
				
			putInt(19 + j*5, (teDrumInst.getDisableStepData().get(j).booleanValue() ? 1 : 0)); // Step disabled flag
			
			// Each step's outputs are looked up by the step index as a string, for example "2".
			Vector thisStepOutputs = (Vector) outputTables.get(String.valueOf(j));
			
			int validOutputs = 0;
						
			if (thisStepOutputs != null) {
							
				// At most 16 outputs per step are taken, even if the list is longer.
				for (int k = 0 ; (k < 16) && (k < thisStepOutputs.size()) ; k++) {
			
					Vector thisOutput = (Vector) thisStepOutputs.get(k);
		
					AdcDataOperand cOper = null;
					
					if (thisOutput == null || thisOutput.isEmpty()) {
						
						cOper = null;
						
					} else {
						
						AdcDataOperand sOper = (AdcDataOperand) thisOutput.get(0);
						
						cOper = teDrumInst.validateOperandState(sOper, true);
						
					}
					
					// Each valid output takes three slots: the target and two values from
					// positions 1 and 2 of its entry. Skipped outputs take no slots and are not
					// counted.
					if (cOper != null && thisOutput.size() > 0) {
						
						connectOutputOperandFlagged(i++, cOper, TagCategory.CAT_ANY_OUT, false);
						connectOperandChecked(i++, (AdcDataOperand) thisOutput.get(1), TagCategory.CAT_ANY_IN, false);
						connectOperandChecked(i++, (AdcDataOperand) thisOutput.get(2), TagCategory.CAT_ANY_IN, false);
						
						validOutputs++;
						
					}
					
				}
				
			}
			
			// The count written here tells how many triples belong to this step.
			putInt(20 + j*5, validOutputs); // Number of outputs of this step
			
		}
		
		// i is the next free slot, so i - 1 slots are used; 2 steps with one output each end at i
		// = 32, giving 4 * 31 = 124 bytes.
		putInt(1, 4*(i-1)); // Total size of the instruction in bytes
		
	}

}
