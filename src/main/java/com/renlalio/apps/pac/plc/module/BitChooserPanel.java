/*
 * Builds the drop-down chooser of a BitFieldComboBox. createList returns a BitChooserList, so each
 * row's check box can be disabled for a fixed bit. setupList applies the base setup first and then
 * the combo box's own setupList on the same list. createButtonPanel returns null, so the chooser
 * has no OK or Cancel row.
 */
package com.renlalio.apps.pac.plc.module;

import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.converter.ConverterContext;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

import com.renlalio.apps.pac.plc.module.EthernetIpMessageDataPanel.BitFieldComboBox;

/**
 * Chooser panel for the list of bits.
 */
@SuppressWarnings("rawtypes")
class BitChooserPanel extends CheckBoxListChooserPanel {
	/**
	 * Back-reference that BitChooserList uses to ask which rows are editable.
	 */
	final BitFieldComboBox comboBox;

	/**
	 * Create new bit chooser panel.
	 * @param comboBox combo box using this chooser panel
	 * @param model combo box model to use
	 * @param itemType type of each display row
	 * @param converterContext provider to convert objects
	 * @param okAction action executed on "OK" button click
	 * @param cancelAction action on "Cancel" button click
	 */
	BitChooserPanel(BitFieldComboBox comboBox, ComboBoxModel model, Class itemType,
		ConverterContext converterContext, Action okAction, Action cancelAction) {
		super(model, itemType, converterContext, okAction, cancelAction);
		this.comboBox = comboBox;
	}

	/**
	 * Create the check box list whose entries are enabled per bit.
	 */
	protected JList createList(ComboBoxModel model) {
		// The superclass list model field is filled from the combo model before the list is built
		// on it.
		_listModel = createListModel(convertComboBoxModelToVector(model));

		return new BitChooserList(this, _listModel);
	}

	/** {@inheritDoc} */
	@Override
	protected void setupList(JList list) {
		super.setupList(list);
		comboBox.setupList(list);
	}

	/**
	 * No button panel is displayed.
	 */
	public Component createButtonPanel(int orientation/* ignored */) {
		// Returning null leaves the chooser without a button row.
		return null; // no buttons are displayed
	}
}
