package com.renlalio.apps.pac.editor.ladder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.keyactions.InsertInstructionAction;
import com.renlalio.apps.pac.instwidget.InstructionWidget;
import com.renlalio.apps.pac.instwidget.WidgetFactory;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.InstructionTransferable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_SCALE;
import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.instruction.InstructionCatalog.Instruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class InsertInstructionTest {

	/**
	 * F2 and the compare keys insert at the cursor; "TMR" in the shortcut dialog inserts a
	 * timer. (The instruction's editor, a dialog, cannot open without a display; the inserts stay.)
	 */
	@Test
	void keysAndShortcutInsertAtCursor() {
		AdcTask task = LadderTestKit.newProject().getTasks().get(0);
		LadderGrid grid = LadderTestKit.openEditor(task).getView().getGrid();
		GuiRllProgram program = (GuiRllProgram) task.getProgram();

		grid.getCursor().selectCell(0, 1);
		LadderTestKit.press(grid, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, true));
		grid.getCursor().selectCell(0, 3);
		LadderTestKit.press(grid, KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, InputEvent.SHIFT_DOWN_MASK, true));
		assertEquals(AdcInst_NO.class, program.getInstruction(0, 1).getClass());
		assertEquals(4, ((AdcInst_COMP) program.getInstruction(0, 3)).getCompareType());

		// the shortcut dialog's OK with "TMR" typed; it offers the instructions the CPU has
		Instruction timer = InstructionPalette.getCoilCatalog().get("TMR", null);
		assertTrue(timer.isEnabled(DeviceRegistry.getCurrentPlc().getCpuModule()));
		grid.getCursor().selectCell(1, 1);
		new InsertInstructionAction(timer.getInstructionClass()).actionPerformed(new ActionEvent(grid, 0, ""));
		assertEquals(1, LadderTestKit.instructions(program).stream().filter(i -> i instanceof AdcInst_TMR).count());

		// "Motor" in the shortcut dialog, OK in its contact editor: the contact is placed with the
		// project's tag, with no Tag Conversion question (a dialog, which cannot open without a display)
		AdcTag motor = LadderTestKit.define("Motor", TagDataType.C);
		AdcInst_NO contact = new AdcInst_NO();
		contact.init();
		contact.setOperand(new AdcDataOperand(motor));
		grid.getCursor().selectCell(1, 3);
		assertTrue(((InstructionTransferHandler) grid.getTransferHandler()).importNewData(grid,
				new InstructionTransferable(contact, grid.getGridModel().getProgramSource().getActiveTagDictionary(), false)));
		assertSame(motor, program.getInstruction(1, 3).getOperand().getTag());

		// a block without a widget of its own shows each operand given under its label
		AdcInst_SCALE scale = new AdcInst_SCALE();
		scale.setInput(new AdcDataOperand(new AdcTag("RawIn")));
		scale.setOutputMax(new AdcDataOperand(new AdcTag("OutMax")));
		InstructionWidget block = WidgetFactory.createWidget(scale);
		block.initialize();
		List<String> rows = new ArrayList<>();
		for (Component row : ((Container) block.getComponent(0)).getComponents())
			if (row.isVisible())
				rows.add(((JLabel) ((Container) row).getComponent(0)).getText() + " " + ((JLabel) ((Container) row).getComponent(2)).getText());
		assertEquals(List.of("Input RawIn", "Output Maximum OutMax"), rows);
	}
}
