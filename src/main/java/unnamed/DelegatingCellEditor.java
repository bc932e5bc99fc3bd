/*
 * Replaces a column's editor with one that picks a real editor for each cell: the table's default
 * editor for the value's class, or the column's original editor when the value is null.
 * isCellEditable records the mouse click count, and getTableCellEditorComponent refuses to start
 * (returns null) when that count is below minClickCount, except for AdcBoolean cells. Every other
 * TableCellEditor call is forwarded to the editor chosen for the current cell, so
 * getTableCellEditorComponent must run first.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcString;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class DelegatingCellEditor implements TableCellEditor {

  TableCellEditor defaultEditor;
  TableCellEditor activeEditor;
  protected int minClickCount = 1;

  /**
   * column is used both as a column-model index and as a table column index, so it must be a view
   * index.
   */
  public DelegatingCellEditor(int column, JTable table) {
    defaultEditor = table.getColumnModel().getColumn(column).getCellEditor();
    if (defaultEditor == null) {
      defaultEditor = table.getDefaultEditor(table.getColumnClass(column));
    }
    table.getColumnModel().getColumn(column).setCellEditor(this);
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

    // A count of 0 means the edit did not start from a mouse event, as when typing, and always
    // proceeds. With minClickCount 2, a single click on a number cell returns null, while a single
    // click on an AdcBoolean cell still starts editing.
    if (lastClickCount != 0 && !(value instanceof AdcBoolean) && lastClickCount < minClickCount) {
      return null;
    }

    activeEditor = value == null ? defaultEditor : table.getDefaultEditor(value.getClass());

    Component comp = activeEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
    if (comp instanceof JTextField) {
      // isNumber is true for String and AdcString values, which are left-aligned; all other values
      // are right-aligned.
      boolean isNumber = (value instanceof String) || (value instanceof AdcString);
      ((JTextField)comp).setHorizontalAlignment(isNumber ? JTextField.LEFT : JTextField.RIGHT);
    }

    return comp;
  }

  @Override
  public void addCellEditorListener(CellEditorListener l) {
    assert activeEditor != null;
    activeEditor.addCellEditorListener(l);
  }

  @Override
  public void cancelCellEditing() {
    assert activeEditor != null;
    activeEditor.cancelCellEditing();
  }

  @Override
  public Object getCellEditorValue() {
    assert activeEditor != null;
    return activeEditor.getCellEditorValue();
  }

  /**
   * Set by isCellEditable just before the table asks for the editor component.
   */
  int lastClickCount = 0;
  @Override
  public boolean isCellEditable(EventObject anEvent) {
    if (anEvent instanceof MouseEvent) {
      lastClickCount = ((MouseEvent)anEvent).getClickCount();
    } else {
      lastClickCount = 0;
    }
    // Always accepts; the click-count check happens in getTableCellEditorComponent.
    return true;
  }

  @Override
  public void removeCellEditorListener(CellEditorListener l) {
    assert activeEditor != null;
    activeEditor.removeCellEditorListener(l);
  }

  @Override
  public boolean shouldSelectCell(EventObject anEvent) {
    assert activeEditor != null;
    return activeEditor.shouldSelectCell(anEvent);
  }

  @Override
  public boolean stopCellEditing() {
    assert activeEditor != null;
    return activeEditor.stopCellEditing();
  }

  public void setMinClickCount(int minClickCount) {
    this.minClickCount = minClickCount;
  }
}
