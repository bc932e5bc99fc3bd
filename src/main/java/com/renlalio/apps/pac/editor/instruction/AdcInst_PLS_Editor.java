/*
 * Edits a programmable limit switch (PLS) on a high-speed input channel: its segments, each with
 * the on and off position of the channel between which the segment's output is on.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcHsSegmentData;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcSegments;

import java.awt.Component;
import java.util.Arrays;

import unnamed.DataType;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_PLS_Editor extends HsTableInstructionEditor
{
	public AdcInst_PLS_Editor(GridProvider grid, AdcInstruction instruction)
	{
		super(grid, instruction, "Number of Segments", "On Position", "Off Position", "Output");
		bind(Arrays.asList("Segments"), Arrays.asList(new RowsField()));
	}

	@Override
	protected Component[] createRow(int index)
	{
		ValueComboBox output = new ValueComboBox();
		output.setName("output");
		return new Component[] { picker("On Position " + (index + 1), DataType.NUMBER_IN),
				picker("Off Position " + (index + 1), DataType.NUMBER_IN), output };
	}

	@Override
	protected void loadRows(Object value)
	{
		AdcSegments segments = value != null ? (AdcSegments) value : new AdcSegments();
		countSpinner.setValue(Math.max(1, Math.min(MAX_ROWS, segments.size())));
		for (int r = 0; r < MAX_ROWS; r++)
		{
			AdcHsSegmentData segment = r < segments.size() ? segments.get(r) : new AdcHsSegmentData();
			((TagNamePicker) rows.get(r)[0]).setNewValue(segment.getOnPosition());
			((TagNamePicker) rows.get(r)[1]).setNewValue(segment.getOffPosition());
			((ValueComboBox) rows.get(r)[2]).setNewValue(segment.getOutputNum());
		}
	}

	@Override
	protected Object readRows()
	{
		AdcSegments segments = new AdcSegments();
		for (int r = 0; r < getCount(); r++)
		{
			AdcHsSegmentData segment = new AdcHsSegmentData();
			segment.setOnPosition((AdcDataOperand) ((TagNamePicker) rows.get(r)[0]).getValue());
			segment.setOffPosition((AdcDataOperand) ((TagNamePicker) rows.get(r)[1]).getValue());
			Object output = ((ValueComboBox) rows.get(r)[2]).getValue();
			segment.setOutputNum(output instanceof Integer ? (Integer) output : 0);
			segments.add(segment);
		}
		return segments;
	}

	@Override
	protected boolean verify()
	{
		for (int r = 0; r < getCount(); r++)
			if (!checkOutputSelected((ValueComboBox) rows.get(r)[2]))
				return false;
		return true;
	}
}
