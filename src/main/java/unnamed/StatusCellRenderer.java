/*
 * Draws the centred status column coloured by result: green for SUCCEEDED and red for FAILED, with
 * a darker green on unselected rows. Any other value is white on selected rows and black
 * otherwise. Rows that the selection model reports as not enabled are drawn disabled.
 */
package unnamed;

import com.renlalio.comm.data.ModuleInfo;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

class StatusCellRenderer extends FirmwareUpgradeDialog.GrayCellRenderer
{
  private Color darkGreen = Color.green.darker();

  StatusCellRenderer(FirmwareUpgradeDialog dialog)
  {
    // A dialog instance is needed because GrayCellRenderer is an inner class.
    dialog.super();
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean selected, boolean focused,
                                                 int row, int column)
  {
    JLabel label = (JLabel)super.getTableCellRendererComponent(table, value,
                                                               selected, false, row, column);
    label.setHorizontalAlignment(SwingConstants.CENTER);

    // The outer index picks the selected or unselected palette and the inner one the result, so an
    // unselected FAILED cell is red and a selected cell with any other value is white.
    setForeground(
        new Color[][]{
            {Color.green, Color.red, Color.white},
            {darkGreen, Color.red, Color.black}
        }[selected ? 0 : 1][value == ModuleInfo.Result.SUCCEEDED ? 0 : (value ==
            ModuleInfo.Result.FAILED ? 1 : 2)]);

    ModuleSelectionModel moduleSelectionModel = (ModuleSelectionModel)table.getSelectionModel();
    setEnabled(moduleSelectionModel.isRowEnabled(row));
    return label;
  }
}
