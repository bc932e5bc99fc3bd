/*
 * Encodes a PST (preset table) on a high-speed input channel: the module and channel in slots 3 to
 * 5 as PLS writes them, the preset count in slot 6, then for each preset its value, action, output
 * setting, output number and output tag.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcHsPresetData;
import com.renlalio.common.model.instruction.AdcInst_PST;
import com.renlalio.common.model.instruction.AdcInstruction;

public class PstInstruction extends HsInputInstruction
{
	public PstInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand input)
	{
		super(compiler, "PST", instruction, input);
		AdcInst_PST pst = (AdcInst_PST) instruction;
		int pix = PlsInstruction.putInputChannel(this, pst.getModuleName(), pst.getChannelName());

		putInt(pix++, pst.getPresets().size());
		for (AdcHsPresetData preset : pst.getPresets())
		{
			connectOperandChecked(pix++, preset.getTimeValue(), TagCategory.CAT_NUMBER_IN, true);
			putInt(pix++, preset.getAction());
			putInt(pix++, preset.getOutputSetting());
			putInt(pix++, preset.getOutputNum());
			connectOutputOperandChecked(pix++, preset.getOutputName(), TagCategory.CAT_BOOLEAN_OUT, false);
		}
	}
}
