package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.instruction.InstructionCatalog.Category;
import com.renlalio.common.model.instruction.InstructionCatalog.Instruction;

import java.awt.Color;
import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

class InstructionsPanelTest {

	/** Palette favourites and category colours persist after a restart. */
	@Test
	void favouritesAndColoursPersist() {
		InstructionsPanel panel = InstructionsPanel.getInstance();
		Instruction timer = Instruction.getInstruction(AdcInst_TMR.class);
		AddFavoriteAction.getInstance().setUserObject(new AdcInst_TMR());
		AddFavoriteAction.getInstance().actionPerformed(new ActionEvent(panel, 0, ""));
		panel.setColoringEnabled(true);
		Category.MATH.setColor(Color.PINK);
		panel.saveColors();
		try {
			// a restart: the catalogue forgets, a new panel reads the stored settings
			InstructionCatalog.clearFavorites();
			Category.MATH.setColor(Color.WHITE);
			Category.setColoringEnabled(false);
			new InstructionsPanel();
			assertTrue(Category.USER_DEF.getInstructions().contains(timer));
			assertEquals(Color.PINK, Category.MATH.getColor());
			assertTrue(Category.isColoringEnabled());
		} finally {
			RemoveFavoriteAction.getInstance().setUserObject(new AdcInst_TMR());
			RemoveFavoriteAction.getInstance().actionPerformed(new ActionEvent(panel, 0, ""));
			panel.resetColors();
			panel.setColoringEnabled(false);
		}
		new InstructionsPanel();
		assertFalse(Category.USER_DEF.getInstructions().contains(timer));
		assertFalse(Category.isColoringEnabled());
	}
}
