/*
 * Shows one write-high-speed-outputs instruction as a module name row above a three-column table.
 * updateFromInstruction takes the module name from the normal or the UDI definition, chosen by
 * isInUdiDef. It then flattens the instruction's nested output map into two parallel lists and
 * loads them into the table. clearOutputs blanks only the operand values between refreshes.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_WHSO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdcInst_WHSO_Widget extends InstructionWidget {

	private AttributeTable outputTable;
	private FieldRow moduleNameField;
	/**
	 * Set again on every refresh; true means the module name came from getUdiModuleName.
	 */
	private boolean udiMode = false;

	public AdcInst_WHSO_Widget() {
		super("WRITE HS OUTPUTS");
		buildUi();
	}

	@Override
	protected String[] getEnableLabels() {
		return new String[] { "Enable" };
	}

	@Override
	protected boolean[] getEnabledFlags() {
		return new boolean[] { true };
	}

	@Override
	protected void updateFromInstruction(boolean ignoreOperands) {
		AdcInst_WHSO instruction = (AdcInst_WHSO) this.instruction;

		udiMode = instruction.isInUdiDef();
		String moduleName;
		if (!udiMode) {
			moduleName = instruction.getModuleName();
		} else {
			moduleName = instruction.getUdiModuleName();
		}
		moduleNameField.setValueText(moduleName);

		// Each entry maps a starting index to an inner map of state-source operand to tag name.
		// Only the inner maps are read, so rows follow HashMap iteration order, not index order.
		HashMap outputList = instruction.getActiveOutputList();
		List<AdcDataOperand> stateSources = new ArrayList();
		List<String> tagStates = new ArrayList();
		outputList.forEach((startingIndex, activeOutput) -> {
			((HashMap) activeOutput).forEach((stateSource, tagName) -> {
				// The two lists grow in lockstep, so row i of the operand columns and row i of
				// column 2 come from the same inner entry; keys must be AdcDataOperand and values
				// String or the casts throw.
				stateSources.add((AdcDataOperand) stateSource);
				tagStates.add((String) tagName);
			});
		});
		// Old rows are cleared first so a shorter output list leaves no stale rows behind.
		outputTable.clear();
		outputTable.setOperandColumns(0, 1, stateSources, this, ignoreOperands);
		outputTable.setColumnValues(2, tagStates);
	}

	@Override
	public void clearOutputs() {
		outputTable.clearOperandValues();
	}

	private void buildUi() {
		setLayout(new GridBagLayout());

		moduleNameField = new FieldRow();
		moduleNameField.setTitle("Module Name");
		add(moduleNameField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		outputTable = new AttributeTable();
		outputTable.setColumnTitles(new String[] { "State Source", "Tag State", "Output Point" });
		add(outputTable, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
	}
}
