/*
 * Stand-in for JIDE's commercial class com.jidesoft.combobox.CheckBoxListChooserPanel, written
 * from its callers in this project (not from JIDE's code). A MultiSelectListChooserPanel whose
 * items are chosen with check boxes, on jide-oss's CheckBoxList.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.swing.CheckBoxList;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CheckBoxListChooserPanel extends MultiSelectListChooserPanel {
    /** A check box list that shows its items as the chooser panel's converters give them. */
    public static class CheckBoxListWithResourceProvider extends CheckBoxList {
        private final CheckBoxListChooserPanel chooserPanel;

        public CheckBoxListWithResourceProvider(CheckBoxListChooserPanel chooserPanel, ListModel model) {
            super(model);
            this.chooserPanel = chooserPanel;
            setCellRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
                    String text = value == null ? ""
                            : ObjectConverterManager.toString(value, value.getClass(), chooserPanel.getConverterContext());
                    return super.getListCellRendererComponent(list, text, index, isSelected, hasFocus);
                }
            });
        }

    }

    public CheckBoxListChooserPanel(ComboBoxModel model, Class<?> type, ConverterContext converterContext,
            Action okAction, Action cancelAction) {
        super(model, type, converterContext, okAction, cancelAction);
    }

    @Override
    protected JList createList(ComboBoxModel model) {
        _listModel = createListModel(convertComboBoxModelToVector(model));
        return new CheckBoxListWithResourceProvider(this, _listModel);
    }

    /** The check boxes hold the choice. */
    @Override
    protected ListSelectionModel getChoiceModel(JList list) {
        return list instanceof CheckBoxList ? ((CheckBoxList) list).getCheckBoxListSelectionModel() : list.getSelectionModel();
    }
}
