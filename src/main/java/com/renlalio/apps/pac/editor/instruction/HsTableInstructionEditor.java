/*
 * Frame of the high-speed editors whose instruction holds a list of rows (the PLS segments, the
 * PST presets, the MSEQ segments): a count spinner and a scrolling table of row fields, of which
 * the first count rows are enabled and required. The list is bound as one field, loaded into the
 * rows and read back from the enabled ones by the subclass.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.EditorField;
import unnamed.NumberSpinner;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueChangeListener;
import unnamed.ValueComboBox;

public abstract class HsTableInstructionEditor extends HsChannelInstructionEditor
{
	/**
	 * The most rows the high-speed input editors offer.
	 */
	protected static final int MAX_ROWS = 16;

	protected final NumberSpinner countSpinner;
	protected final List<Component[]> rows = new ArrayList<Component[]>();

	/**
	 * A table of MAX_ROWS rows on a high-speed input channel.
	 */
	public HsTableInstructionEditor(GridProvider grid, AdcInstruction instruction, String countLabel, String... columns)
	{
		this(grid, instruction, ProjectContext.getAfContext().getHsiChannelNames(), "No HS Input Channels Configured", false,
				MAX_ROWS, countLabel, columns);
	}

	public HsTableInstructionEditor(GridProvider grid, AdcInstruction instruction, List<String> channelNames,
			String noChannelText, boolean hasChannelNbr, int maxRows, String countLabel, String... columns)
	{
		super(grid, instruction, channelNames, noChannelText, hasChannelNbr);
		countSpinner = addField(countLabel, new NumberSpinner(1, maxRows));
		JPanel table = new JPanel(new GridBagLayout());
		for (int c = 0; c < columns.length; c++)
			table.add(new JLabel(columns[c]), cell(c + 1, 0));
		for (int r = 0; r < maxRows; r++)
		{
			Component[] row = createRow(r);
			table.add(new JLabel(String.valueOf(r + 1)), cell(0, r + 1));
			for (int c = 0; c < row.length; c++)
				table.add(row[c], cell(c + 1, r + 1));
			rows.add(row);
		}
		JScrollPane scroll = new JScrollPane(table);
		Dimension size = table.getPreferredSize();
		scroll.setPreferredSize(new Dimension(size.width + 20, Math.min(size.height + 5, 300)));
		addWide(scroll);
		countSpinner.addChangeListener(e -> updateRows());
	}

	private static GridBagConstraints cell(int x, int y)
	{
		return new GridBagConstraints(x, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 2, 5), 0, 0);
	}

	/**
	 * The fields of row index, in the order of the column labels.
	 */
	protected abstract Component[] createRow(int index);

	/**
	 * Loads the list into the rows and sets the count.
	 */
	protected abstract void loadRows(Object value);

	/**
	 * The list built from the first count rows.
	 */
	protected abstract Object readRows();

	protected int getCount()
	{
		return ((Number) countSpinner.getValue()).intValue();
	}

	/**
	 * Enables the first count rows; subclasses narrow it for fields that depend on a choice.
	 */
	protected void updateRows()
	{
		for (int r = 0; r < rows.size(); r++)
			for (Component c : rows.get(r))
				c.setEnabled(r < getCount());
	}

	@Override
	protected void onChannelChanged()
	{
		List<ValueComboBox> outputs = new ArrayList<ValueComboBox>();
		for (Component[] row : rows)
			for (Component c : row)
				if (c instanceof ValueComboBox && "output".equals(c.getName()))
					outputs.add((ValueComboBox) c);
		populateOutputChoices(getMotionReference(), combos(outputs.toArray(new ValueComboBox[0])), true);
	}

	@Override
	public Collection<TagItem> getTagComponents()
	{
		List<TagItem> items = new ArrayList<TagItem>();
		for (Component[] row : rows)
			for (Component c : row)
				if (c instanceof TagNamePicker)
					items.add((TagNamePicker) c);
		return items;
	}

	@Override
	protected Collection<TagItem> getAllBindables()
	{
		List<TagItem> items = new ArrayList<TagItem>();
		for (TagItem item : getTagComponents())
			if (((Component) item).isEnabled())
				items.add(item);
		return items;
	}

	/**
	 * The list as one field: a change of the count or of any row field is a change of the list.
	 */
	protected class RowsField implements EditorField
	{
		private Object loaded;

		public Object getValue()
		{
			return readRows();
		}

		public Object getOldValue()
		{
			return loaded;
		}

		public void setNewValue(Object value)
		{
			loaded = value;
			loadRows(value);
			countSpinner.setNewValue(countSpinner.getValue());
			for (Component[] row : rows)
				for (Component c : row)
					((EditorField) c).setNewValue(((EditorField) c).getValue());
			updateRows();
		}

		public void updateValue(Object value)
		{
		}

		public boolean isValueChanged()
		{
			return countSpinner.isValueChanged() || rows.stream().flatMap(Arrays::stream)
					.anyMatch(c -> ((EditorField) c).isValueChanged());
		}

		public void setValueChangeListener(ValueChangeListener listener)
		{
		}

		public void addActionListener(ActionListener listener)
		{
		}

		public void adjust()
		{
		}
	}
}
