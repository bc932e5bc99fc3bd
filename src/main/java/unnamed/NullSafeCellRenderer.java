/*
 * Wraps a column's existing renderer so that null cells are drawn by a plain
 * DefaultTableCellRenderer and all other values by the original. The constructor installs itself
 * on the column, taking the original renderer from the column or, if none is set, the table's
 * default for the column class.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class NullSafeCellRenderer implements TableCellRenderer {

  TableCellRenderer originalRenderer;
  DefaultTableCellRenderer nullRenderer;

  public NullSafeCellRenderer(int column, JTable table) {
    nullRenderer = new DefaultTableCellRenderer();

    // column is a model index. If that column is not shown in the view, nothing is installed and
    // originalRenderer stays null.
    int viewColumn = table.convertColumnIndexToView(column);
    if (viewColumn != -1) {
      originalRenderer = table.getColumnModel().getColumn(viewColumn).getCellRenderer();
      if (originalRenderer == null) {
        originalRenderer = table.getDefaultRenderer(table.getColumnClass(viewColumn));
      }
      table.getColumnModel().getColumn(viewColumn).setCellRenderer(this);
    }
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    return value != null ? originalRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) :
        nullRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }
}
