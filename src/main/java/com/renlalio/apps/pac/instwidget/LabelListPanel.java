/*
 * Keeps a growing stack of FieldRow rows, one per label, laid out either down one column or across
 * one row. Titles grow the row count through ensureRows, while values and operands only fill rows
 * that already exist. Every change of row count or orientation rebuilds the grid constraints in
 * relayout.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class LabelListPanel extends GridPanel {

	/**
	 * Passed to each row's setKeepVisible; false lets a row hide itself when its value is empty.
	 */
	private boolean compactMode = false;
	private boolean inColumns = false;

	public LabelListPanel() {
		setLayout(new GridBagLayout());
	}

	public void setInColumns(boolean newValue) {
		if (inColumns != newValue) {
			inColumns = newValue;
			relayout();
		}
	}

	public void setLabels(String[] labels) {
		ensureRows(labels.length);

		// Rows that failed to construct leave fewer components than labels, so the count is
		// capped. Rows beyond labels.length keep their earlier titles.
		int numLabels = Math.min(getComponentCount(), labels.length);
		for (int i = 0; i < numLabels; i++) {
			FieldRow label = (FieldRow) getComponent(i);
			label.setTitle(labels[i]);
		}
	}

	public void setExtraLabels(String[] labels) {
		ensureRows(labels.length);

		int numLabels = Math.min(getComponentCount(), labels.length);
		for (int i = 0; i < numLabels; i++) {
			FieldRow label = (FieldRow) getComponent(i);
			label.setSecondTitle(labels[i]);
		}
	}

	private void ensureRows(int count) {
		Class<? extends FieldRow> rowClass = getRowClass();
		// This is zero or negative when enough rows exist, so rows are only ever added, never
		// removed.
		int numLabelsToAdd = count - getComponentCount();
		for (int i = 0; i < numLabelsToAdd; i++) {
			try {
				FieldRow label = (FieldRow) rowClass.newInstance();
				label.setKeepVisible(compactMode);
				add(label);
			} catch (Exception ex) {
				// rows that cannot be created are skipped
			}
		}

		relayout();
	}

	private void relayout() {
		GridBagLayout layout = (GridBagLayout) getLayout();
		int column = 0;
		int row = 0;
		int inset = 0;
		for (Component component : getComponents()) {
			// addLayoutComponent replaces the constraints of a component already in the panel
			// without re-adding it. In columns, three rows land at columns 0, 1 and 2 with left
			// insets 0, 10 and 10; in rows they land at rows 0, 1 and 2 with no inset.
			layout.addLayoutComponent(component, new GridBagConstraints(column, row, 1, 1, 0.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, inset, 0, 0), 0, 0));

			if (inColumns) {
				column++;
				inset = 10;
			} else {
				row++;
			}
		}
	}

	public void setCompactMode(boolean newValue) {
		// Existing rows only receive the flag; their visibility changes at their next value
		// update.
		compactMode = newValue;
		for (Component component : getComponents()) {
			FieldRow label = (FieldRow) component;
			label.setKeepVisible(compactMode);
		}
	}

	public void setValues(String... values) {
		int numValues = Math.min(getComponentCount(), values.length);
		for (int i = 0; i < numValues; i++) {
			FieldRow label = (FieldRow) getComponent(i);
			label.setValueText(values[i]);
		}
	}

	public void setOperandValues(InstructionWidget host, boolean ignoreOperand, AdcDataOperand... values) {
		int numValues = Math.min(getComponentCount(), values.length);
		for (int i = 0; i < numValues; i++) {
			FieldRow label = (FieldRow) getComponent(i);
			label.updateFromOperand(values[i], host, ignoreOperand);
		}
	}

	/**
	 * Subclasses override this to supply another row type, which needs a no-argument constructor
	 * or ensureRows skips it.
	 */
	Class<? extends FieldRow> getRowClass() {
		return FieldRow.class;
	}
}
