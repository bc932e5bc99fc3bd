/*
 * Edits a rotary table application (RTA) on an AMC axis: its status operands and current station,
 * the number of stations and table direction, the pulses per table revolution, index speed, ramp
 * and optional jerk, the dwell time at a station, the absolute move's direction and station, and
 * an optional output action on arrival.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.NumberSpinner;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_RTCA_Editor extends HsChannelInstructionEditor
{
	private final TagNamePicker inProgressOperand;
	private final TagNamePicker completeOperand;
	private final TagNamePicker statusOperand;
	private final TagNamePicker currentStationOperand;
	private final NumberSpinner stationsSpinner = new NumberSpinner(1, 9999);
	private final ValueComboBox tableDirectionBox;
	private final TagNamePicker distPerRevOperand;
	private final TagNamePicker indexSpeedOperand;
	private final TagNamePicker rampRateOperand;
	private final CheckBoxEditor jerkBox;
	private final TagNamePicker jerkOperand;
	private final TagNamePicker dwellTimeOperand;
	private final ValueComboBox absDirectionBox;
	private final TagNamePicker absTargetOperand;
	private final CheckBoxEditor outputBox;
	private final ValueComboBox outputActionBox;
	private final ValueComboBox outputSelectBox;
	private final TagNamePicker pulseTimeOperand;

	public AdcInst_RTCA_Editor(GridProvider grid, AdcInstruction instruction)
	{
		super(grid, instruction, ProjectContext.getAxisContext().getAxisNames(), "No AMC Axes Configured", true);
		inProgressOperand = addPicker("In Progress", DataType.BOOLEAN_OUT);
		completeOperand = addPicker("Complete", DataType.BOOLEAN_OUT);
		statusOperand = addPicker("Instruction Status", DataType.NUMBER_OUT);
		currentStationOperand = addPicker("Current Station", DataType.NUMBER_OUT);
		addField("Number of Stations", stationsSpinner);
		tableDirectionBox = addChoice("Table Direction", Arrays.asList("Default", "Reverse"), Arrays.asList(0, 1));
		distPerRevOperand = addPicker("Pulses Per Table Rev", DataType.NUMBER_IN);
		indexSpeedOperand = addPicker("Index Speed", DataType.NUMBER_IN);
		rampRateOperand = addPicker("Ramp Rate", DataType.NUMBER_IN);
		dwellTimeOperand = addPicker("At Station Dwell Time", DataType.NUMBER_IN);
		jerkBox = addField("Use Jerk", new CheckBoxEditor());
		jerkOperand = addPicker("Jerk", DataType.NUMBER_IN);
		absDirectionBox = addChoice("Abs Move Direction", Arrays.asList("Shortest Path", "Always Move Forward",
				"Always Move Reverse"), Arrays.asList(0, 1, 2));
		absTargetOperand = addPicker("Absolute Station", DataType.NUMBER_IN);
		outputBox = addField("Enable Output", new CheckBoxEditor());
		nextRow();
		outputActionBox = addChoice("Output Action", Arrays.asList(actionNames), Arrays.asList(actionCodes));
		outputSelectBox = addField("Using Output", new ValueComboBox());
		pulseTimeOperand = addPicker("Output Pulse Time", DataType.NUMBER_IN);
		jerkBox.addActionListener(e -> updateEnabled());
		outputBox.addActionListener(e -> updateEnabled());
		outputActionBox.addActionListener(e -> updateEnabled());

		bind(Arrays.asList("InProgressBit", "CompleteBit", "MoveStatus", "CurrentStation", "NumberOfStations",
				"TableDirection", "DistPerRev", "IndexSpeed", "RampRate", "AtStationDwellTime", "EnableJerkOpt",
				"JerkRate", "AbsMoveDirection", "AbsmoveTarget", "EnableUseOutputOpt", "OutputType", "OutputSelect",
				"OutputPulseTime"),
				Arrays.asList(inProgressOperand, completeOperand, statusOperand, currentStationOperand, stationsSpinner,
						tableDirectionBox, distPerRevOperand, indexSpeedOperand, rampRateOperand, dwellTimeOperand,
						jerkBox, jerkOperand, absDirectionBox, absTargetOperand, outputBox, outputActionBox,
						outputSelectBox, pulseTimeOperand));
		updateEnabled();
	}

	@Override
	protected void onChannelChanged()
	{
		populateOutputChoices(getMotionReference(), combos(outputSelectBox), true);
	}

	private void updateEnabled()
	{
		jerkOperand.setEnabled(jerkBox.isSelected());
		outputActionBox.setEnabled(outputBox.isSelected());
		outputSelectBox.setEnabled(outputBox.isSelected());
		pulseTimeOperand.setEnabled(outputBox.isSelected() && MoveInstructionEditor.isPulse(outputActionBox));
	}

	@Override
	public Collection<TagItem> getTagComponents()
	{
		return Arrays.asList(inProgressOperand, completeOperand, statusOperand, currentStationOperand, distPerRevOperand,
				indexSpeedOperand, rampRateOperand, dwellTimeOperand, jerkOperand, absTargetOperand, pulseTimeOperand);
	}

	/**
	 * The table and speed operands, and the jerk and pulse time while their options use them.
	 */
	@Override
	protected Collection<TagItem> getAllBindables()
	{
		List<TagItem> required = new ArrayList<TagItem>(Arrays.asList(distPerRevOperand, indexSpeedOperand, rampRateOperand));
		for (TagNamePicker picker : Arrays.asList(jerkOperand, pulseTimeOperand))
			if (picker.isEnabled())
				required.add(picker);
		return required;
	}

	@Override
	protected boolean verify()
	{
		if (((Number) stationsSpinner.getValue()).intValue() < 1)
		{
			Dialogs.showErrorIn(this, "The table needs at least one station.", "Error");
			return false;
		}
		return !outputBox.isSelected() || checkOutputSelected(outputSelectBox);
	}
}
