/*
 * Check box list shown inside BitChooserPanel; it asks the owning bit combo box, through the
 * chooser panel, whether each row may be toggled, so rows for fixed bits cannot be checked.
 */
package com.renlalio.apps.pac.plc.module;

import com.jidesoft.combobox.CheckBoxListChooserPanel;

import javax.swing.ListModel;

/**
 * Check box list for the list of bits.
 */
@SuppressWarnings("rawtypes")
class BitChooserList extends CheckBoxListChooserPanel.CheckBoxListWithResourceProvider {
	final BitChooserPanel chooserPanel;

	/**
	 * Create a new bit chooser list.
	 * @param chooserPanel panel using this list of bits
	 * @param model list model to use
	 */
	BitChooserList(BitChooserPanel chooserPanel, ListModel model) {
		super(chooserPanel, model);
		this.chooserPanel = chooserPanel;
	}

	/**
	 * A check box is enabled only for bits that may be edited.
	 */
	public boolean isCheckBoxEnabled(int i) {
		// Delegates to isBitEditable with the row index, so false also comes back for indexes
		// outside the bit list.
		return chooserPanel.comboBox.isBitEditable(i);
	}
}
