/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.ListSelectionModelGroup, written from
 * its callers in this project (not from JIDE's code). Joins the selection models of several
 * tables, such as a HierarchicalTable and its child tables, so that only one of them holds a
 * selection: selecting in one clears the others.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListSelectionModelGroup {
    private final List<ListSelectionModel> models = new ArrayList<>();
    private final ListSelectionListener listener = this::selectionChanged;
    private boolean clearing;

    public void add(ListSelectionModel model) {
        if (model != null && !models.contains(model)) {
            models.add(model);
            model.addListSelectionListener(listener);
        }
    }

    public void remove(ListSelectionModel model) {
        if (models.remove(model)) {
            model.removeListSelectionListener(listener);
        }
    }

    private void selectionChanged(ListSelectionEvent event) {
        ListSelectionModel source = (ListSelectionModel) event.getSource();
        if (clearing || source.isSelectionEmpty()) {
            return;
        }
        clearing = true;
        try {
            for (ListSelectionModel model : new ArrayList<>(models)) {
                if (model != source && !model.isSelectionEmpty()) {
                    model.clearSelection();
                }
            }
        } finally {
            clearing = false;
        }
    }
}
