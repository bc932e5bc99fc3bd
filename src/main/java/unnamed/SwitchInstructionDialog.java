/*
 * Instruction choice for a switch, button or on/off indicator gadget pasted on a rung: a contact
 * that reads its tag or a coil that sets it.
 */
package unnamed;

import com.renlalio.common.model.hmi.GadgetData;

import java.util.HashMap;

@SuppressWarnings("serial")
public class SwitchInstructionDialog extends InstructionChoiceDialog
{
	public SwitchInstructionDialog(GadgetData gadgetData, String choice)
	{
		super(gadgetData, choice, "NO", "NC", "OUT", "SET", "RST");
	}

	@Override
	public HashMap<String, String> getTagMap()
	{
		HashMap<String, String> map = new HashMap<>();
		String tag = gadgetData.hasWriteTags() ? firstTag(gadgetData.getWriteTagList()) : firstTag(gadgetData.getStatusTagList());
		if (tag != null)
		{
			map.put("Tag", tag);
		}
		return map;
	}
}
