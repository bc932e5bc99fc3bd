/*
 * Draws module cells gray when unselected, as its parent does, and shows rows as disabled whenever
 * the table's ModuleSelectionModel reports them not enabled.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;

class SelectableCellRenderer
    extends FirmwareUpgradeDialog.GrayCellRenderer
{
  SelectableCellRenderer(FirmwareUpgradeDialog dialog)
  {
    // GrayCellRenderer is an inner class, so its constructor must be invoked on a dialog instance.
    dialog.super();
  }

  /**
   * Redirects cell rendering for the specified table to handle row-specific style changes.
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus,
                                                 int row, int column)
  {
    Component component =
        super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
    ModuleSelectionModel selecrionModel = (ModuleSelectionModel)table.getSelectionModel();
    // The enabled flag is set on every call because one component paints all rows.
    setEnabled(selecrionModel.isRowEnabled(row));
    return component;
  }

}
