/*
 * Edits a simple move (SMOVE) on a high-speed output channel or AMC axis: the addressing and, for
 * a relative move, its direction, the target, velocity, acceleration and deceleration, the status,
 * jerk, stop, registration and decelerate-to-stop settings that MoveInstructionEditor lays out,
 * and two presets, each with its position type, target, output, action and pulse time.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInst_SMOVE;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.IoPointHelper;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_SMOVE_Editor extends MoveInstructionEditor
{
	private final ValueComboBox addressingBox;
	private final ValueComboBox directionBox;
	private final TagNamePicker targetOperand;
	private final TagNamePicker velocityOperand;
	private final TagNamePicker accelerationOperand;
	private final TagNamePicker decelerationOperand;
	private final CheckBoxEditor[] presetBoxes = new CheckBoxEditor[2];
	private final ValueComboBox[] positionTypeBoxes = new ValueComboBox[2];
	private final TagNamePicker[] presetTargets = new TagNamePicker[2];
	private final ValueComboBox[] presetOutputs = new ValueComboBox[2];
	private final ValueComboBox[] presetActions = new ValueComboBox[2];
	private final TagNamePicker[] presetPulseTimes = new TagNamePicker[2];

	public AdcInst_SMOVE_Editor(GridProvider grid, AdcInstruction instruction)
	{
		super(grid, instruction);
		addressingBox = addChoice("Addressing", Arrays.asList("Absolute", "Relative"), Arrays.asList(0, 1));
		List<String> directions = new ArrayList<String>();
		for (int direction = 0; direction < 4; direction++)
			directions.add(IoPointHelper.getDirectionLabel(direction));
		directionBox = addChoice("Direction", directions, Arrays.asList(0, 1, 2, 3));
		targetOperand = addPicker("Target", DataType.NUMBER_IN);
		velocityOperand = addPicker("Velocity", DataType.NUMBER_IN);
		accelerationOperand = addPicker("Acceleration", DataType.NUMBER_IN);
		decelerationOperand = addPicker("Deceleration", DataType.NUMBER_IN);
		addCommonSetup();
		nextRow();
		for (int i = 0; i < 2; i++)
		{
			nextRow();
			String preset = "Preset " + (i + 1);
			presetBoxes[i] = addField("Enable " + preset, new CheckBoxEditor());
			nextRow();
			positionTypeBoxes[i] = addChoice(preset + " Position", Arrays.asList(i == 0 ? AdcInst_SMOVE.prst1PositionTypeNames
					: AdcInst_SMOVE.prst2PositionTypeNames), Arrays.asList(AdcInst_SMOVE.positionTypeIndices));
			presetTargets[i] = addPicker(preset + " Target", DataType.NUMBER_IN);
			presetOutputs[i] = addField(preset + " Output", new ValueComboBox());
			presetActions[i] = addChoice(preset + " Action", Arrays.asList(actionNames), Arrays.asList(actionCodes));
			presetPulseTimes[i] = addPicker(preset + " Pulse Time", DataType.NUMBER_IN);
			presetBoxes[i].addActionListener(e -> updateEnabled());
			presetActions[i].addActionListener(e -> updateEnabled());
		}
		addressingBox.addActionListener(e -> updateEnabled());

		List<String> names = new ArrayList<String>(commonNames());
		names.addAll(Arrays.asList("AddressingOpt", "DirectionOpt", "Target", "Velocity", "Acceleration", "Deceleration",
				"EnablePrstOpt", "Prst1PositionOpt", "Prst1TagChooser", "TurnOnPrst1Output", "Prst1OutputType",
				"Prst1OutputPulseTime", "EnablePrst2Opt", "Prst2PositionOpt", "Prst2TagChooser", "TurnOnPrst2Output",
				"Prst2OutputType", "Prst2OutputPulseTime"));
		List<EditorField> fields = new ArrayList<EditorField>(commonFields());
		fields.addAll(Arrays.asList(addressingBox, directionBox, targetOperand, velocityOperand, accelerationOperand,
				decelerationOperand));
		for (int i = 0; i < 2; i++)
			fields.addAll(Arrays.asList(presetBoxes[i], positionTypeBoxes[i], presetTargets[i], presetOutputs[i],
					presetActions[i], presetPulseTimes[i]));
		bind(names, fields);
	}

	@Override
	protected void onChannelChanged()
	{
		super.onChannelChanged();
		if (presetOutputs[0] != null)
			populateOutputChoices(getMotionReference(), combos(presetOutputs), true);
	}

	/**
	 * The direction applies to a relative move; preset 2 follows preset 1.
	 */
	@Override
	protected void updateEnabled()
	{
		super.updateEnabled();
		if (presetBoxes[1] == null)
			return;
		directionBox.setEnabled(Integer.valueOf(1).equals(addressingBox.getValue()));
		presetBoxes[1].setEnabled(presetBoxes[0].isSelected());
		for (int i = 0; i < 2; i++)
		{
			boolean on = presetBoxes[0].isSelected() && presetBoxes[i].isSelected();
			positionTypeBoxes[i].setEnabled(on);
			presetTargets[i].setEnabled(on);
			presetOutputs[i].setEnabled(on);
			presetActions[i].setEnabled(on);
			presetPulseTimes[i].setEnabled(on && isPulse(presetActions[i]));
		}
	}

	@Override
	public Collection<TagItem> getTagComponents()
	{
		List<TagItem> items = new ArrayList<TagItem>(super.getTagComponents());
		items.addAll(Arrays.asList(targetOperand, velocityOperand, accelerationOperand, decelerationOperand));
		items.addAll(Arrays.asList(presetTargets));
		items.addAll(Arrays.asList(presetPulseTimes));
		return items;
	}

	@Override
	protected Collection<TagItem> getAllBindables()
	{
		List<TagItem> items = new ArrayList<TagItem>(super.getAllBindables());
		items.addAll(Arrays.asList(targetOperand, velocityOperand, accelerationOperand, decelerationOperand));
		for (TagNamePicker picker : Arrays.asList(presetTargets[0], presetTargets[1], presetPulseTimes[0], presetPulseTimes[1]))
			if (picker.isEnabled())
				items.add(picker);
		return items;
	}
}
