/*
 * Encodes BRK: after registering with the loop tracker, it fills slots 2 to 4 from the FOR
 * instruction returned, if any.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_BRK;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * BRK (BREAK) statement instruction.
 */
public class BreakInstruction extends LoopJumpInstruction
{
	public BreakInstruction
	(	PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand enable
	)
	{
		// Build the statement.
		super
		(	compiler, 
			"BRK", 
			instruction,
			enable, 
			((AdcInst_BRK)instruction).getLoopName()
		);
		
		// Look up the FOR instruction, if it is present.
		ForInstruction forInst = compiler.getHelperFactory().registerBreak(this);
		// With no FOR found, slots 2 to 4 are left unset. Otherwise slot 3's value arrives later
		// when the NEXT calls setNextLoop, and slot 4 shares the FOR's exit operand.
		if (forInst != null)
		{
			// Handle the counter.
			connectOutputOperand(2, forInst.getLoopPresentCount(), TagCategory.CAT_NUMBER_OUT);

			// Add the current count slot in the instruction.
			addCounterSlot(3);
			
			// Add the exit operand of the loop.
			putElement(4, forInst.getExitOperand());
		}
	}
}
