/*
 * Encodes an MREG (manual registration) on an AMC module, as AREG is encoded: the motion module's
 * command id in slot 3, then the status operands, the encoder and capture options, the master,
 * slave and capture axes, the capture input and edge, the slave ratio and the correction settings
 * and results, in the order of the model's operands (slots 4 to 19). Slot 20 stays free for the
 * second rung, which the compiler connects there.
 */
package unnamed;

import static unnamed.TagCategory.*;

import com.renlalio.common.model.instruction.AdcInst_MREG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

import unnamed.CompilerException.ErrorCode;

public class MregInstruction extends HsOutputInstruction
{
	public MregInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand input)
	{
		super(compiler, "MREG", instruction, input);
		AdcInst_MREG reg = (AdcInst_MREG) instruction;

		HsNamedModuleDictionaryIfc module = getContext().getPlcConfig().getMotionOutputModule(reg.getModuleName());
		if (module != null)
			putInt(3, module.getCmdId());
		else
			compiler.addErrorCode(ErrorCode.MOTION_MODULE_NOT_FOUND, reg.getModuleName());

		connectOutputOperandChecked(4, reg.getMoveStatus(), CAT_NUMBER_OUT, false);
		connectOutputOperandChecked(5, reg.getInProgressBit(), CAT_BOOLEAN_OUT, false);
		connectOutputOperandChecked(6, reg.getCompleteBit(), CAT_BOOLEAN_OUT, false);
		putInt(7, reg.getEncoderAsPrimaryMasterOpt() ? 1 : 0);
		putInt(8, reg.getCaptureEnabledOpt() ? 1 : 0);
		putInt(9, reg.getMasterAxisId());
		putInt(10, reg.getSlaveAxisId());
		putInt(11, reg.getCaptureAxis());
		putInt(12, reg.getInputId());
		putInt(13, reg.getInputEdge());
		connectOperandChecked(14, reg.getSlaveAxisRatio(), CAT_NUMBER_IN, true);
		connectOperandChecked(15, reg.getCorrectionDistance(), CAT_NUMBER_IN, true);
		connectOperandChecked(16, reg.getCorrectionMaxVelocity(), CAT_NUMBER_IN, true);
		connectOperandChecked(17, reg.getCorrectionRampRate(), CAT_NUMBER_IN, true);
		connectOutputOperandChecked(18, reg.getLastCorrection(), CAT_NUMBER_OUT, false);
		connectOutputOperandChecked(19, reg.getPosCapture(), CAT_NUMBER_OUT, reg.getCaptureEnabledOpt());
	}
}
