package com.renlalio.apps.pac.editor.ladder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.keyactions.InsertInstructionAction;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

class UdiTransferHandlerTest {

	/**
	 * The coil key places an OUT coil in a UDI's ladder, which has no task (it replaces
	 * the rung's END).
	 */
	@Test
	void coilKeyPlacesCoilInUdiLadder() {
		LadderTestKit.newProject();
		UDIDefinition pump = new UDIDefinition("Pump");
		UDIDataManager.getInstance().addUDIDefinition(pump, 0);
		// the editor as UdiEditorPanel builds it
		LadderPanel editor = new LadderPanel(pump, true);
		editor.setup();
		LadderGrid grid = editor.getView().getGrid();

		grid.getCursor().selectCell(0, 1);
		new InsertInstructionAction(AdcInst_OUT.class).actionPerformed(new ActionEvent(grid, 0, ""));
		assertEquals(1, LadderTestKit.instructions((GuiRllProgram) grid.getGridModel().getProgram()).stream()
				.filter(i -> i instanceof AdcInst_OUT).count());
	}
}
