/*
 * Encodes an RTCA (rotary table application) on an AMC axis. Slot 2 takes the enable rung; slots 3
 * to 5 stay free for the increment, decrement and absolute move rungs, which the compiler connects
 * there. The motion module follows in slots 6 to 8 and the channel in slot 9, then the status
 * operands, the table, speed and jerk settings, the absolute move and the output action (slots 10
 * to 27).
 */
package unnamed;

import static unnamed.TagCategory.*;

import com.renlalio.common.model.instruction.AdcInst_RTCA;
import com.renlalio.common.model.instruction.AdcInstruction;

public class RtcaInstruction extends HsOutputInstruction
{
	public RtcaInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand input)
	{
		super(compiler, "RTCA", instruction, input);
		AdcInst_RTCA rtca = (AdcInst_RTCA) instruction;
		SmoveInstruction.putMotionModule(this, rtca.getModuleName(), 6);
		putInt(9, rtca.getChannelNbr());

		connectOutputOperandChecked(10, rtca.getInProgressBit(), CAT_BOOLEAN_OUT, false);
		connectOutputOperandChecked(11, rtca.getCompleteBit(), CAT_BOOLEAN_OUT, false);
		connectOutputOperandChecked(12, rtca.getMoveStatus(), CAT_NUMBER_OUT, false);
		connectOutputOperandChecked(13, rtca.getCurrentStation(), CAT_NUMBER_OUT, false);
		putInt(14, rtca.getNumberOfStations());
		putInt(15, rtca.getTableDirection());
		connectOperandChecked(16, rtca.getDistPerRev(), CAT_NUMBER_IN, true);
		connectOperandChecked(17, rtca.getIndexSpeed(), CAT_NUMBER_IN, true);
		connectOperandChecked(18, rtca.getRampRate(), CAT_NUMBER_IN, true);
		putInt(19, rtca.getEnableJerkOpt() ? 1 : 0);
		connectOperandChecked(20, rtca.getJerkRate(), CAT_NUMBER_IN, rtca.getEnableJerkOpt());
		connectOperandChecked(21, rtca.getAtStationDwellTime(), CAT_NUMBER_IN, false);
		putInt(22, rtca.getAbsMoveDirection());
		connectOperandChecked(23, rtca.getAbsmoveTarget(), CAT_NUMBER_IN, false);
		putInt(24, rtca.getEnableUseOutputOpt() ? 1 : 0);
		putInt(25, rtca.getOutputSelect());
		putInt(26, rtca.getOutputType());
		connectOperandChecked(27, rtca.getOutputPulseTime(), CAT_NUMBER_IN, false);
	}
}
