package com.renlalio.apps.pac.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.pac.undoedits.InstructionEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.NumericField;
import unnamed.TagItem;
import unnamed.TagNamePicker;

class InstructionTagsTest {

	/**
	 * In a timer's editor the user sets the preset and types a new tag for its current
	 * value; OK defines the tag (Define Tags) and changes the timer, as one undo step.
	 */
	@Test
	void newOperandTagIsDefinedInOneUndoStep() {
		AdcTask task = LadderTestKit.newProject().getTasks().get(0);
		LadderGrid grid = LadderTestKit.openEditor(task).getView().getGrid();
		AdcInst_TMR timer = (AdcInst_TMR) LadderTestKit.place(grid, 0, 1, new AdcInst_TMR(), null);
		UndoManager.clear();

		TagNamePicker currentValue = new TagNamePicker(task.getActiveTagDictionary(), new DataTypeMap(DataType.NUMBER_OUT));
		currentValue.setNewValue("T1Acc");

		UndoManager.beginGroup(); // the editor's transaction (InstructionPropertiesAction.openEditor)
		UndoManager.beginGroup(); // the tags the Define Tags dialog defines (InstructionVerifier)
		TagDefinitionTable table = new TagDefinitionTable(List.<TagItem>of(currentValue), List.of(new int[0]), "", "", true);
		assertTrue(table.applyValidation(null));
		UndoManager.endGroup(true);
		GuiRllProgram program = (GuiRllProgram) task.getProgram();
		UndoManager.addEdit(new InstructionEdit(timer, Map.of("PresetValue", new AdcDataOperand(5000),
				"CurrentValue", new AdcDataOperand(AdcSystem.getTagDictionary().getTag("T1Acc"))), program, (InstructionRung) program.getRung(0), 21));
		UndoManager.endGroup();

		assertEquals("T1Acc", timer.getCurrentValue().getTagName());
		assertEquals("5000", String.valueOf(timer.getPresetValue()));
		assertEquals(TagDataType.S32.getTypeNumber(), AdcSystem.getTagDictionary().getTag("T1Acc").getDataType());

		UndoManager.undo();
		assertNull(AdcSystem.getTagDictionary().getTag("T1Acc"));
		assertNull(timer.getCurrentValue());
		assertNull(timer.getPresetValue());

		// A name typed and committed on leaving the field is not committed again (each commit of a
		// new name asks Define Tags) when the field is left once more after a refill of its
		// suggestions
		int[] actions = {0};
		currentValue.addActionListener(e -> actions[0]++);
		JTextField text = currentValue.getTextField().getTextEditor();
		for (int i = 0; i < 2; i++) {
			text.setText("T2Acc");
			currentValue.getTextField().updateSuggestions(false);
			for (FocusListener listener : text.getFocusListeners())
				listener.focusLost(new FocusEvent(text, FocusEvent.FOCUS_LOST, false, null));
		}
		assertEquals(1, actions[0]);

		// An editor's focus listener on the picker hears its text editor, which holds the focus; a
		// name left for a button (OK, which checks it) fires no action, so Define Tags is asked once
		// (as in the Array Statistics editor)
		int[] lost = {0};
		currentValue.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				lost[0]++;
			}
		});
		text.setText("T3Acc");
		currentValue.getTextField().updateSuggestions(false);
		for (FocusListener listener : text.getFocusListeners())
			listener.focusLost(new FocusEvent(text, FocusEvent.FOCUS_LOST, false, new JButton("OK")));
		assertEquals(1, lost[0]);
		assertEquals(1, actions[0]);
	}

	/**
	 * Define Tags for a structure declared with a size: the columns typed for an array tag outside
	 * the structure stay with that tag and leave the structure elements' sizes alone.
	 */
	@Test
	void columnsOfAnArrayOutsideTheStructureStayWithIt() {
		AdcTask task = LadderTestKit.newProject().getTasks().get(0);
		TagItem[] items = new TagItem[2];
		String[] names = {"Pump.Speed", "Data"};
		for (int i = 0; i < items.length; i++) {
			TagNamePicker picker = new TagNamePicker(task.getActiveTagDictionary(), new DataTypeMap(DataType.FLOAT_1D));
			picker.setNewValue(names[i]);
			items[i] = picker;
		}
		TagTableModel model = new TagTableModel(List.of(items), Arrays.asList(null, null), "Pump(4)", "", true);
		model.setValueAt(8, 1, TagTableModel.Column.ARYCOLS.ordinal());
		assertEquals(8, model.getValueAt(1, TagTableModel.Column.ARYCOLS.ordinal()));
		assertEquals(1, model.getValueAt(0, TagTableModel.Column.ARYCOLS.ordinal()));
	}

	/**
	 * Define Tags for a new float tag: a negative initial value typed and committed stays as typed.
	 */
	@Test
	void negativeFloatInitialValueIsKept() {
		AdcTask task = LadderTestKit.newProject().getTasks().get(0);
		TagNamePicker picker = new TagNamePicker(task.getActiveTagDictionary(), new DataTypeMap(DataType.FLOAT_IN));
		picker.setNewValue("Level");
		TagDefinitionTable table = new TagDefinitionTable(List.<TagItem>of(picker), List.of(new int[0]), "", "", true);
		int column = TagTableModel.Column.INITVAL.ordinal();
		NumericField field = (NumericField) table.getCellEditor(0, column)
				.getTableCellEditorComponent(table, table.getValueAt(0, column), true, 0, column);
		field.setText("-2.5");
		field.adjust();
		assertEquals("-2.5", String.valueOf(table.getCellEditor(0, column).getCellEditorValue()));
	}

	/**
	 * A boolean operand typed as a constant: zero written with a decimal point is false, as "0" is.
	 */
	@Test
	void zeroWithADecimalPointIsAFalseBooleanConstant() {
		AdcTask task = LadderTestKit.newProject().getTasks().get(0);
		TagNamePicker picker = new TagNamePicker(task.getActiveTagDictionary(), new DataTypeMap(DataType.BOOLEAN_IN));
		assertEquals("0", ((AdcConstTag) picker.getOperand("0.0").getTag()).getConstText());
	}
}
