/*
 * Encodes an ENA instruction. It resolves the named motion module and writes its module type and
 * command id to slots 3 and 4, then writes the channel number to slot 5. For AMC modules it also
 * checks that the axis on that channel needs an enable at all. Unlike the neighbouring handlers,
 * it connects no output pins and does not override onInstruction.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ENA;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import unnamed.CompilerException.ErrorCode;

/** 
 * Instruction ENA.
 */
public class EnaInstructionHandler extends HsOutputInstruction
{

	public EnaInstructionHandler(PlcProgramCompiler compiler, AdcInstruction ins, AbstractOperand outputs)
	{
		super(compiler, "ENA", ins, outputs);
		AdcInst_ENA ai = (AdcInst_ENA) ins;

		AdcPlc plc = getContext().getPlcConfig();
		HsNamedModuleDictionaryIfc n;
		String moduleName;

		// make sure we found Motion Module and put its command id
		moduleName = ai.getModuleName();
		n = plc.getMotionOutputModule(moduleName);
		if (n != null)
		{
			putInt(3, n.getHsType()); // Module Type
			putInt(4, n.getCmdId());
		}
		else
		{
			compiler.addErrorCode(ErrorCode.AMC_MODULE_NOT_FOUND, moduleName);
		}

		// check data
		String channelNbr = "" + ai.getChannelNbr();
		if (channelNbr == null || channelNbr.length() == 0)
		{
			compiler.addErrorCode(ErrorCode.INVAL_CONST, channelNbr);
		}

		// nastavte informaci o pripojeni in/output promenne v poradi, jak jsou pouzity v paramtru 
		int channel = Integer.parseInt("" + ai.getChannelNbr());
		putInt(5, channel);// channel

		// is axis requiring enable at all ?
		if (n instanceof AdcAmcModule)
		{
			AdcAmcModule pm = (AdcAmcModule) n;
			AdcAmcAxisSetup axis = pm.getAxesSetup().get(channel);
			if (axis != null) // just to be sure
			{
				if (axis.getAxisEnableRequired() == 0)
				{
					// error, axis does not require enable
					compiler.addErrorCode(ErrorCode.AXIS_DOES_NOT_REQ_ENABLE, axis.getAxisName());
				}
			}
		}
	}
}
