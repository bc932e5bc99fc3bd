/*
 * Rebuilds a table header's column-chooser popup so it can also offer sort entries, an Unsort All
 * item, a dialog for choosing columns, selection shortcuts and filter entries. The constructor
 * stores its three flags as client properties on the table. customizePopupMenu reads them back
 * each time a header popup is built, treating missing or non-Boolean values as false. Sort and
 * filter items come from models found by unwrapping the table's model chain with findModelOfType.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;
import com.jidesoft.grid.DefaultTableModelWrapper;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserDialog;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class ColumnChooserMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

  /**
   * Creating the customizer only records the flags on the table; it does not register itself with
   * the header.
   */
  public ColumnChooserMenuCustomizer(JTable table, boolean showSorts, boolean showFilters, boolean showForDataView) {
    table.putClientProperty("TableColumnChooser.ShowSorts", showSorts);
    table.putClientProperty("TableColumnChooser.ShowFilters", showFilters);
    table.putClientProperty("TableColumnChooser.ShowForDataView", showForDataView);
  }

  class ChooseColumnsAction extends StatefulAction {
    JTable table;

    public ChooseColumnsAction(JTable table) {
      super("Choose Columns...", IconsFactory.getImageIcon(TableColumnChooser.class, "icons/table_column_chooser_dialog.png"));
      this.table = table;
    }

    @Override
    public void performAction(ActionEvent e) {
      Window window = JideSwingUtilities.getWindowForComponent(table);
      JPopupMenu menu = null;
      TableColumnChooserDialog dlg =
          createTableColumnChooserDialog(window, "Choose Columns to Display", table);
      dlg.pack();
      // The dialog is centred over the table's scroll pane when there is one, otherwise over the
      // table itself.
      Component component = JideSwingUtilities.getScrollPane(table);
      dlg.setLocationRelativeTo(component == null ? table : component);
      dlg.setVisible(true);
    }
  }

  @Override
  public void customizePopupMenu(final JTableHeader header, JPopupMenu popup, int column) {
    super.customizePopupMenu(header, popup, column);
    /*
     * Modifies the popup menu built by the default customizer in place, reusing some of its
     * entries.
     */
    Object oVisible = header.getTable().getClientProperty("TableColumnChooser.ShowForDataView");
    boolean visible = (oVisible instanceof Boolean) ? (Boolean) oVisible : false;
    // This snapshot is taken before any edits. compIndex walks it, while popIndex tracks the same
    // entry in the live popup, which runs ahead of the snapshot as items are inserted.
    Component[] components = popup.getComponents();
    int compIndex = 0;
    int popIndex = 0;
    while (compIndex < components.length) {
      Component component = components[compIndex];
      // The first checkbox marks the start of the column list. Everything for it is inserted
      // before it and the whole list is then skipped, so this branch runs once.
      if (component instanceof JCheckBoxMenuItem) {
        // column choices
        boolean showSorts = false;
        Object oSorts = header.getTable().getClientProperty("TableColumnChooser.ShowSorts");
        if (oSorts instanceof Boolean)
          showSorts = (Boolean) oSorts;
        if (showSorts) {
          // add sort entries first
          TableModel model = findModelOfType(header.getTable().getModel(), SortableTableModel.class);
          if (model == null) {
            // Asking for sorts on a table whose wrapper chain holds no SortableTableModel fails
            // here.
            throw new IllegalStateException("Cannot include sorts without SortableTableModel");
          }
          JMenuItem[] sortItems =
              ((SortableTableModel) model).getPopupMenuItems(header.getTable().convertColumnIndexToModel(column));
          for (int i = 0; i < sortItems.length; i++) {
            popup.add(sortItems[i], popIndex++);
          }

          JMenuItem unsort = new JMenuItem();
          unsort.setAction(new UnsortAllAction(header));
          popup.add(unsort, popIndex++);

          popup.add(new JPopupMenu.Separator(), popIndex++);
        }
        // add the entry for bringing up the dialog
        popup.add(new JMenuItem(new ChooseColumnsAction(header.getTable())), popIndex++);
        // separator
        popup.add(new JPopupMenu.Separator(), popIndex++);
        // now advance past the checkbox list
        while ((compIndex < components.length) && (components[compIndex] instanceof JCheckBoxMenuItem)) {
          compIndex++;
          popIndex++;
        }
        // walk the trailing entries backwards; remove all of them, or only the "More" entries when
        // shown for a data view
        final int maxIndex = popup.getComponentCount() + popIndex - 1;
        IntStream.range(popIndex, popup.getComponentCount())
            .map(i -> maxIndex - i)
            .forEach(i -> {
              if (!visible || (popup.getComponent(i) instanceof JMenuItem)
                  && ((JMenuItem) popup.getComponent(i)).getText().startsWith("More"))
                popup.remove(i);
            });
      } else if (component instanceof JMenuItem) {
        // header entries for the clicked column
        String str = ((JMenuItem) component).getText();
        // The clicked column's header value is appended in quotes, so the item names the column it
        // resizes.
        if (str.startsWith("Auto Resize This")) {
          ((JMenuItem) component)
              .setText(str + " \"" + header.getColumnModel().getColumn(column).getHeaderValue() + "\"");
        } else if (str.startsWith("Hide This Column") && !visible) {
          // The hide item is replaced by two selection actions. popIndex moves two ahead and
          // compIndex one step extra, so the snapshot entry right after the hide item is not
          // examined.
          popup.remove(popIndex);
          compIndex++;
          popup.add(new JMenuItem(new AbstractAction("Select All the Cells") {
            @Override
            public void actionPerformed(ActionEvent e) {
              header.getTable().selectAll();
            }
          }), popIndex++);
          popup.add(new JMenuItem(new AbstractAction("Clear Selection") {
            @Override
            public void actionPerformed(ActionEvent e) {
              header.getTable().clearSelection();
            }
          }), popIndex++);
        }
      }
      compIndex++;
      popIndex++;
    }

    Object oFilts = header.getTable().getClientProperty("TableColumnChooser.ShowFilters");
    boolean includeFilters = (oFilts instanceof Boolean) ? (Boolean) oFilts : false;
    // Filter items are appended at the very end, after a separator; a missing FilterableTableModel
    // in the chain throws IllegalStateException.
    if (includeFilters) {
      popup.addSeparator();
      TableModel model = findModelOfType(header.getTable().getModel(), FilterableTableModel.class);
      if (model == null) {
        throw new IllegalStateException("Cannot include filters without FilterableTableModel");
      }
      JMenuItem[] filterItems =
          ((FilterableTableModel) model).getPopupMenuItems(header.getTable().convertColumnIndexToModel(column));
      for (int i = 0; i < filterItems.length; i++) {
        popup.add(filterItems[i]);
      }
    }
  }

  private class UnsortAllAction extends AbstractAction {
    JTableHeader header;

    public UnsortAllAction(JTableHeader header) {
      super("Unsort All");
      this.header = header;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      SortableTableModel model =
          (SortableTableModel) findModelOfType(header.getTable().getModel(), SortableTableModel.class);
      // Unsorts every index from the model's column count down to 0. The sortable model is found
      // with the same wrapper search used for the menu.
      for (int i = model.getColumnCount(); i >= 0; i--) {
        model.unsortColumn(i);
      }
    }
  }

  /**
   * Follows getActualModel through nested DefaultTableModelWrapper layers until a model of the
   * requested class is found. Returns null when the chain ends without one, or when the starting
   * model is null.
   */
  private TableModel findModelOfType(TableModel model, Class<?> clazz) {
    boolean isFound = false;
    TableModel rv = null;
    while (!isFound) {
      if (clazz.isInstance(model)) {
        rv = model;
        isFound = true;
        continue;
      } else if (model instanceof DefaultTableModelWrapper) {
        model = ((DefaultTableModelWrapper) model).getActualModel();
      } else {
        isFound = true;
      }
    }
    return rv;
  }
}
