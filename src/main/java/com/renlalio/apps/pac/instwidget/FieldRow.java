/*
 * Lays out one labelled value: a title in column 0 with an optional second title or vertical glue
 * under it, and a value label in column 1 spanning both rows. setSecondRow can move the value to a
 * third row beneath them. The value setters also set the row's own visibility: the row stays shown
 * while keepVisible is true and otherwise only while its value is non-empty.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;

public class FieldRow extends GridPanel {

	private int anchor = GridBagConstraints.WEST;
	private LinParamsButton titleLabel;
	private LinParamsButton secondTitleLabel;
	private OperandLabel valueLabel;
	private boolean secondRowFlag = false;
	private boolean keepVisible = true;

	public FieldRow() {
		this(GridBagConstraints.WEST);
	}

	public FieldRow(int anchor) {
		setLayout(new GridBagLayout());
		GridBagLayout layout = (GridBagLayout) getLayout();
		// Column 1 takes all spare width, and the three rows share spare height equally.
		layout.columnWeights = new double[] { 0.0, 1.0 };
		layout.rowWeights = new double[] { 1.0, 1.0, 1.0 };

		titleLabel = new LinParamsButton("T1");
		this.anchor = anchor;
		add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, anchor, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));

		secondTitleLabel = new LinParamsButton("T2");
		secondTitleLabel.setVisible(false);
		add(Box.createVerticalGlue(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		valueLabel = new OperandLabel("C");
		add(valueLabel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
		// A null or empty title hides the title button, and GridBagLayout then gives it no space.
		titleLabel.setVisible(title != null && !title.isEmpty());
	}

	public void setSecondTitle(String title) {
		secondTitleLabel.setText(title);
		boolean secondTitlePresent = title != null && !title.isEmpty();
		secondTitleLabel.setVisible(secondTitlePresent);
		if (secondTitlePresent) {
			// Adding a component that already has a parent moves it, so repeated calls reposition
			// the same second-title button at (0,1).
			add(secondTitleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		} else {
			add(Box.createVerticalGlue(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	public void setIntValue(int value) {
		// Unlike the other value setters, this one leaves the row's visibility unchanged.
		valueLabel.setText(String.valueOf(value));
	}

	public void setSecondRow(boolean secondRow) {
		secondRowFlag = secondRow;
		if (secondRowFlag) {
			// Second-row mode puts the value under the titles at row 2 with a 10-pixel indent;
			// otherwise it goes back beside the titles, spanning rows 0 and 1.
			add(valueLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		} else {
			add(valueLabel, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		}
	}

	public void setKeepVisible(boolean keepVisible) {
		this.keepVisible = keepVisible;
	}

	public void setValueText(String value) {
		valueLabel.setText(value);
		setVisible(keepVisible || (value != null && !value.isEmpty()));
	}

	public void setIntegerValue(Integer value) {
		// Null shows an empty string and hides the row when keepVisible is false; any number, zero
		// included, keeps the row shown.
		valueLabel.setText((value == null) ? "" : String.valueOf(value));
		setVisible(keepVisible || value != null);
	}

	public void updateFromOperand(AdcDataOperand operand, InstructionWidget host, boolean ignoreOperand) {
		// Visibility follows whether OperandLabel produced non-empty text.
		boolean result = valueLabel.updateFromOperand(operand, host);
		setVisible(keepVisible || result);
	}
}
