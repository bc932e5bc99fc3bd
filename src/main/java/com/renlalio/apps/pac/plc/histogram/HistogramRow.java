/*
 * One channel row of a histogram panel: a colour swatch, the tag picker of the channel and, for
 * read-only channels, a field showing the channel's value at the chart crosshair. Picking another
 * tag marks the panel's configuration as changed and clears its chart.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.TagNamePicker;
import unnamed.ValueChangeListener;

public class HistogramRow extends JPanel {

	private final AbstractHistogramPanel owner;
	private final JLabel swatch = new JLabel();
	private final TagNamePicker tagPicker = new TagNamePicker();
	private final JTextField valueField = new JTextField(8);
	private Color color;

	/**
	 * @param owner    the panel whose configuration the row belongs to
	 * @param color    the channel colour
	 * @param readOnly true to show the channel's value beside the tag
	 */
	public HistogramRow(AbstractHistogramPanel owner, Color color, boolean readOnly) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 2));
		this.owner = owner;
		swatch.setOpaque(true);
		swatch.setPreferredSize(new Dimension(14, 14));
		swatch.setBorder(BorderFactory.createLineBorder(Color.black));
		setColor(color);
		add(swatch);
		add(tagPicker);
		valueField.setEditable(false);
		valueField.setVisible(readOnly);
		add(valueField);
		tagPicker.setValueChangeListener(new ValueChangeListener() {
			@Override
			public void valueChanged(EditorField ed, Object value) {
				HistogramRow.this.owner.markConfigChangedAndClear();
			}
		});
	}

	public TagNamePicker getTagPicker() {
		return tagPicker;
	}

	/** Restricts the picker to the project's tags of the given types. */
	public void setDataTypeMap(DataTypeMap typeMap) {
		tagPicker.setDictionary(ProjectContext.tagDictionary(), typeMap);
	}

	public void setRowEnabled(boolean enabled) {
		tagPicker.setEnabled(enabled);
		valueField.setEnabled(enabled);
	}

	/** The operand picked for the channel, or null when the row is empty. */
	public AdcDataOperand getDataOperand() {
		Object value = tagPicker.getValue();
		return value instanceof AdcDataOperand ? (AdcDataOperand) value : null;
	}

	public void setDataOperand(AdcDataOperand operand) {
		tagPicker.setNewValue(operand);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		swatch.setBackground(color);
	}

	/** Empties the row. */
	public void reset() {
		setDataOperand(null);
		clearValue();
	}

	/**
	 * Looks the name up in the picker's dictionary and shows the found tag in the row.
	 *
	 * @return the tag, or null when the name is unknown
	 */
	public AdcAbstractTag findTag(String tagName) {
		AdcDataOperand operand = tagPicker.getOperand(tagName);
		AdcAbstractTag tag = operand == null ? null : operand.getData();
		if (tag != null) {
			setDataOperand(operand);
		}
		return tag;
	}

	public void clearValue() {
		valueField.setText("");
	}

	/** Shows a value, as an integer when it has no fraction. */
	public void setValue(double value) {
		valueField.setText(value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value));
	}
}
