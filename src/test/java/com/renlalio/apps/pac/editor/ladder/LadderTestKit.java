package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.desktop.TaskFrame;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.InstructionTransferable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.TagDatabase;

/**
 * Ladder editing the way the program joins it: a new project (File > New), a task opened in its
 * frame, key strokes, instructions placed and tags added.
 */
public final class LadderTestKit {

	/** Adds a task with the default program after the project's tasks. */
	public static AdcTask addTask(AdcProject project, String name) throws Exception {
		AdcTask task = new AdcTask(project.getTasks().size(), name, "", "Unknown");
		task.setProgram(GuiRllProgram.DefaultProgram());
		project.addTask(task);
		return task;
	}

	public static AdcProject newProject() {
		// File > New closes the open project first, on the event thread; its CLOSED event, only
		// queued by the bus, is delivered here, before an editor of the new project can be made active
		try {
			SwingUtilities.invokeAndWait(() -> ProjectContext.closeProject(ProjectContext.getProject()));
			SwingUtilities.invokeAndWait(() -> { });
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		AdcProject project = NewProjectAction.createProject("Test",
				AdcModuleDefine.getModelDefList(AdcCpuModule.class).get(0));
		ProjectContext.assignProject(project);
		return project;
	}

	/**
	 * Opens the task in a task frame as Edit Task does, selected and with the keyboard focus on its
	 * grid, so the Edit menu actions act on it. Without a display no frame is ever showing, so the
	 * frame says it is.
	 */
	public static LadderPanel openEditor(AdcTask task) {
		TaskFrame frame = new TaskFrame(task) {
			@Override
			public boolean isShowing() {
				return true;
			}
		};
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			throw new AssertionError(e);
		}
		LadderGrid grid = frame.getDesktop().getView().getGrid();
		KeyboardFocusManager focus = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		for (PropertyChangeListener l : focus.getPropertyChangeListeners("permanentFocusOwner"))
			l.propertyChange(new PropertyChangeEvent(focus, "permanentFocusOwner", null, grid));
		return frame.getDesktop();
	}

	/** Runs what the grid binds to the key stroke, as when the grid has the focus. */
	public static void press(LadderGrid grid, KeyStroke key) {
		Object name = grid.getInputMap(JComponent.WHEN_FOCUSED).get(key);
		Action action = name == null ? null : grid.getActionMap().get(name);
		if (action == null)
			throw new AssertionError("nothing bound to " + key);
		action.actionPerformed(new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, null, key.getModifiers()));
	}

	/**
	 * Places the instruction at the cell the way the insert keys do, then gives the placed copy the
	 * operand the user types in its editor (the editor is a dialog, which needs a display).
	 *
	 * @return the placed instruction, or null when it was not placed
	 */
	public static AdcInstruction place(LadderGrid grid, int row, int column, AdcInstruction instruction, String tagName) {
		AdcRllProgram program = (AdcRllProgram) grid.getGridModel().getProgram();
		List<AdcInstruction> before = instructions(program);
		instruction.init();
		grid.getCursor().selectCell(row, column);
		((InstructionTransferHandler) grid.getTransferHandler()).importNewData(grid,
				new InstructionTransferable(instruction, grid.getGridModel().getProgramSource().getActiveTagDictionary(), false));
		AdcInstruction placed = instructions(program).stream().filter(i -> before.stream().noneMatch(b -> b == i))
				.filter(i -> i.getClass() == instruction.getClass()).findFirst().orElse(null);
		if (placed != null && tagName != null) {
			AdcTag tag = (AdcTag) AdcSystem.getTagDictionary().getTag(tagName);
			placed.setOperand(new AdcDataOperand(tag != null ? tag : new AdcTag(tagName)));
		}
		return placed;
	}

	public static List<AdcInstruction> instructions(AdcRllProgram program) {
		List<AdcInstruction> all = new ArrayList<>();
		for (Object rung : program.getRungs())
			all.addAll(((InstructionRung) rung).getInstructions());
		return all;
	}

	/**
	 * A tag added to the tag database the way the Add Tags dialog adds it, as one undo step; an
	 * array type takes its dimensions ({cols} or {cols, rows}).
	 */
	public static AdcTag define(String name, AdcTagDefine.TagDataType type, int... dimensions) {
		AdcTag tag = new AdcTag(name, type.getTypeNumber(), null, 0, false, 0, dimensions);
		UndoManager.beginGroup("Adding Tags", "adding tags", null, null);
		TagDatabase.getInstance().addTag(tag);
		UndoManager.endGroup();
		return tag;
	}
}
