/*
 * Encodes a REG (registration) on a high-speed input channel: the module and channel in slots 3 to
 * 5 as PLS writes them, the command status and progress bit in slots 6 and 7, the two set-tag
 * options in slots 8 and 9, then each of the two trigger groups in the order of the model's
 * settings: enabled, input edge, input, delay option and delay, output option, output, output type
 * and pulse time, capture option and capture position, set tag and event count (slots 10 to 35).
 */
package unnamed;

import static unnamed.TagCategory.*;

import com.renlalio.common.model.instruction.AdcInst_REG;
import com.renlalio.common.model.instruction.AdcInstruction;

public class RegInstruction extends HsInputInstruction
{
	public RegInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand input)
	{
		super(compiler, "REG", instruction, input);
		AdcInst_REG reg = (AdcInst_REG) instruction;
		PlsInstruction.putInputChannel(this, reg.getModuleName(), reg.getChannelName());

		connectOutputOperandChecked(6, reg.getCommandStatus(), CAT_NUMBER_OUT, false);
		connectOutputOperandChecked(7, reg.getInProgressBit(), CAT_BOOLEAN_OUT, false);
		putInt(8, reg.getEnableSetTag1Opt() ? 1 : 0);
		putInt(9, reg.getEnableSetTag2Opt() ? 1 : 0);

		putInt(10, reg.getEnableRegSetupOpt1() ? 1 : 0);
		putInt(11, reg.getInputEdge1());
		putInt(12, reg.getRegInput1());
		putInt(13, reg.getEnableRegDelay1() ? 1 : 0);
		connectOperandChecked(14, reg.getDelayRegAction1(), CAT_NUMBER_IN, reg.getEnableRegDelay1());
		putInt(15, reg.getTurnOnOutputOpt1() ? 1 : 0);
		putInt(16, reg.getTurnOnOutput1());
		putInt(17, reg.getOutputType1());
		connectOperandChecked(18, reg.getOutputPulseTime1(), CAT_NUMBER_IN, false);
		putInt(19, reg.getCaptureStoreCurrPosOpt1() ? 1 : 0);
		connectOutputOperandChecked(20, reg.getCapturePosition1(), CAT_NUMBER_OUT, reg.getCaptureStoreCurrPosOpt1());
		connectOutputOperandChecked(21, reg.getEventStatus1(), CAT_BOOLEAN_OUT, reg.getEnableSetTag1Opt());
		connectOutputOperandChecked(22, reg.getEventCount1(), CAT_NUMBER_OUT, false);

		putInt(23, reg.getEnableRegSetupOpt2() ? 1 : 0);
		putInt(24, reg.getInputEdge2());
		putInt(25, reg.getRegInput2());
		putInt(26, reg.getEnableRegDelay2() ? 1 : 0);
		connectOperandChecked(27, reg.getDelayRegAction2(), CAT_NUMBER_IN, reg.getEnableRegDelay2());
		putInt(28, reg.getTurnOnOutputOpt2() ? 1 : 0);
		putInt(29, reg.getTurnOnOutput2());
		putInt(30, reg.getOutputType2());
		connectOperandChecked(31, reg.getOutputPulseTime2(), CAT_NUMBER_IN, false);
		putInt(32, reg.getCaptureStoreCurrPosOpt2() ? 1 : 0);
		connectOutputOperandChecked(33, reg.getCapturePosition2(), CAT_NUMBER_OUT, reg.getCaptureStoreCurrPosOpt2());
		connectOutputOperandChecked(34, reg.getEventStatus2(), CAT_BOOLEAN_OUT, reg.getEnableSetTag2Opt());
		connectOutputOperandChecked(35, reg.getEventCount2(), CAT_NUMBER_OUT, false);
	}
}
