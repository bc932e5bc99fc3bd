package com.renlalio.apps.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.DeleteRungAction;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

class UndoRedoActionTest {

	/** Job 19: delete a rung, Edit > Undo brings it back, Edit > Redo removes it again. */
	@Test
	void undoAndRedoADeletedRung() {
		AdcTask task = LadderTestKit.newProject().getTasks().get(0);
		LadderGrid grid = LadderTestKit.openEditor(task).getView().getGrid();
		GuiRllProgram program = (GuiRllProgram) task.getProgram();
		LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), null);
		LadderTestKit.place(grid, 0, 3, new AdcInst_OUT(), null);
		UndoManager.clear();
		ActionEvent click = new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, "");

		grid.getCursor().selectCell(0, 1);
		DeleteRungAction.getInstance().actionPerformed(click);
		assertEquals(1, program.sizeOfRungs());
		assertTrue(UndoAction.getInstance().isEnabled());
		assertFalse(RedoAction.getInstance().isEnabled());

		UndoAction.getInstance().actionPerformed(click);
		assertEquals(2, program.sizeOfRungs());
		assertEquals(AdcInst_NO.class, program.getInstruction(0, 1).getClass());
		assertTrue(RedoAction.getInstance().isEnabled());

		RedoAction.getInstance().actionPerformed(click);
		assertEquals(1, program.sizeOfRungs());
		assertTrue(UndoAction.getInstance().isEnabled());
	}
}
