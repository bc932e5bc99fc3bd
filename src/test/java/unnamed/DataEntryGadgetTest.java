package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.awt.Dimension;
import java.awt.Point;

import org.junit.jupiter.api.Test;

/**
 * A data-entry gadget bound to a tag, as the page generator writes it. The page canvas
 * itself needs a display (its cursor), so the gadget is made the way a drop on it makes it.
 */
class DataEntryGadgetTest {

	@Test
	void dataEntryBoundToATagIsWrittenWithItsKeyboard() {
		GadgetComponent gadget = GadgetRegistry.getType(GadgetTypes.Definition.DATA_ENTRY_ASCII.getName()).create(new Point(40, 40));
		assertTrue(gadget instanceof DataEntryGadget);
		gadget.getGadgetData().getWriteTagList().add(new AdcDataOperand(new AdcTag("Recipe", TagDataType.STR.getTypeNumber(), null, 0, false, 0)));

		StringBuffer page = new StringBuffer();
		gadget.writeGadget(page, 1, 1, new Dimension(800, 480));
		assertTrue(page.toString().contains("dataEntry1.entryField ='Recipe'"), page.toString());
		assertTrue(page.toString().contains("keyboard1.keyTag ='Recipe'"), page.toString());
	}
}
