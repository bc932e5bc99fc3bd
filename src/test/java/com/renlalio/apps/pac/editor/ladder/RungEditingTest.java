package com.renlalio.apps.pac.editor.ladder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.action.CopyAction;
import com.renlalio.apps.pac.action.RungToggleAction;
import com.renlalio.apps.pac.desktop.ProgramDesktop;
import com.renlalio.apps.pac.util.RllControlBits;
import com.renlalio.apps.pac.editor.TagReferenceChecker;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;

import unnamed.TagDatabase;

class RungEditingTest {

	private GuiRllProgram program;

	/** The rungs as text: rung.subrung, D when disabled, then each cell's instruction or wire code. */
	private String ladder() {
		StringBuilder text = new StringBuilder();
		for (AdcRllRung rung : program.getRungs()) {
			text.append(rung.getRungNumber()).append('.').append(rung.getSubRungNumber()).append(rung.getDisabled() ? "D:" : ":");
			for (int i = 0; i < 24; i++) {
				AdcRllElement e = rung.getElement(i);
				text.append(' ').append(e == null ? "_" : e.containInstruction()
						? e.getInstruction().getClass().getSimpleName().replace("AdcInst_", "") : String.valueOf(e.getSubType()));
			}
			text.append('\n');
		}
		return text.toString();
	}

	/** Runs one edit, then checks it changed the ladder, that Undo takes it back and Redo brings it again. */
	private String step(Runnable edit) {
		String before = ladder();
		edit.run();
		String after = ladder();
		assertNotEquals(before, after);
		UndoManager.undo();
		assertEquals(before, ladder());
		UndoManager.redo();
		assertEquals(after, ladder());
		return after;
	}

	/** Rungs, subrungs, columns, wires, erasing, copy/paste and rung disabling, each undoable. */
	@Test
	void editsRungsStepByStep() throws Exception {
		AdcTask task = LadderTestKit.newProject().getTasks().get(0);
		LadderEditor editor = LadderTestKit.openEditor(task).getView();
		LadderGrid grid = editor.getGrid();
		program = (GuiRllProgram) task.getProgram();
		LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), null);
		LadderTestKit.place(grid, 0, 3, new AdcInst_OUT(), null);
		assertEquals(2, program.sizeOfRungs());

		// Insert > Rungs After with 2 typed in its dialog
		Method insertRungs = InsertRungsAction.class.getDeclaredMethod("insertRungs", LadderEditor.class, int.class);
		insertRungs.setAccessible(true);
		grid.getCursor().selectCell(0, 1);
		step(() -> {
			try {
				insertRungs.invoke(InsertRungsAction.forPosition(false), editor, 2);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(4, program.sizeOfRungs());

		grid.getCursor().selectCell(0, 1);
		step(() -> LadderTestKit.press(grid, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)));
		assertEquals(1, program.getRung(1).getSubRungNumber());

		grid.getCursor().selectCell(0, 1);
		String widened = step(() -> LadderTestKit.press(grid, (KeyStroke) new InsertRungAction(true).getValue(Action.ACCELERATOR_KEY)));
		assertEquals(AdcInst_NO.class, program.getInstruction(0, 3).getClass());

		// Ctrl+Down draws the branch wire, Ctrl+Shift+Down erases it
		grid.getCursor().selectCell(0, 3);
		step(() -> LadderTestKit.press(grid, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK)));
		assertEquals(1, program.getElement(0, 2).getSubType()); // OR_START
		// Enter on the branched rung adds its new row below the branch row, which stays joined
		String branchRow = ladder().split("\n")[1];
		grid.getCursor().selectCell(0, 1);
		step(() -> LadderTestKit.press(grid, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)));
		assertEquals(branchRow, ladder().split("\n")[1]);
		UndoManager.undo();
		grid.getCursor().selectCell(0, 3);
		assertEquals(widened, step(() -> LadderTestKit.press(grid, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK))));

		// copy rung 1 and paste it: the paste duplicates it
		grid.getCursor().selectRow(0);
		TransferHandler.getCopyAction().actionPerformed(new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, "copy"));
		grid.getCursor().selectRow(2);
		int rungs = program.sizeOfRungs();
		step(() -> TransferHandler.getPasteAction().actionPerformed(new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, "paste")));
		assertEquals(rungs + 2, program.sizeOfRungs());
		assertEquals(AdcInst_NO.class, program.getInstruction(2, 3).getClass());

		step(() -> RungToggleAction.forRungs(grid, new Integer[] { 0 }).actionPerformed(new ActionEvent(grid, 0, "")));
		assertTrue(program.getRung(0).getDisabled());

		// moving rung 1 (disabled, with its subrung) to the end: cut, then paste above the END rung
		grid.getCursor().selectRow(0);
		step(() -> TransferHandler.getCutAction().actionPerformed(new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, "cut")));
		assertEquals(rungs, program.sizeOfRungs());
		grid.getCursor().selectRow(program.sizeOfRungs() - 1);
		step(() -> TransferHandler.getPasteAction().actionPerformed(new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, "paste")));
		assertTrue(program.getRung(4).getDisabled() && program.getRung(5).getDisabled());
		assertEquals(AdcInst_END.class, program.getInstruction(6, 21).getClass());
		// Undo of the paste on the END rung leaves no pasted row selected, or the grid paints rows it has not
		UndoManager.undo();
		assertTrue(grid.getCursor().getLastRow() < program.sizeOfRungs());
		UndoManager.redo();

		// Go To with rung 3 chosen in its dialog: the program desktop shows the task there
		ProgramDesktop desktop = new ProgramDesktop();
		ViewEventBus.post(new ProgramEvent(new ProgramEvent.ProgramLocation(task, 3, 0), ProgramEvent.ProgramChange.LOCATION));
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(3, desktop.findFrame(task).getDesktop().getView().getGrid().getCursor().getFirstRow());
	}

	/** Wire bits are worked out for no cell that holds an instruction, so no wire is written over it. */
	@Test
	void wireBitsLeaveAnInstructionCell() throws Exception {
		GuiRllProgram rll = GuiRllProgram.DefaultProgram();
		((InstructionRung) rll.getRung(0)).fillInstructionElement(new AdcInst_NO(), 1);
		assertEquals(-1, RllControlBits.adjustRightAt(rll, 0, 1));
	}

	/** A rung dragged up onto another rung of its program moves there, and the rungs it passes stay. */
	@Test
	void rungDraggedUpMovesAndTheRungsItPassesStay() throws Exception {
		AdcTask task = LadderTestKit.newProject().getTasks().get(0);
		LadderEditor editor = LadderTestKit.openEditor(task).getView();
		LadderGrid grid = editor.getGrid();
		program = (GuiRllProgram) task.getProgram();
		LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), null);
		Method insertRungs = InsertRungsAction.class.getDeclaredMethod("insertRungs", LadderEditor.class, int.class);
		insertRungs.setAccessible(true);
		grid.getCursor().selectCell(0, 1);
		insertRungs.invoke(InsertRungsAction.forPosition(true), editor, 1);
		assertEquals(3, program.sizeOfRungs());

		// the drag of rung 2 by its row header, dropped on rung 1 before the drag ends
		grid.getCursor().selectRow(1);
		RungTransferHandler handler = (RungTransferHandler) grid.getTransferHandler();
		handler.exportToClipboard(grid, new Clipboard("drag") {
			@Override
			public synchronized void setContents(Transferable rungs, ClipboardOwner owner) {
				grid.getCursor().selectRow(0);
				assertTrue(handler.importData(grid, rungs));
			}
		}, TransferHandler.MOVE);

		assertEquals(3, program.sizeOfRungs());
		assertEquals(AdcInst_NO.class, program.getInstruction(0, 1).getClass());
		assertEquals(1, LadderTestKit.instructions(program).stream().filter(i -> i instanceof AdcInst_NO).count());
	}

	/**
	 * A rung of plain tags pasted into a project that lacks them asks about no I/O tag; in
	 * its own project a new name typed in Tag Conversion leaves the project's tag as it is.
	 */
	@Test
	void pasteIntoAnotherProjectAsksNoIoQuestionForPlainTags() {
		AdcProject first = LadderTestKit.newProject();
		AdcInst_NO no = new AdcInst_NO();
		no.init();
		AdcTag start = LadderTestKit.define("Start", TagDataType.C);
		no.setOperand(new AdcDataOperand(start));
		first.getTagnameDictionary().convertTag(start).basicSetTagName("StartP");
		assertEquals("Start", start.getTagName());
		AdcProject other = LadderTestKit.newProject();
		assertTrue(other.getTagnameDictionary().getTag("Start") == null
				&& TagReferenceChecker.confirmProjectReferences(null, other, List.of(no)));
	}

	/** A rung on a UDS member pasted in its own project reads, when Tag Conversion asks, the copy it renames. */
	@Test
	void pastedStructureMemberReadsTheConvertedCopy() {
		AdcTask task = LadderTestKit.newProject().getTasks().get(0);
		UDS.UDSField running = new UDS.UDSField();
		running.setName("Running");
		running.setTransformedDataType(TagDataType.C.getTypeNumber());
		UDSDefinitions.getInstance().addDefinition(new UDS("PumpT", "", new ArrayList<>(List.of(running)), false));
		TagDatabase.getInstance().addTag(new AdcTag("Pump1", TagDataType.USTRUC.getTypeNumber(), "PumpT", false));
		LadderGrid grid = LadderTestKit.openEditor(task).getView().getGrid();
		AdcInstruction contact = LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Pump1.Running");
		grid.getCursor().selectRow(0);
		RungTransferHandler handler = (RungTransferHandler) grid.getTransferHandler();
		Object pasted = AdcDataFlavor.FlavorType.RUNGS.getData(handler.createExportTransferable(grid, handler.getDnDLocation(grid, null)));
		AdcAbstractTag[] asked = new AdcAbstractTag[1];
		assertTrue(handler.updateReferences(grid, pasted, () -> {
			asked[0] = ((RungTransferHandler.RungTransferable) pasted).getTagHosts().get(0).getOperand().getTag();
			return true;
		}));
		assertNotSame(contact.getOperand().getTag(), asked[0]);
	}

	/** Edit > Copy follows the action its key runs in the focused editor, also after that action's tooltip changes. */
	@Test
	void copyStaysBoundWhenTheEditorsCopyChangesItsTooltip() {
		LadderGrid grid = LadderTestKit.openEditor(LadderTestKit.newProject().getTasks().get(0)).getView().getGrid();
		CopyAction copy = CopyAction.getInstance();
		Action bound = new AbstractAction("Copy") {
			@Override
			public void actionPerformed(ActionEvent e) {}
		};
		grid.getInputMap().put(copy.getKeyStroke(), "copy");
		grid.getActionMap().put("copy", bound);
		copy.propertyChange(new PropertyChangeEvent(this, "permanentFocusOwner", null, grid));
		bound.putValue(Action.SHORT_DESCRIPTION, "Copy the selection");
		assertTrue(copy.isEnabled());
	}
}
