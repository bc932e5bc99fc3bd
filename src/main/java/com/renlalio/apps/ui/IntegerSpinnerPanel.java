/*
 * Provides an integer entry field paired with a vertical scroll bar, both held to the range
 * minimum..maximum. Typing, the Enter key and scroll-bar movement all lead into applyValue.
 * applyValue clamps the value, optionally syncs the text and the bar, and fires a "value" property
 * change. The bar runs inverted, storing minimum + maximum - value, so its top end maps to the
 * largest value.
 */
package com.renlalio.apps.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class IntegerSpinnerPanel extends JPanel implements ActionListener,
		AdjustmentListener, CaretListener {
	protected JTextField textField;
	protected JScrollBar scrollBar;

	private int minimum = 0;
	private int maximum = 100;
	private int value = 0;
	private Color textColor = Color.black;

	public IntegerSpinnerPanel() {
		setLayout(new BorderLayout());

		textField = new JTextField(Integer.toString(value));
		textField.addCaretListener(this);
		textField.addActionListener(this);
		textField.setHorizontalAlignment(JTextField.RIGHT);
		add(textField, BorderLayout.CENTER);

		scrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 100);
		scrollBar.setPreferredSize(new Dimension(scrollBar.getPreferredSize().width, textField.getPreferredSize().height));
		scrollBar.setMinimum(minimum);
		scrollBar.setMaximum(maximum);
		// For example, with a range of 0..100 and a value of 30, the bar sits at 70.
		scrollBar.setValue(minimum + maximum - value);
		// A zero visible amount lets the bar reach its maximum, since a scroll bar's value stops
		// at maximum minus extent.
		scrollBar.setVisibleAmount(0);
		scrollBar.addAdjustmentListener(this);
		add(scrollBar, BorderLayout.EAST);
	}

	protected void applyValue(int newValue, boolean updateText, boolean updateScrollBar) {
		int temp = value;
		if (newValue < minimum) {
			value = minimum;
		} else if (newValue > maximum) {
			value = maximum;
		} else {
			value = newValue;
		}
		if (updateText) {
			textField.setText(Integer.toString(value));
			textField.setForeground(textColor);
		}
		if (updateScrollBar) {
			scrollBar.setValue(minimum + maximum - value);
		}

		// Listeners hear only real changes, because firePropertyChange skips equal old and new
		// values.
		firePropertyChange("value", temp, value);
	}

	public void setValue(int newValue) {
		applyValue(newValue, true, true);
	}

	/**
	 * Changing a bound does not re-clamp the stored value.
	 */
	public void setMinimum(int minimum) {
		this.minimum = minimum;
		scrollBar.setMinimum(minimum);
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
		scrollBar.setMaximum(maximum);

		// A throwaway field holding the maximum's digits measures a width wide enough for any
		// value up to that maximum.
		JTextField rulerTextField = new JTextField(Integer.toString(maximum));
		Dimension size = new Dimension(rulerTextField.getPreferredSize().width,
				textField.getPreferredSize().height);
		textField.setPreferredSize(size);
	}

	/**
	 * The null check matters because JPanel's constructor can call these overridden setters before
	 * textField is assigned.
	 */
	public void setFont(Font f) {
		if (textField != null) {
			textField.setFont(f);
		}
	}

	public void setForeground(Color color) {
		textColor = color;
		if (textField != null) {
			textField.setForeground(color);
		}
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		boolean error = false;
		try {
			// The text is parsed on every caret move, so the colour tracks the text as it is
			// typed. A valid value updates only the stored value and leaves the text and the bar
			// alone.
			int newValue = Integer.valueOf(textField.getText()).intValue();
			if ((newValue < minimum) || (newValue > maximum)) {
				error = true;
			} else {
				textField.setForeground(textColor);
				applyValue(newValue, false, false);
			}
		} catch (Exception ex) {
			// Other exceptions are ignored and leave the colour as it was.
			if (ex instanceof NumberFormatException) {
				error = true;
			}
		}
		if (error) {
			textField.setForeground(Color.red);
		}
		textField.repaint();
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent evt) {
		applyValue(minimum + maximum - evt.getValue(), true, false);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Enter commits only when the last caret check did not mark the text red; the commit also
		// moves the scroll bar.
		if (!textField.getForeground().equals(Color.red)) {
			setValue(Integer.valueOf(textField.getText()).intValue());
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textField.setEnabled(enabled);
		scrollBar.setEnabled(enabled);
	}
}
