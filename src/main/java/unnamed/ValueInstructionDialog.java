/*
 * Instruction choice for a value gadget (numeric or text entry, value indicator) pasted on a rung:
 * an instruction that copies, compares or computes its value. The tag the gadget writes presets the
 * instruction's source, the tag it shows its destination.
 */
package unnamed;

import com.renlalio.common.model.hmi.GadgetData;

import java.util.HashMap;

@SuppressWarnings("serial")
public class ValueInstructionDialog extends InstructionChoiceDialog
{
	public ValueInstructionDialog(GadgetData gadgetData, String choice)
	{
		super(gadgetData, choice, "CPD", "CMPV", "MATH");
	}

	@Override
	public HashMap<String, String> getTagMap()
	{
		HashMap<String, String> map = new HashMap<>();
		String written = firstTag(gadgetData.getWriteTagList());
		String shown = firstTag(gadgetData.getStatusTagList());
		if (written != null)
		{
			map.put("Source", written);
		}
		if (shown != null)
		{
			map.put("Destination", shown);
		}
		return map;
	}
}
