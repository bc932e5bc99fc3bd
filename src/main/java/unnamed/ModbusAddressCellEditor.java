/*
 * Edits a Modbus start address as a fixed prefix plus an offset of up to five digits. When editing
 * starts, the row's tag is read from the TagDbTable, and loadTag shows startAddr / 100000 as a
 * label and startAddr % 100000 in the field. The field's bounds are shifted by the same base, and
 * getCellEditorValue adds the base back. stopCellEditing commits only when the field verifies, and
 * cancels if the commit itself fails.
 */
package unnamed;

import com.renlalio.apps.pac.ui.RangedIntegerField;
import com.renlalio.apps.ui.BoundedDocument;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class ModbusAddressCellEditor extends DefaultCellEditor {

  /**
   * prefix * 100000 from the most recently loaded tag, added to the typed offset.
   */
  private int baseOffset;
  private EditorPanel editorPanel;

  public ModbusAddressCellEditor() {
    // These bounds are replaced by the tag's own limits each time loadTag runs.
    super(new AddressField(1, 65536));
    this.editorPanel = new EditorPanel((AddressField)editorComponent);
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

    // The view row is mapped to a model row, and the tag is then read from column 0 of that row.
    final int modelRow = ((TagDbTable)table).getActualRowAt(row);
    AdcAbstractTag tag = ((TagDbTable)table).getTagModel().getRow(modelRow).get(0);

    editorPanel.loadTag(tag);
    // Returns the panel rather than the field, so the prefix label appears beside the field in the
    // cell.
    return editorPanel;
  }

  @Override
  public Object getCellEditorValue() {
    String value = (String)super.getCellEditorValue();
    if (value != null && !value.isEmpty()) {
      try {
        // For example, prefix 4 and typed text 17 give 400017. Empty or unparsable text gives 0.
        return baseOffset + Integer.parseInt(value);
      } catch (NumberFormatException nfEx) {
        nfEx.printStackTrace();
      }
    }
    return 0;
  }

  @Override
  public boolean stopCellEditing() {
    boolean stopped = false;
    // If the field does not verify, editing stays open and false is returned.
    if (((RangedIntegerField)editorComponent).verify()) {
      stopped = super.stopCellEditing();
      if (!stopped) {
        cancelCellEditing();
      }
    }
    return stopped;
  }

  private class EditorPanel extends Box {

    private JLabel prefixLabel = new JLabel();
    private AddressField addressField;

    private EditorPanel(AddressField addressField) {
      super(BoxLayout.X_AXIS);
      this.addressField = addressField;
      setBackground(new Color(245, 245, 245));
      add(Box.createHorizontalGlue());
      add(prefixLabel);
      add(addressField);
    }

    private void loadTag(AdcAbstractTag tag) {
      int startAddr = tag.getDefaultModbusStartAddr();
      // For example, 400017 gives prefix 4 and field text 17; a start address of 0 or less gives 0
      // for both.
      int prefix = (startAddr > 0 ? (startAddr / 100000) : 0);
      this.prefixLabel.setText(String.valueOf(prefix));

      baseOffset = prefix * 100000;

      // Bounds are relative to the base, e.g. a maximum of 465535 with base 400000 becomes 65535.
      addressField.setMinValue(tag.getMinimumModbusStartAddr() - baseOffset);
      addressField.setMaxValue(tag.getMaximumModbusStartAddr() - baseOffset);

      int value = (startAddr > 0 ? (startAddr % 100000) : 0);
      addressField.setText(String.valueOf(value));
      addressField.selectAll();
    }

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                        int condition, boolean pressed) {
      // Key bindings that reach the panel are passed to the field, so keystrokes the table
      // forwards to its editor edit the address.
      return addressField.processKeyBinding(ks, e, condition, pressed);
    }

    @Override
    public void requestFocus() {
      addressField.requestFocus();
    }
  }


  private static class AddressField extends RangedIntegerField {
    private AddressField(int min, int max) {
      super(min, max);
      // Five columns and the five-character document limit set below fit offsets up to 99999.
      setColumns(5);
      setRequired(false);
      setZeroIfEmpty(false);
      setMaximumSize(getPreferredSize());
      setBorder(BorderFactory.createEmptyBorder());
      setHorizontalAlignment(SwingConstants.RIGHT);
      setYieldFocus(false);
      ((BoundedDocument)getDocument()).setMaxLength(5);
    }

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                        int condition, boolean pressed) {
      // Declaring the override in this class lets EditorPanel call the protected JComponent method
      // through nested-class access.
      return super.processKeyBinding(ks, e, condition, pressed);
    }

  }
}
