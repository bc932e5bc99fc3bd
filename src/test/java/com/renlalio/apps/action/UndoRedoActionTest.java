package com.renlalio.apps.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.action.CompileProjectAction;
import com.renlalio.apps.pac.editor.ladder.DeleteRungAction;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import unnamed.ExportFormats;
import unnamed.ProjectCompiler;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class UndoRedoActionTest {

	/**
	 * After a clean compile, Enter adds a subrung without END; deleting the rung
	 * takes its subrung only, Edit > Undo brings both back, Edit > Redo removes them again.
	 */
	@Test
	void undoAndRedoADeletedRung() {
		AdcProject project = LadderTestKit.newProject();
		AdcTask task = project.getTasks().get(0);
		LadderGrid grid = LadderTestKit.openEditor(task).getView().getGrid();
		GuiRllProgram program = (GuiRllProgram) task.getProgram();
		LadderTestKit.define("A1", TagDataType.C);
		LadderTestKit.define("Y1", TagDataType.C);
		LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "A1");
		LadderTestKit.place(grid, 0, 3, new AdcInst_OUT(), "Y1");
		String placeOut = UndoManager.getUndoPresentationName();
		// File > Compile Project compiles with recording suspended; its batch must not hold later
		// edits, and a clean compile that changes nothing leaves Undo on the user's last edit
		ActionEvent click = new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, "");
		CompileProjectAction.getInstance().actionPerformed(click);
		assertEquals(placeOut, UndoManager.getUndoPresentationName());
		// File > Transfer Project compiles inside its "Compile Project" group and cancels that
		// group when the project has errors: Undo is on the user's last edit again
		UndoManager.beginGroup("Compile Project");
		UndoManager.addEdit(ProjectCompiler.createCompileEdit(project.getTasks()));
		new ExportFormats().compile(project);
		UndoManager.cancelGroup();
		assertEquals(placeOut, UndoManager.getUndoPresentationName());
		// a contact in series undone, then a clean compile: it records no step, so Edit > Redo brings it back
		LadderTestKit.place(grid, 0, 3, new AdcInst_NO(), "A1");
		UndoAction.getInstance().actionPerformed(click);
		CompileProjectAction.getInstance().actionPerformed(click);
		RedoAction.getInstance().actionPerformed(click);
		assertTrue(program.getInstruction(0, 3) instanceof AdcInst_NO);
		UndoManager.clear();
		grid.getCursor().selectCell(0, 1);
		LadderTestKit.press(grid, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		assertEquals(3, program.sizeOfRungs());
		assertTrue(((InstructionRung) program.getRung(1)).getInstructions().isEmpty()); // the new subrung holds no END

		// rung 1 goes with its subrung, the rung after it stays
		grid.getCursor().selectCell(0, 1);
		DeleteRungAction.getInstance().actionPerformed(click);
		assertEquals(1, program.sizeOfRungs());
		assertEquals("Delete Rungs", UndoManager.getUndoPresentationName()); // not the wire adjustment after it
		assertTrue(UndoAction.getInstance().isEnabled());
		assertFalse(RedoAction.getInstance().isEnabled());

		UndoAction.getInstance().actionPerformed(click);
		assertEquals(3, program.sizeOfRungs());
		assertEquals(AdcInst_NO.class, program.getInstruction(0, 1).getClass());
		assertTrue(RedoAction.getInstance().isEnabled());

		RedoAction.getInstance().actionPerformed(click);
		assertEquals(1, program.sizeOfRungs());
		assertTrue(UndoAction.getInstance().isEnabled());
	}
}
