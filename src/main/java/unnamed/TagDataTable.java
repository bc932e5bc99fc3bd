/*
 * Hierarchical table whose rows are chassis, listed by a TagListTableModel wrapped in a
 * SortableTableModel. Expanded rows show ModuleTable children built by ChildTableFactory. As a
 * TableMonitor it hands out the factory as its tag source and child factory, stores a refresh
 * timer and a dirty flag for whoever sets them, and repaints on refreshTags.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.table.TagHierarchyTable;
import com.renlalio.apps.pac.desktop.dataview2panel.table.TagMonitor.TagSource;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.table.TableModel;

/**
 * Table of chassis rows, each expanding into a table of its modules.
 */
public class TagDataTable extends TagHierarchyTable
    implements com.renlalio.apps.pac.desktop.dataview2panel.table.TagMonitor.TableMonitor {

  private TagListTableModel tableModel;
  private Timer refreshTimer;
  private boolean monitorDirty;

  public TagDataTable() {
    super(new SortableTableModel(new TagListTableModel()));

    // getBaseModel unwraps the sorting model to reach the TagListTableModel passed in, so this
    // field and the table share one model.
    tableModel = (TagListTableModel) getBaseModel();

    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setFocusable(true);
    setComponentFactory(new ChildTableFactory());
    setAlwaysRequestFocusForEditor(true);
    setTableHeader(null);

    addMouseListener(new MouseAdapter() { // popup menu, or refresh the rows on a click without Ctrl
          @Override
          public void mousePressed(MouseEvent mouseEvent) {
              if (mouseEvent.isPopupTrigger()) {
                  mouseReleased(mouseEvent);
              }
          }

          @Override
          public void mouseReleased(MouseEvent mouseEvent) {
            if (isVisible()) {
              if (mouseEvent.isPopupTrigger()) {
                ChassisPopupMenu menu = new ChassisPopupMenu(mouseEvent.getComponent(), mouseEvent.getPoint());
                menu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
              } else if ((mouseEvent.getModifiers() & MouseEvent.CTRL_MASK) != MouseEvent.CTRL_MASK) {
                refreshRows();
              }
            }
          }
        });
  }

  public void setRows(Vector<ChassisRow> rows) {
    tableModel.setRows(rows);
  }

  public ChildTableFactory getModuleTableFactory() {
    return (ChildTableFactory) super.getChildFactory();
  }

  /**
   * Each open child table is cleaned up before the chassis rows are replaced by an empty list.
   */
  public void cleanUp() {
    getModuleTableFactory().childTableIterator().forEachRemaining(comp -> ((ModuleTable) comp).cleanUp());
    tableModel.cleanUp();
  }

  public void refreshRows() {
    getModuleTableFactory().childTableIterator().forEachRemaining(comp -> {
      ((ModuleTable) comp).commitEditors();
    });
  }

  public class ChildTableFactory extends com.renlalio.apps.pac.desktop.dataview2panel.table.TagHierarchyTable.ChildComponentFactory {

    public ChildTableFactory() {
      super();
    }

    @Override
    protected JTable createChildTable(Object value) {
      return new ModuleTable((TableModel) value);
    }

    @Override
    public Component createChildComponent(HierarchicalTable table, Object value, int rowIndex) {
      // The parent table refreshes after every child creation and destruction, so it is refreshed
      // each time the set of expanded rows changes.
      Component child = super.createChildComponent(table, value, rowIndex);
      TagDataTable.this.refresh();
      return child;
    }

    /**
     * The child table is looked up by the model row that matches the view row and cleaned up
     * before the superclass destroys its component.
     */
    @Override
    public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
      ((ModuleTable) getChildTable(TagDataTable.this.getActualRowAt(row))).cleanUp();
      super.destroyChildComponent(table, component, row);
      TagDataTable.this.refresh();
    }

    @Override
    public TagSource getChildSource(int row) {
      return (ModuleTable) getChildTable(row);
    }

  }

  @Override
  public TagSource getTagSource() {
    return getModuleTableFactory();
  }

  @Override
  public Timer getRefreshTimer() {
    return refreshTimer;
  }

  @Override
  public void setRefreshTimer(Timer refreshTimer) {
    this.refreshTimer = refreshTimer;

  }

  @Override
  public boolean isMonitorDirty() {
    return monitorDirty;
  }

  @Override
  public void setMonitorDirty(boolean monitorDirty) {
    this.monitorDirty = monitorDirty;

  }

  @Override
  public void refreshTags() {
    repaint();

  }

  @Override
  public TagHierarchyTable.ChildComponentFactory getChildFactory() {
    return getModuleTableFactory();
  }

}
