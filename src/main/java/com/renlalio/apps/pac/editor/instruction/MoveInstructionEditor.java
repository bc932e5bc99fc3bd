/*
 * The parts that the simple move (SMOVE) and velocity move (VMOVE) editors share: the status
 * operands, the jerk and stop setup, the registration (input, edge, event count, delay, stored
 * position and output action) and the decelerate-to-stop option, each bound to the property of
 * the same name that both models hold. An option's operand is enabled, and required, only while
 * its option is checked.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.border.TitledBorder;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public abstract class MoveInstructionEditor extends HsChannelInstructionEditor
{
	protected final TagNamePicker inProgressOperand;
	protected final TagNamePicker completeOperand;
	protected final TagNamePicker statusOperand;
	protected CheckBoxEditor sCurveBox;
	protected TagNamePicker jerkOperand;
	protected ValueComboBox stopBox;
	protected CheckBoxEditor regSetupBox;
	protected ValueComboBox regInputBox;
	protected ValueComboBox inputEdgeBox;
	protected TagNamePicker eventCountOperand;
	protected CheckBoxEditor regDelayBox;
	protected TagNamePicker delayOperand;
	protected CheckBoxEditor captureBox;
	protected TagNamePicker capturePositionOperand;
	protected CheckBoxEditor outputBox;
	protected ValueComboBox outputActionBox;
	protected ValueComboBox outputBoxPoint;
	protected TagNamePicker pulseTimeOperand;
	protected CheckBoxEditor decelToStopBox;
	protected TagNamePicker decelToStopOperand;

	public MoveInstructionEditor(GridProvider grid, AdcInstruction instruction)
	{
		super(grid, instruction, ProjectContext.getAfContext().getAllHSOChannelNames(), "No HS Channels Configured", true);
		inProgressOperand = addPicker("In Progress", DataType.BOOLEAN_OUT);
		completeOperand = addPicker("Complete", DataType.BOOLEAN_OUT);
		statusOperand = addPicker("Instruction Status", DataType.NUMBER_OUT);
		nextRow();
	}

	/**
	 * Places the jerk and stop setup, then the registration and decelerate-to-stop sections.
	 */
	protected void addCommonSetup()
	{
		sCurveBox = addField("Use Jerk", new CheckBoxEditor());
		jerkOperand = addPicker("Jerk", DataType.NUMBER_IN);
		stopBox = addChoice("Stop Setup", Arrays.asList("Immediate Stop", "Stop at Maximum Decel Rate"), Arrays.asList(0, 1));
		decelToStopBox = addField("Decel To Stop", new CheckBoxEditor());
		decelToStopOperand = addPicker("Decel To Stop Rate", DataType.NUMBER_IN);
		nextRow();
		regSetupBox = addField("Enable Registration", new CheckBoxEditor());
		nextRow();
		regInputBox = addField("Registration Input", new ValueComboBox());
		inputEdgeBox = addChoice("Input Edge", Arrays.asList(edgeNames), Arrays.asList(edgeCodes));
		eventCountOperand = addPicker("Event Count", DataType.NUMBER_OUT);
		regDelayBox = addField("Enable Delay Registration", new CheckBoxEditor());
		delayOperand = addPicker("Delay Registration Action by", DataType.NUMBER_IN);
		captureBox = addField("Enable Store Position", new CheckBoxEditor());
		capturePositionOperand = addPicker("Store Position", DataType.NUMBER_OUT);
		outputBox = addField("Enable Output Action", new CheckBoxEditor());
		outputActionBox = addChoice("Output Action", Arrays.asList(actionNames), Arrays.asList(actionCodes));
		outputBoxPoint = addField("Using Output", new ValueComboBox());
		pulseTimeOperand = addPicker("Output Pulse Time", DataType.NUMBER_IN);
		for (CheckBoxEditor box : Arrays.asList(sCurveBox, decelToStopBox, regSetupBox, regDelayBox, captureBox, outputBox))
			box.addActionListener(e -> updateEnabled());
		outputActionBox.addActionListener(e -> updateEnabled());
	}

	protected List<String> commonNames()
	{
		return Arrays.asList("InProgressBit", "CompleteBit", "MoveStatus", "SCurveOpt", "JerkRate", "StopOpt",
				"DecelToStopOpt", "DecelToStop", "EnableRegSetupOpt", "RegInput", "InputEdge", "EventCount",
				"EnableRegDelay", "DelayRegAction", "CaptureStoreCurrPosOpt", "CapturePosition", "TurnOnOutputOpt",
				"OutputType", "TurnOnOutput", "OutputPulseTime");
	}

	protected List<EditorField> commonFields()
	{
		return Arrays.asList(inProgressOperand, completeOperand, statusOperand, sCurveBox, jerkOperand, stopBox,
				decelToStopBox, decelToStopOperand, regSetupBox, regInputBox, inputEdgeBox, eventCountOperand,
				regDelayBox, delayOperand, captureBox, capturePositionOperand, outputBox, outputActionBox, outputBoxPoint,
				pulseTimeOperand);
	}

	@Override
	protected void bind(List<String> names, List<? extends EditorField> fields)
	{
		super.bind(names, fields);
		updateEnabled();
	}

	@Override
	protected void onChannelChanged()
	{
		populateInputChoices(getMotionReference(), combos(regInputBox), false);
		populateOutputChoices(getMotionReference(), combos(outputBoxPoint), true);
	}

	/**
	 * Enables each option's fields while its option (and the registration, for its parts) is on.
	 */
	protected void updateEnabled()
	{
		boolean reg = regSetupBox.isSelected();
		boolean output = reg && outputBox.isSelected();
		jerkOperand.setEnabled(sCurveBox.isSelected());
		decelToStopOperand.setEnabled(decelToStopBox.isSelected());
		for (Component c : Arrays.asList(regInputBox, inputEdgeBox, eventCountOperand, regDelayBox, captureBox, outputBox))
			c.setEnabled(reg);
		delayOperand.setEnabled(reg && regDelayBox.isSelected());
		capturePositionOperand.setEnabled(reg && captureBox.isSelected());
		outputActionBox.setEnabled(output);
		outputBoxPoint.setEnabled(output);
		pulseTimeOperand.setEnabled(output && isPulse(outputActionBox));
	}

	protected static boolean isPulse(ValueComboBox actionBox)
	{
		Object action = actionBox.getValue();
		return Integer.valueOf(2).equals(action) || Integer.valueOf(3).equals(action);
	}

	@Override
	public Collection<TagItem> getTagComponents()
	{
		return Arrays.asList(inProgressOperand, completeOperand, statusOperand, jerkOperand, decelToStopOperand,
				eventCountOperand, delayOperand, capturePositionOperand, pulseTimeOperand);
	}

	/**
	 * The enabled operands of the options, on top of what the subclass requires.
	 */
	@Override
	protected Collection<TagItem> getAllBindables()
	{
		List<TagItem> required = new ArrayList<TagItem>();
		for (TagNamePicker picker : Arrays.asList(jerkOperand, decelToStopOperand, delayOperand, capturePositionOperand, pulseTimeOperand))
			if (picker.isEnabled())
				required.add(picker);
		return required;
	}

	@Override
	protected boolean verify()
	{
		return !(regSetupBox.isSelected() && !isInputSelectedValid(regInputBox))
				&& !(regSetupBox.isSelected() && outputBox.isSelected() && !checkOutputSelected(outputBoxPoint));
	}
}
