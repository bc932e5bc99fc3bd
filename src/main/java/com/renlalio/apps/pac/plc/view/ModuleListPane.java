/*
 * A list of hardware models (modules, bases or remote heads) to drag into the hardware views. A
 * drag carries a new object of the model: a base under the BASE flavour, anything else under the
 * MODULE flavour, both marked as original so the views add it rather than move it.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.datatransfer.AdcDataFlavor.FlavorType;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;

class ModuleListPane extends JPanel {

  /** One entry of the list. */
  static class ListEntry {
    private final ModelDef modelDef;

    ListEntry(ModelDef modelDef) {
      this.modelDef = modelDef;
    }

    ModelDef getModelDef() {
      return modelDef;
    }

    /** The data a drag of the entry carries: a new object of the model, if it has one. */
    Transferable createTransferable() {
      if (modelDef == null) {
        return null;
      }
      Object object = modelDef.createModelObject();
      return object instanceof AdcBaseChassis
          ? new SerializedTransferable(object, FlavorType.BASE, object, true)
          : new SerializedTransferable(object, FlavorType.MODULE, object, true);
    }

    @Override
    public String toString() {
      String description = modelDef.getDescription();
      return modelDef.getPartNumber() + (description == null || description.isEmpty() ? "" : " - " + description);
    }
  }

  private final DefaultListModel<ListEntry> model = new DefaultListModel<>();
  private final JList<ListEntry> list = new JList<>(model);

  ModuleListPane(String title) {
    super(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(title));
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setDragEnabled(true);
    list.setTransferHandler(new TransferHandler() {
      @Override
      public int getSourceActions(JComponent c) {
        return COPY;
      }

      @Override
      protected Transferable createTransferable(JComponent c) {
        ListEntry entry = list.getSelectedValue();
        return entry == null ? null : entry.createTransferable();
      }
    });
    JScrollPane scroll = new JScrollPane(list);
    scroll.setPreferredSize(new Dimension(260, 200));
    add(scroll, BorderLayout.CENTER);
  }

  /** Lists the catalogued models the filter accepts, in catalogue order. */
  void setModels(Predicate<ModelDef> filter) {
    model.clear();
    for (ModelDef def : AdcModuleDefine.getModelDefs()) {
      if (filter.test(def)) {
        model.addElement(new ListEntry(def));
      }
    }
  }

  /** Lists the given entries. */
  void setEntries(Iterable<? extends ListEntry> entries) {
    model.clear();
    entries.forEach(model::addElement);
  }

  ListEntry getSelectedEntry() {
    return list.getSelectedValue();
  }
}
