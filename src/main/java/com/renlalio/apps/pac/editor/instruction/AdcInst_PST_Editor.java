/*
 * Edits a preset table (PST) on a high-speed input channel: its presets, each with the count
 * value at which its action turns an output on, off or toggles it, the output being either a
 * point of the module or a tag.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcHsPresetData;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.util.Arrays;
import java.util.Vector;

import unnamed.DataType;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_PST_Editor extends HsTableInstructionEditor
{
	private static final int TAG_OUTPUT = 1;

	public AdcInst_PST_Editor(GridProvider grid, AdcInstruction instruction)
	{
		super(grid, instruction, "Number of Presets", "Preset Value", "Action", "Output Type", "Module Output", "Output Tag");
		bind(Arrays.asList("Presets"), Arrays.asList(new RowsField()));
	}

	@Override
	protected Component[] createRow(int index)
	{
		ValueComboBox action = new ValueComboBox(Arrays.asList("Turn On", "Turn Off", "Toggle"), Arrays.asList(0, 1, 2));
		ValueComboBox setting = new ValueComboBox(Arrays.asList("Module Output", "Tag"), Arrays.asList(0, TAG_OUTPUT));
		setting.addActionListener(e -> updateRows());
		ValueComboBox output = new ValueComboBox();
		output.setName("output");
		return new Component[] { picker("Preset Value " + (index + 1), DataType.NUMBER_IN), action, setting, output,
				picker("Output Tag " + (index + 1), DataType.BOOLEAN_OUT) };
	}

	private boolean isTagOutput(int row)
	{
		return Integer.valueOf(TAG_OUTPUT).equals(((ValueComboBox) rows.get(row)[2]).getValue());
	}

	/**
	 * A preset's output is a module point or a tag, as its output type says.
	 */
	@Override
	protected void updateRows()
	{
		super.updateRows();
		for (int r = 0; r < getCount() && r < rows.size(); r++)
		{
			rows.get(r)[3].setEnabled(!isTagOutput(r));
			rows.get(r)[4].setEnabled(isTagOutput(r));
		}
	}

	@Override
	protected void loadRows(Object value)
	{
		@SuppressWarnings("unchecked")
		Vector<AdcHsPresetData> presets = value != null ? (Vector<AdcHsPresetData>) value : new Vector<AdcHsPresetData>();
		countSpinner.setValue(Math.max(1, Math.min(MAX_ROWS, presets.size())));
		for (int r = 0; r < MAX_ROWS; r++)
		{
			AdcHsPresetData preset = r < presets.size() ? presets.get(r) : new AdcHsPresetData();
			Component[] row = rows.get(r);
			((TagNamePicker) row[0]).setNewValue(preset.getTimeValue());
			((ValueComboBox) row[1]).setNewValue(preset.getAction());
			((ValueComboBox) row[2]).setNewValue(preset.getOutputSetting());
			((ValueComboBox) row[3]).setNewValue(preset.getOutputNum());
			((TagNamePicker) row[4]).setNewValue(preset.getOutputName());
		}
	}

	@Override
	protected Object readRows()
	{
		Vector<AdcHsPresetData> presets = new Vector<AdcHsPresetData>();
		for (int r = 0; r < getCount(); r++)
		{
			Component[] row = rows.get(r);
			AdcHsPresetData preset = new AdcHsPresetData();
			preset.setTimeValue((AdcDataOperand) ((TagNamePicker) row[0]).getValue());
			preset.setAction((Integer) ((ValueComboBox) row[1]).getValue());
			preset.setOutputSetting((Integer) ((ValueComboBox) row[2]).getValue());
			Object output = ((ValueComboBox) row[3]).getValue();
			preset.setOutputNum(!isTagOutput(r) && output instanceof Integer ? (Integer) output : 0);
			preset.setOutputName(isTagOutput(r) ? (AdcDataOperand) ((TagNamePicker) row[4]).getValue() : null);
			presets.add(preset);
		}
		return presets;
	}

	@Override
	protected boolean verify()
	{
		for (int r = 0; r < getCount(); r++)
			if (!isTagOutput(r) && !checkOutputSelected((ValueComboBox) rows.get(r)[3]))
				return false;
		return true;
	}
}
