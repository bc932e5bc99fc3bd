/*
 * Edits a motion sequencer (MSEQ) on an AMC axis: its table of segments, each a command with its
 * two attributes and two parameters (the first Number of Segments rows run), the status operands
 * and current segment, the sequence input and output arrays, the ramp rate and jerk, the stop
 * setup, the trigger input that may start the table and the segment a reset returns to.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.NumberSpinner;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_MSEQ_Editor extends HsTableInstructionEditor
{
	private final TagNamePicker inProgressOperand;
	private final TagNamePicker completeOperand;
	private final TagNamePicker statusOperand;
	private final TagNamePicker currentSegmentOperand;
	private final TagNamePicker seqInputOperand;
	private final TagNamePicker seqOutputOperand;
	private final TagNamePicker rampRateOperand;
	private final TagNamePicker jerkOperand;
	private final ValueComboBox stopBox;
	private final CheckBoxEditor triggerBox;
	private final ValueComboBox triggerInputBox;
	private final ValueComboBox triggerEdgeBox;
	private final NumberSpinner resetSegmentSpinner = new NumberSpinner(1, AdcInst_MSEQ.MAX_SEQ_SEGS);

	public AdcInst_MSEQ_Editor(GridProvider grid, AdcInstruction instruction)
	{
		super(grid, instruction, ProjectContext.getAxisContext().getAxisNames(), "No AMC Axes Configured", true,
				AdcInst_MSEQ.MAX_SEQ_SEGS, "Number of Segments", "Command", "Attribute 1", "Attribute 2", "Parameter 1",
				"Parameter 2");
		inProgressOperand = addPicker("In Progress", DataType.BOOLEAN_OUT);
		completeOperand = addPicker("Complete", DataType.BOOLEAN_OUT);
		statusOperand = addPicker("Instruction Status", DataType.NUMBER_OUT);
		currentSegmentOperand = addPicker("Current Segment", DataType.NUMBER_OUT);
		seqInputOperand = addPicker("Sequence Input", DataType.BOOLEAN_1D);
		seqOutputOperand = addPicker("Sequence Output", DataType.BOOLEAN_1D);
		rampRateOperand = addPicker("Ramp Rate", DataType.NUMBER_IN);
		jerkOperand = addPicker("Jerk", DataType.NUMBER_IN);
		stopBox = addChoice("Stop Setup", Arrays.asList("Immediate Stop", "Stop at Maximum Decel Rate"), Arrays.asList(0, 1));
		addField("Reset Table To Segment", resetSegmentSpinner);
		triggerBox = addField("Enable Trigger Start", new CheckBoxEditor());
		nextRow();
		Map<Integer, String> triggers = ((AdcInst_MSEQ) instruction).getTriggerDesc();
		triggerInputBox = addChoice("Trigger Input", new ArrayList<String>(triggers.values()), new ArrayList<Integer>(triggers.keySet()));
		triggerEdgeBox = addChoice("Trigger Edge", Arrays.asList("Rising", "Falling"), Arrays.asList(0, 1));
		triggerBox.addActionListener(e -> updateRows());

		bind(Arrays.asList("NumberSegments", "SeqTable", "InProgressBit", "CompleteBit", "MoveStatus", "CurrentSegment",
				"SeqInputArray", "SeqOutputArray", "RampRate", "Jerk", "StopOpt", "ResetTableToSegmentId",
				"EnableTriggerStartOpt", "TriggerInput", "TriggerEdge"),
				Arrays.asList(countSpinner, new RowsField(), inProgressOperand, completeOperand, statusOperand,
						currentSegmentOperand, seqInputOperand, seqOutputOperand, rampRateOperand, jerkOperand, stopBox,
						resetSegmentSpinner, triggerBox, triggerInputBox, triggerEdgeBox));
	}

	@Override
	protected Component[] createRow(int index)
	{
		List<?>[] commands = ((AdcInst_MSEQ) instruction).getCommandData().toArray(new List<?>[0]);
		ValueComboBox command = new ValueComboBox(commands[0], commands[1]);
		Component[] row = { command, attributeBox(), attributeBox(),
				picker("Parameter 1 of " + (index + 1), DataType.NUMBER_IN), picker("Parameter 2 of " + (index + 1), DataType.NUMBER_IN) };
		command.addActionListener(e -> fillAttributes(row));
		fillAttributes(row);
		return row;
	}

	private static ValueComboBox attributeBox()
	{
		ValueComboBox box = new ValueComboBox();
		box.setPrototypeValue("Use Velocity Sign");
		return box;
	}

	/**
	 * Offers the attributes of the row's command, when the command is another than they were
	 * offered for; an attribute the command does not have is off.
	 */
	private void fillAttributes(Component[] row)
	{
		Object command = ((ValueComboBox) row[0]).getValue();
		if (command.equals(((ValueComboBox) row[1]).getClientProperty(AdcInst_MSEQ.class)))
			return;
		((ValueComboBox) row[1]).putClientProperty(AdcInst_MSEQ.class, command);
		Vector<Vector<Object>> attributes = ((AdcInst_MSEQ) instruction).getAttributeData(command instanceof Integer ? (Integer) command : 0);
		for (int a = 0; a < 2; a++)
		{
			ValueComboBox box = (ValueComboBox) row[a + 1];
			List<?> labels = (List<?>) attributes.get(a).get(0);
			box.setLabelsAndValues(labels, (List<?>) attributes.get(a).get(1));
		}
		enableAttributes(row);
	}

	private static void enableAttributes(Component[] row)
	{
		for (int a = 1; a < 3; a++)
		{
			ValueComboBox box = (ValueComboBox) row[a];
			box.setEnabled(row[0].isEnabled() && !(box.getItemCount() == 1 && "".equals(box.getSelectedLabel())));
		}
	}

	@Override
	protected void updateRows()
	{
		super.updateRows();
		for (Component[] row : rows)
			enableAttributes(row);
		if (triggerBox != null)
		{
			triggerInputBox.setEnabled(triggerBox.isSelected());
			triggerEdgeBox.setEnabled(triggerBox.isSelected());
		}
	}

	@Override
	protected void loadRows(Object value)
	{
		@SuppressWarnings("unchecked")
		Vector<Vector<Object>> table = value != null ? (Vector<Vector<Object>>) value : new Vector<Vector<Object>>();
		for (int r = 0; r < rows.size() && r < table.size(); r++)
		{
			Vector<Object> entry = table.get(r);
			Component[] row = rows.get(r);
			((ValueComboBox) row[0]).setNewValue(entry.get(1));
			((ValueComboBox) row[1]).setNewValue(entry.get(2));
			((ValueComboBox) row[2]).setNewValue(entry.get(3));
			((TagNamePicker) row[3]).setNewValue(entry.get(4));
			((TagNamePicker) row[4]).setNewValue(entry.get(5));
		}
	}

	/**
	 * Every row, so that rows past the segment count keep what they hold.
	 */
	@Override
	protected Object readRows()
	{
		Vector<Vector<Object>> table = new Vector<Vector<Object>>();
		for (int r = 0; r < rows.size(); r++)
		{
			Component[] row = rows.get(r);
			table.add(new Vector<Object>(Arrays.asList(r + 1, ((ValueComboBox) row[0]).getValue(),
					((ValueComboBox) row[1]).getValue(), ((ValueComboBox) row[2]).getValue(),
					((TagNamePicker) row[3]).getValue(), ((TagNamePicker) row[4]).getValue())));
		}
		return table;
	}

	@Override
	public Collection<TagItem> getTagComponents()
	{
		List<TagItem> items = new ArrayList<TagItem>(Arrays.asList(inProgressOperand, completeOperand, statusOperand,
				currentSegmentOperand, seqInputOperand, seqOutputOperand, rampRateOperand, jerkOperand));
		items.addAll(super.getTagComponents());
		return items;
	}

	/**
	 * The ramp rate; the parameters of the segments are optional, as not every command has them.
	 */
	@Override
	protected Collection<TagItem> getAllBindables()
	{
		return Arrays.asList(rampRateOperand);
	}
}
