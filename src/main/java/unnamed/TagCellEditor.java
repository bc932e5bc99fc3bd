/*
 * Edits a tag's row or column count within 1 to 65535. Before each edit it tells its
 * CellCountEditor the tag's other dimension, so that the product check can run.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Edits a tag's row or column count in the tag table.
 */
public class TagCellEditor extends VerifiedCellEditor {

  public TagCellEditor() {
    super(new CellCountEditor(1, 65535));
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    CellCountEditor editor = (CellCountEditor) super.getTableCellEditorComponent(table, value, isSelected, row, column);
    // The view row is mapped to the model row, and that row is used directly as the tag's index in
    // TagDatabase.
    row = ((TagDbTable) table).getActualRowAt(row);
    AdcTag tag = TagDatabase.getInstance().getTagOrNull(row);
    TableColumn tableColumn = table.getColumnModel().getColumn(column);
    if (tableColumn.getModelIndex() == TagDatabaseTableModel.Column.Rows.ordinal()) {
      editor.setOtherDimension(tag.getNumCols());
    } else {
      // structures are limited by their element count, other tags by their row count
      editor.setOtherDimension(tag.isStructure() ? ProjectDataUtils.findStructure(tag.getStructureTypeName()).getMaxElementCount() : tag.getNumRows());
    }
    return editor;
  }

  @Override
  public boolean stopCellEditing() {
    // The parent is read before stopping, because JTable removes the editor component once editing
    // stops. Focus then returns to that parent.
    Component component = editorComponent.getParent();
    boolean completed = super.stopCellEditing();
    if (completed) {
      component.requestFocusInWindow();
    }
    return completed;
  }
}
