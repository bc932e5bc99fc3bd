/*
 * Encodes an SMOVE (simple move) on a high-speed output channel or AMC axis: the motion module's
 * type, command id and packed location in slots 3 to 5, the channel in slot 6, then the status
 * bits, the addressing, target and ramp settings, the registration and output options, and the
 * two presets, in the order of the model's operands (slots 7 to 44).
 */
package unnamed;

import static unnamed.TagCategory.*;

import com.renlalio.common.model.instruction.AdcInst_SMOVE;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

public class SmoveInstruction extends HsOutputInstruction
{
	public SmoveInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand input)
	{
		super(compiler, "SMOVE", instruction, input);
		AdcInst_SMOVE move = (AdcInst_SMOVE) instruction;
		putMotionModule(this, move.getModuleName(), 3);
		putInt(6, move.getChannelNbr());

		connectOutputOperandChecked(7, move.getInProgressBit(), CAT_BOOLEAN_OUT, false);
		connectOutputOperandChecked(8, move.getCompleteBit(), CAT_BOOLEAN_OUT, false);
		putInt(9, move.getAddressingOpt());
		putInt(10, move.getDirectionOpt());
		connectOperandChecked(11, move.getTarget(), CAT_NUMBER_IN, true);
		connectOperandChecked(12, move.getVelocity(), CAT_NUMBER_IN, true);
		connectOperandChecked(13, move.getAcceleration(), CAT_NUMBER_IN, true);
		connectOperandChecked(14, move.getDeceleration(), CAT_NUMBER_IN, true);
		putInt(15, move.getSCurveOpt() ? 1 : 0);
		connectOperandChecked(16, move.getJerkRate(), CAT_NUMBER_IN, move.getSCurveOpt());
		putInt(17, move.getStopOpt());
		connectOutputOperandChecked(18, move.getMoveStatus(), CAT_NUMBER_OUT, false);
		putInt(19, move.getEnableRegSetupOpt() ? 1 : 0);
		putInt(20, move.getEnableRegDelay() ? 1 : 0);
		connectOperandChecked(21, move.getDelayRegAction(), CAT_NUMBER_IN, false);
		putInt(22, move.getRegInput());
		putInt(23, move.getTurnOnOutputOpt() ? 1 : 0);
		putInt(24, move.getTurnOnOutput());
		putInt(25, move.getOutputType());
		connectOperandChecked(26, move.getOutputPulseTime(), CAT_NUMBER_IN, false);
		putInt(27, move.getDecelToStopOpt() ? 1 : 0);
		connectOperandChecked(28, move.getDecelToStop(), CAT_NUMBER_IN, false);
		putInt(29, move.getCaptureStoreCurrPosOpt() ? 1 : 0);
		connectOutputOperandChecked(30, move.getCapturePosition(), CAT_NUMBER_OUT, false);
		connectOutputOperandChecked(31, move.getEventCount(), CAT_NUMBER_OUT, false);
		putInt(32, move.getInputEdge());
		putInt(33, move.getEnablePrstOpt() ? 1 : 0);
		putInt(34, move.getPrst1PositionOpt());
		connectOperandChecked(35, move.getPrst1TagChooser(), CAT_NUMBER_IN, move.getEnablePrstOpt());
		putInt(36, move.getTurnOnPrst1Output());
		putInt(37, move.getPrst1OutputType());
		connectOperandChecked(38, move.getPrst1OutputPulseTime(), CAT_NUMBER_IN, false);
		putInt(39, move.getEnablePrst2Opt() ? 1 : 0);
		putInt(40, move.getPrst2PositionOpt());
		connectOperandChecked(41, move.getPrst2TagChooser(), CAT_NUMBER_IN, move.getEnablePrstOpt() && move.getEnablePrst2Opt());
		putInt(42, move.getTurnOnPrst2Output());
		putInt(43, move.getPrst2OutputType());
		connectOperandChecked(44, move.getPrst2OutputPulseTime(), CAT_NUMBER_IN, false);
	}

	/**
	 * Writes the named motion module (a high-speed output or AMC module) into three slots from
	 * first: its type, its command id and its packed rack, group and slot location; an unknown
	 * name is recorded as an error and leaves the slots unwritten.
	 */
	static void putMotionModule(PortInstruction node, String moduleName, int first)
	{
		PlcProgramCompiler compiler = node.getContext();
		AdcPlc plc = compiler.getPlcConfig();
		HsNamedModuleDictionaryIfc module = plc.getMotionOutputModule(moduleName);
		if (module == null)
		{
			compiler.addErrorCode(CompilerException.ErrorCode.MOTION_MODULE_NOT_FOUND, moduleName);
			return;
		}
		node.putInt(first, module.getHsType());
		node.putInt(first + 1, module.getCmdId());
		int[] loc = plc.getHsModuleLocation(module);
		node.putInt(first + 2, (loc[0] << 8) | (loc[1] << 4) | loc[2]);
	}
}
