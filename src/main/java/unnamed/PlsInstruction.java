/*
 * Encodes a PLS (programmable limit switch) on a high-speed input channel: the module's command id
 * and packed location in slots 3 and 4, the channel number in slot 5, the segment count in slot 6,
 * then for each segment its on position, off position and output number.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcHsSegmentData;
import com.renlalio.common.model.instruction.AdcInst_PLS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcSegments;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

public class PlsInstruction extends HsInputInstruction
{
	public PlsInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand input)
	{
		super(compiler, "PLS", instruction, input);
		AdcInst_PLS pls = (AdcInst_PLS) instruction;
		int pix = putInputChannel(this, pls.getModuleName(), pls.getChannelName());

		AdcSegments segments = pls.getSegments();
		putInt(pix++, segments.size());
		for (int i = 0; i < segments.size(); i++)
		{
			AdcHsSegmentData segment = segments.get(i);
			connectOperandChecked(pix++, segment.getOnPosition(), TagCategory.CAT_NUMBER_IN, true);
			connectOperandChecked(pix++, segment.getOffPosition(), TagCategory.CAT_NUMBER_IN, true);
			putInt(pix++, segment.getOutputNum());
		}
	}

	/**
	 * Writes the command id and packed location of the named high-speed input module into slots 3
	 * and 4 and the number of its named channel into slot 5; returns the next free slot.
	 */
	static int putInputChannel(PortInstruction node, String moduleName, String channelName)
	{
		PlcProgramCompiler compiler = node.getContext();
		AdcPlc plc = compiler.getPlcConfig();
		AdcHsModule module = plc.getHsiModule(moduleName);
		if (module == null)
			compiler.addErrorCode(CompilerException.ErrorCode.HS_MODULE_NOT_FOUND, moduleName);
		else
		{
			node.putInt(3, module.getCmdId());
			int[] loc = plc.getHsModuleLocation(module);
			node.putInt(4, (loc[0] << 8) | (loc[1] << 4) | loc[2]);
		}
		node.putInt(5, module != null ? module.getChannelDisplayNumber(channelName) : 0);
		return 6;
	}
}
