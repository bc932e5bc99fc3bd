/*
 * Encodes an SPOS (set position) on a high-speed or AMC channel: the module's type, command id and
 * packed location in slots 3 to 5 as SMOVE writes them, the channel in slot 6, then the position,
 * the move status, the progress and complete bits and the initial backlash direction, in the
 * order of the model's operands (slots 7 to 11).
 */
package unnamed;

import static unnamed.TagCategory.*;

import com.renlalio.common.model.instruction.AdcInst_SPOS;
import com.renlalio.common.model.instruction.AdcInstruction;

public class SposInstruction extends HsOutputInstruction
{
	public SposInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand input)
	{
		super(compiler, "SPOS", instruction, input);
		AdcInst_SPOS spos = (AdcInst_SPOS) instruction;
		SmoveInstruction.putMotionModule(this, spos.getModuleName(), 3);
		putInt(6, spos.getChannelNbr());

		connectOperandChecked(7, spos.getPosition(), CAT_NUMBER_IN, true);
		connectOutputOperandChecked(8, spos.getMoveStatus(), CAT_NUMBER_OUT, false);
		connectOutputOperandChecked(9, spos.getInProgressBit(), CAT_BOOLEAN_OUT, false);
		connectOutputOperandChecked(10, spos.getCompleteBit(), CAT_BOOLEAN_OUT, false);
		putInt(11, spos.getInitBacklashDir());
	}
}
