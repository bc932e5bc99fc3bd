/*
 * Shows a checksum configuration: a table of up to 16 offset, length and data-operand rows, byte
 * swap and checksum selectors, and a nested settings panel. The panel holds type, result offset,
 * byte order, range and preload, and is visible only while the checksum is on. loadChecksum
 * rewrites everything on each call, while clear blanks only the table's operand values.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;

public class ChecksumWidget extends GridPanel {

	private AttributeTable dataTable;
	private OptionSelector byteSwapSelector;
	private OptionSelector checksumSelector;
	private GridPanel checksumPanel;
	private FieldRow typeRow;
	private FieldRow resultOffsetRow;
	private ChoiceField byteOrderSelector;
	private OptionSelector rangeSelector;
	private OptionSelector preloadSelector;

	public ChecksumWidget() {
		setLayout(new GridBagLayout());

		dataTable = new AttributeTable();
		dataTable.setColumnTitles(new String[] { "Offset", "Length", "Data", "Value" });
		add(dataTable, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		byteSwapSelector = new OptionSelector();
		byteSwapSelector.setOptionLabels(new String[] { "Byte Swap", "No Byte Swap" });
		add(byteSwapSelector, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		checksumSelector = new OptionSelector();
		checksumSelector.setOptionLabels(new String[] { "Checksum", "No Checksum" });
		add(checksumSelector, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Stacks its children vertically so the checksum settings show or hide as one block.
		checksumPanel = new GridPanel();
		checksumPanel.setLayout(new BoxLayout(checksumPanel, BoxLayout.Y_AXIS));

		typeRow = new FieldRow();
		checksumPanel.add(typeRow);
		typeRow.setTitle("Type");

		resultOffsetRow = new FieldRow();
		checksumPanel.add(resultOffsetRow);
		resultOffsetRow.setTitle("Checksum Result offset");

		byteOrderSelector = new ChoiceField();
		byteOrderSelector.setTitle("Byte Order");
		byteOrderSelector.setChoices(new String[] { "High - Low", "Low - High" });
		checksumPanel.add(byteOrderSelector);

		rangeSelector = new OptionSelector();
		rangeSelector.setOptionLabels(new String[] { "Checksum Range  All Locations", "Checksum Range  Byte Ranges" });
		rangeSelector.setOptionKinds(new int[] { 0, 1 });
		checksumPanel.add(rangeSelector);

		preloadSelector = new OptionSelector();
		preloadSelector.setOptionLabels(new String[] { "Checksum Preload", "No Checksum Preload" });
		checksumPanel.add(preloadSelector);

		add(checksumPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
	}

	public void loadChecksum(List<Integer> offsetValues, List<Integer> lengthValues, List<AdcDataOperand> dataOperand,
			boolean disableByteSwap, boolean withChecksum, String type, int resultOffset, int byteOrder, int rangeOpt,
			String ranges, boolean noPreload, InstructionWidget host, boolean ignoreOperand) {
		dataTable.clear();

		List<Integer> trimmedOffsets = new ArrayList();
		List<Integer> trimmedLengths = new ArrayList();
		List<AdcDataOperand> trimmedOperands = new ArrayList();
		// lengthValues sets the row count; offsetValues and dataOperand need at least as many
		// entries, up to 16, or get throws.
		int n = lengthValues.size();
		for (int i = 0; i < n && i < 16; i++) {
			Integer lengthValue = lengthValues.get(i);
			AdcDataOperand operand = dataOperand.get(i);
			// Rows are dropped, not blanked, when the host has no operand or the length is null or
			// 0. With lengths [4, 0, null, 2] and operands at all four, only entries 0 and 3
			// survive, shown as table rows 0 and 1.
			if (host.hasOperand(operand) && lengthValue != null && lengthValue != 0) {
				trimmedOffsets.add(offsetValues.get(i));
				trimmedLengths.add(lengthValue);
				trimmedOperands.add(operand);
			}
		}
		dataTable.setColumnValues(0, trimmedOffsets);
		dataTable.setColumnValues(1, trimmedLengths);
		// Columns 2 and 3 both come from the trimmed operand list, so they stay aligned with the
		// offsets and lengths.
		dataTable.setOperandColumns(2, 3, trimmedOperands, host, ignoreOperand);

		byteSwapSelector.setChecked(Boolean.valueOf(disableByteSwap));
		checksumSelector.setChecked(Boolean.valueOf(withChecksum));
		// The nested settings below are still written while the panel is hidden.
		checksumPanel.setVisible(withChecksum);
		typeRow.setValueText(type);
		// resultOffset is boxed from an int, so it is never null and the row always shows a
		// number.
		resultOffsetRow.setIntegerValue(resultOffset);
		byteOrderSelector.setChoice(byteOrder);
		rangeSelector.setSelectedValue(Integer.valueOf(rangeOpt), ranges);
		preloadSelector.setChecked(Boolean.valueOf(noPreload));
	}

	public void clear() {
		// Offsets, lengths and selector states stay as they are.
		dataTable.clearOperandValues();
	}
}
