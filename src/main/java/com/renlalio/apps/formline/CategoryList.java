/*
 * A labelled list of a form: a label and a scrolling list that the caller places in its own
 * layout. setItems shows names, each paired with a value; setValue selects the entry paired with a
 * value and getValue gives the value of the selected entry. Selection listeners hear every change
 * the user makes.
 */
package com.renlalio.apps.formline;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionListener;

public class CategoryList {
    private final JLabel label = new JLabel();
    private final JList<String> list = new JList<>();
    private final JScrollPane scrollPane = new JScrollPane(list);
    private final List<Object> values = new ArrayList<>();
    private final EventListenerList listeners = new EventListenerList();
    private final ListSelectionListener selectionHandler = e -> {
        if (!e.getValueIsAdjusting()) {
            fireSelectionChanged();
        }
    };

    public CategoryList() {
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(8);
        list.addListSelectionListener(selectionHandler);
        label.setLabelFor(list);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public JLabel getLabelComponent() {
        return label;
    }

    public JScrollPane getFieldComponent() {
        return scrollPane;
    }

    /**
     * Shows the names; values holds the value of each name at the same position.
     */
    public void setItems(Vector<String> names, List<?> itemValues) {
        list.removeListSelectionListener(selectionHandler);
        list.setListData(names);
        values.clear();
        values.addAll(itemValues);
        list.addListSelectionListener(selectionHandler);
    }

    /**
     * Selects the entry paired with the value, without telling the listeners.
     */
    public void setValue(Object value) {
        list.removeListSelectionListener(selectionHandler);
        int index = values.indexOf(value);
        if (index < 0) {
            list.clearSelection();
        } else {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
        list.addListSelectionListener(selectionHandler);
    }

    /**
     * @return the value of the selected entry, or null
     */
    public Object getValue() {
        int index = list.getSelectedIndex();
        return index < 0 || index >= values.size() ? null : values.get(index);
    }

    public void addSelectionListener(SelectionListener listener) {
        listeners.add(SelectionListener.class, listener);
    }

    private void fireSelectionChanged() {
        SelectionEvent event = new SelectionEvent(this, list.getSelectedIndex());
        Object value = getValue();
        for (SelectionListener listener : listeners.getListeners(SelectionListener.class)) {
            listener.onSelectionChanged(event, value);
        }
    }

    /**
     * Drops the listeners and the values, once the form is no longer used.
     */
    public void release() {
        list.removeListSelectionListener(selectionHandler);
        for (SelectionListener listener : listeners.getListeners(SelectionListener.class)) {
            listeners.remove(SelectionListener.class, listener);
        }
        values.clear();
    }
}
