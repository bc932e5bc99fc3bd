/*
 * Edits a velocity move (VMOVE) on a high-speed output channel or AMC axis: the direction, the
 * velocity and ramp rate, and the status, jerk, stop, registration and decelerate-to-stop settings
 * that MoveInstructionEditor lays out.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.DataType;
import unnamed.EditorField;
import unnamed.IoPointHelper;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_VMOVE_Editor extends MoveInstructionEditor
{
	private final ValueComboBox directionBox;
	private final TagNamePicker velocityOperand;
	private final TagNamePicker rampRateOperand;

	public AdcInst_VMOVE_Editor(GridProvider grid, AdcInstruction instruction)
	{
		super(grid, instruction);
		directionBox = addChoice("Direction", Arrays.asList(IoPointHelper.buildDirectionLabel(0, false),
				IoPointHelper.buildDirectionLabel(1, false), IoPointHelper.buildDirectionLabel(2, false)), Arrays.asList(0, 1, 2));
		velocityOperand = addPicker("Velocity", DataType.NUMBER_IN);
		rampRateOperand = addPicker("Ramp Rate", DataType.NUMBER_IN);
		nextRow();
		addCommonSetup();

		List<String> names = new ArrayList<String>(commonNames());
		names.addAll(Arrays.asList("DirectionOpt", "Velocity", "RampRate"));
		List<EditorField> fields = new ArrayList<EditorField>(commonFields());
		fields.addAll(Arrays.asList(directionBox, velocityOperand, rampRateOperand));
		bind(names, fields);
	}

	@Override
	public Collection<TagItem> getTagComponents()
	{
		List<TagItem> items = new ArrayList<TagItem>(super.getTagComponents());
		items.addAll(Arrays.asList(velocityOperand, rampRateOperand));
		return items;
	}

	@Override
	protected Collection<TagItem> getAllBindables()
	{
		List<TagItem> items = new ArrayList<TagItem>(super.getAllBindables());
		items.addAll(Arrays.asList(velocityOperand, rampRateOperand));
		return items;
	}
}
