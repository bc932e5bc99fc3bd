/*
 * Table view for bit-of-word models that wraps the given model in a SortableTableModel and uses
 * the state name "BitOfWordElementTable". The constructor installs column editors first, then the
 * popup mouse listener, then calls restoreState. A popup trigger on a row makes sure that row is
 * selected and then shows a one-item context menu at the mouse position.
 */
package unnamed;

import com.renlalio.apps.ui.LimitedDocument;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class BitOfWordTable extends TagDbTable {

  @Override
  public int[] getSelectedRows() {
    return super.getSelectedRows();
  }

  public BitOfWordTable(TableModel model) {
    // The model is wrapped before reaching the superclass, and getBitTableModel later casts what
    // super.getTagModel returns.
    super(new SortableTableModel(model), "BitOfWordElementTable");
    initColumns();
    addMouseListener (new PopupMouseListener());
    restoreState();
  }

  @Override
  public void initColumns() {
    super.initColumns();
    // LimitedDocument caps Comment text at 512 characters and Tagname text at 32.
    setColumnEditor(BitOfWordTableModel.BitColumn.Comment, new TextCellEditor(
            new JTextField(new LimitedDocument(512, true), null, 0)));
    setColumnEditor(BitOfWordTableModel.BitColumn.Tagname, new DefaultCellEditor(
            new JTextField(new LimitedDocument(32, true), null, 0)));
  }

  /**
   * Finds the column's position in the model's column list and sets the editor on the view column
   * at that position, which assumes that view columns are in model order; a column missing from
   * the list is skipped.
   */
  private void setColumnEditor(BitOfWordTableModel.BitColumn col, TableCellEditor editor) {
    List list = getBitTableModel().getColumns();
    if (list.contains(col))
      getColumnModel().getColumn(list.indexOf(col)).setCellEditor(editor);
  }

  /**
   * Returns the table model as a bit-of-word table model.
   */
  public BitOfWordTableModel getBitTableModel() {
    // Calls the superclass method directly, so the override of getTagModel below, which calls this
    // method, does not recurse.
    return (BitOfWordTableModel) super.getTagModel();
  }

  /**
   * Hands mouse press and release events to the context menu handler.
   */
  class PopupMouseListener extends MouseAdapter {
    @Override
    public void mousePressed(MouseEvent e) {
      showPopupMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      showPopupMenu(e);
    }
  }

  /**
   * Context menu specific to BitOfWord Trees
   *
   * @param e Event
   */
  private void showPopupMenu(MouseEvent e) {
    if (e.isPopupTrigger()) {
      int r = this.rowAtPoint(e.getPoint());

      // Right-clicking an unselected row replaces the selection with that row, while
      // right-clicking a row that is already selected keeps a multi-row selection.
      if (!this.isRowSelected(r))
        this.getSelectionModel().setSelectionInterval(r, r);

      JidePopupMenu menu = new JidePopupMenu();

      Point p = e.getPoint();

      menu.add(ContextMenuItems.getMenuItem());

      menu.show(e.getComponent(), p.x, p.y);
    }
  }

  @Override
  public RetentiveTableModel getTagModel() {
    return getBitTableModel();
  }
}
