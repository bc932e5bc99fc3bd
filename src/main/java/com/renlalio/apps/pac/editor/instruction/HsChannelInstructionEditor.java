/*
 * Common frame of the high-speed I/O and motion instruction editors (PLS, PST, SMOVE, VMOVE, MSEQ,
 * RTCA). The user picks a channel or axis by name; the read-only module name and channel number
 * follow it, as SelectableInstruction resolves them. Subclasses add their fields row by row
 * through addField, which places label and field pairs in two columns, and bind hands the
 * channel keys (the Udi ones inside a UDI), the comment and the subclass's own keys and fields to
 * refreshValues. A choice of channel runs onChannelChanged, where subclasses refill the input and
 * output point lists of that channel.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;

import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

public abstract class HsChannelInstructionEditor extends SelectableInstruction
{
	protected final ValueComboBox channelNameBox = new ValueComboBox();
	protected final ValueTextField moduleNameField = new ValueTextField();
	protected final NumberField channelNbrField = new NumberField();
	protected final CommentPanel commentPanel = new CommentPanel();
	private final boolean hasChannelNbr;
	private int row = 1;
	private int column = 0;

	/**
	 * @param channelNames the channel or axis names offered, or null inside a UDI, where the
	 *            UDI's high-speed channels are offered
	 * @param noChannelText the single entry shown when there is no channel to choose
	 * @param hasChannelNbr whether the model holds the channel number
	 */
	public HsChannelInstructionEditor(GridProvider grid, AdcInstruction instruction, List<String> channelNames,
			String noChannelText, boolean hasChannelNbr)
	{
		super(grid, instruction);
		this.hasChannelNbr = hasChannelNbr;
		getContentPane().setLayout(new GridBagLayout());
		List<String> labels = new ArrayList<String>(isUdi ? getUdiDefinition().getAllHSChannels() : channelNames);
		if (labels.isEmpty())
			labels.add(noChannelText);
		channelNameBox.setName("cbChannelName");
		channelNameBox.setLabelsAsValues(labels);
		moduleNameField.setColumns(16);
		moduleNameField.setEditable(false);
		((LimitedDocument) moduleNameField.getDocument()).setValidateContent(false);
		channelNbrField.setColumns(4);
		channelNbrField.setEditable(false);
		channelNbrField.setFocusable(false);
		addField("Channel Name:", channelNameBox);
		addField("Module Name:", moduleNameField);
		addField("Channel:", channelNbrField);
		nextRow();
	}

	/**
	 * Places a label and its field in the next of the two columns.
	 */
	protected <T extends Component> T addField(String label, T field)
	{
		getContentPane().add(new JLabel(label), new GridBagConstraints(column, row, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, column == 0 ? 0 : 20, 5, 5), 0, 0));
		getContentPane().add(field, new GridBagConstraints(column + 1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		column += 2;
		if (column > 2)
			nextRow();
		return field;
	}

	/**
	 * Places a component across the whole width, below what is placed so far.
	 */
	protected void addWide(Component component)
	{
		nextRow();
		getContentPane().add(component, new GridBagConstraints(0, row++, 4, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
	}

	protected void nextRow()
	{
		if (column > 0)
			row++;
		column = 0;
	}

	/**
	 * A labelled tag field that takes tags of the given type.
	 */
	protected TagNamePicker addPicker(String label, DataType type)
	{
		return addField(label, picker(label, type));
	}

	protected TagNamePicker picker(String name, DataType type)
	{
		TagNamePicker picker = new TagNamePicker();
		picker.setDictionary(tagDictionary, new DataTypeMap(type));
		picker.setName(name);
		return picker;
	}

	protected ValueComboBox addChoice(String label, List<String> labels, List<Integer> values)
	{
		ValueComboBox box = new ValueComboBox();
		box.setLabelsAndValues(labels, values);
		return addField(label, box);
	}

	/**
	 * Loads the instruction: the channel keys, the comment and the given keys and fields, which
	 * pair by position. The channel's module and number are resolved before and after the load,
	 * as the stored channel may differ from the first one listed.
	 */
	protected void bind(List<String> names, List<? extends EditorField> fields)
	{
		addWide(commentPanel);
		commentPanel.setEditor(this);
		List<String> allNames = new ArrayList<String>(Arrays.asList(!isUdi ? "ModuleName" : "UdiModuleName",
				!isUdi ? "ChannelName" : "UdiChannelName", "Comment"));
		List<EditorField> allFields = new ArrayList<EditorField>(Arrays.asList(moduleNameField, channelNameBox, commentPanel));
		if (hasChannelNbr)
		{
			allNames.add(0, "ChannelNbr");
			allFields.add(0, channelNbrField);
		}
		allNames.addAll(names);
		allFields.addAll(fields);
		updateDeviceFields();
		onChannelChanged();
		refreshValues(allNames, allFields);
		updateDeviceFields();
		channelNameBox.addActionListener(e -> {
			updateDeviceFields();
			onChannelChanged();
			pack();
		});
		pack();
	}

	/**
	 * Hook run when the channel changes, and once before the instruction is loaded.
	 */
	protected void onChannelChanged()
	{
	}

	/**
	 * What the output and input point lists are looked up by: the module of a high-speed module,
	 * the axis of an AMC module.
	 */
	protected String getMotionReference()
	{
		String moduleName = moduleNameField.getText();
		return isUdi || DeviceRegistry.getInstance().getHsModule(moduleName) == null ? channelNameBox.getSelectedLabel() : moduleName;
	}

	protected static Vector<ValueComboBox> combos(ValueComboBox... boxes)
	{
		return new Vector<ValueComboBox>(Arrays.asList(boxes));
	}

	@Override
	protected Component getDeviceComponent()
	{
		return channelNameBox;
	}

	@Override
	protected Component getChannelComponent()
	{
		return channelNbrField;
	}

	@Override
	protected Component getNameComponent()
	{
		return moduleNameField;
	}
}
