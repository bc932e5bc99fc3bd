package com.renlalio.apps.pac.editor.ladder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import unnamed.RungCommentsWindow;

class RungCommentsPanelTest {

	/** A comment typed for rung 3 in the Rung Comments window lands on rung 3, undoably. */
	@Test
	void typedCommentGoesToTheRung() throws Exception {
		AdcTask task = LadderTestKit.newProject().getTasks().get(0);
		LadderEditor editor = LadderTestKit.openEditor(task).getView();
		GuiRllProgram program = (GuiRllProgram) task.getProgram();
		// Insert > Rungs Before with 3 typed in its dialog
		Method insertRungs = InsertRungsAction.class.getDeclaredMethod("insertRungs", LadderEditor.class, int.class);
		insertRungs.setAccessible(true);
		insertRungs.invoke(InsertRungsAction.forPosition(true), editor, 3);
		UndoManager.clear();

		RungCommentsPanel panel = new RungCommentsPanel();
		panel.update();
		JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
		assertEquals(4, table.getRowCount());
		table.setValueAt("Start the pump", 2, 0);

		assertEquals("Start the pump", program.getRung(2).getComment());
		assertEquals("Start the pump", ((AdcRllRung) editor.getLadderModel().getRowData(2)).getComment());
		UndoManager.undo();
		assertEquals("", String.valueOf(program.getRung(2).getComment()).replace("null", ""));
	}

	/** A comment still being typed when another task's editor becomes active lands on its own task's rung. */
	@Test
	void commentBeingTypedStaysWithItsTask() throws Exception {
		AdcProject project = LadderTestKit.newProject();
		AdcTask first = project.getTasks().get(0);
		AdcTask second = LadderTestKit.addTask(project, "Second");
		LadderTestKit.openEditor(first);
		RungCommentsPanel panel = new RungCommentsPanel();
		panel.update();
		JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
		assertTrue(table.editCellAt(0, 0));
		typedText(table.getEditorComponent()).setText("Start the pump");

		LadderTestKit.openEditor(second);
		panel.update();

		assertEquals("Start the pump", first.getProgram().getRung(0).getComment());
		assertNotEquals("Start the pump", second.getProgram().getRung(0).getComment());
	}

	/** A rung picked while no ladder editor is active leaves the Rung Comments window empty. */
	@Test
	void rangeWithNoActiveEditorLeavesTheCommentsWindowEmpty() {
		AdcTask task = LadderTestKit.newProject().getTasks().get(0);
		RungCommentsWindow window = RungCommentsWindow.getInstance();
		window.ensureInitialized();
		window.viewChanged(new ViewEvents.RangeEvent(task, 2, 2, 0, 0));
		assertNull(window.getPanel().getEditor());
		ViewEventBus.unregister(window);
	}

	private static JTextComponent typedText(Component c) {
		if (c instanceof JTextComponent)
			return (JTextComponent) c;
		for (Component child : ((Container) c).getComponents())
			if (child instanceof Container && typedText(child) != null)
				return typedText(child);
		return null;
	}
}
