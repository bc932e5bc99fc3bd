/*
 * Stand-in for JIDE's commercial class com.jidesoft.combobox.MultiSelectListChooserPanel, written
 * from its callers in this project (not from JIDE's code). The drop-down of a multi-select combo
 * box: a list of the combo box's items in which several can be chosen, above OK and Cancel
 * buttons unless createButtonPanel gives none. The list is built when the panel is first needed,
 * so subclasses are fully constructed by then. Each change of the choice fires a
 * "selectedObjects" property change.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MultiSelectListChooserPanel extends JPanel {
    protected ListModel _listModel;
    protected JList _list;
    private final ComboBoxModel comboBoxModel;
    private final Class<?> type;
    private final ConverterContext converterContext;
    private final Action okAction;
    private final Action cancelAction;
    private boolean doubleClickEnabled = true;
    private boolean hasButtonPanel;
    private boolean settingSelection;

    public MultiSelectListChooserPanel(ComboBoxModel model, Class<?> type, ConverterContext converterContext,
            Action okAction, Action cancelAction) {
        super(new BorderLayout());
        this.comboBoxModel = model;
        this.type = type;
        this.converterContext = converterContext;
        this.okAction = okAction;
        this.cancelAction = cancelAction;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    /** The list of choices, built on first use. */
    public JList getList() {
        if (_list == null) {
            _list = createList(comboBoxModel);
            setupList(_list);
            getChoiceModel(_list).addListSelectionListener(event -> {
                if (!event.getValueIsAdjusting() && !settingSelection) {
                    firePropertyChange("selectedObjects", null, getSelectedObjects());
                }
            });
            add(new JScrollPane(_list), BorderLayout.CENTER);
            Component buttons = createButtonPanel(SwingConstants.HORIZONTAL);
            hasButtonPanel = buttons != null;
            if (buttons != null) {
                add(buttons, BorderLayout.SOUTH);
            }
        }
        return _list;
    }

    /** True when the chooser has OK and Cancel buttons, so a choice counts only once OK is pressed. */
    public boolean hasButtonPanel() {
        getList();
        return hasButtonPanel;
    }

    protected JList createList(ComboBoxModel model) {
        _listModel = createListModel(convertComboBoxModelToVector(model));
        return new JList(_listModel);
    }

    protected ListModel createListModel(Vector<?> items) {
        DefaultListModel model = new DefaultListModel();
        items.forEach(model::addElement);
        return model;
    }

    protected Vector<Object> convertComboBoxModelToVector(ComboBoxModel model) {
        Vector<Object> items = new Vector<>();
        for (int i = 0; i < model.getSize(); i++) {
            items.add(model.getElementAt(i));
        }
        return items;
    }

    /** Sets up several choices, item text by the registered converters, and OK on a double click. */
    protected void setupList(JList list) {
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setVisibleRowCount(Math.max(1, Math.min(8, list.getModel().getSize())));
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
                String text = value == null ? "" : ObjectConverterManager.toString(value, value.getClass(), converterContext);
                return super.getListCellRendererComponent(list, text, index, isSelected, hasFocus);
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                if (doubleClickEnabled && event.getClickCount() == 2 && okAction != null) {
                    okAction.actionPerformed(null);
                }
            }
        });
    }

    /** The selection model that holds the choice. */
    protected ListSelectionModel getChoiceModel(JList list) {
        return list.getSelectionModel();
    }

    /** A row of OK and Cancel buttons, or null for none. */
    public Component createButtonPanel(int orientation) {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (okAction != null) {
            buttons.add(new JButton(okAction));
        }
        if (cancelAction != null) {
            buttons.add(new JButton(cancelAction));
        }
        return buttons;
    }

    public void setDoubleClickEnabled(boolean enabled) {
        doubleClickEnabled = enabled;
    }

    /** The chosen items, in list order. */
    public Object[] getSelectedObjects() {
        ListSelectionModel choice = getChoiceModel(getList());
        List<Object> selected = new ArrayList<>();
        for (int i = 0; i < _list.getModel().getSize(); i++) {
            if (choice.isSelectedIndex(i)) {
                selected.add(_list.getModel().getElementAt(i));
            }
        }
        return selected.toArray();
    }

    /** Chooses exactly the items equal to the given ones. */
    public void setSelectedObjects(Object[] objects) {
        ListSelectionModel choice = getChoiceModel(getList());
        settingSelection = true;
        try {
            choice.clearSelection();
            for (int i = 0; objects != null && i < _list.getModel().getSize(); i++) {
                Object item = _list.getModel().getElementAt(i);
                for (Object object : objects) {
                    if (item == null ? object == null : item.equals(object)) {
                        choice.addSelectionInterval(i, i);
                    }
                }
            }
        } finally {
            settingSelection = false;
        }
    }
}
