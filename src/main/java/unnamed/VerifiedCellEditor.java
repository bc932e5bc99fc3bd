/*
 * Cell editor over a RangedIntegerField whose values are AdcDataType objects, flagged good or bad
 * by the field's verifier. The constructor swaps in its own delegate, and stopCellEditing ends
 * editing only for text that verifies.
 */
package unnamed;

import com.renlalio.apps.pac.ui.RangedIntegerField;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcInt;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class VerifiedCellEditor extends DefaultCellEditor implements DocumentListener {

  public VerifiedCellEditor(Class<? extends AdcInt> valueType) {
    this(new RangedIntegerField(SafeCall.getOrDefault(() -> (AdcInt) valueType.getConstructor().newInstance(), null)));
  }

  public VerifiedCellEditor(final RangedIntegerField field) {
    super(field);

    field.setYieldFocus(false);
    // The superclass constructor wired its own delegate to the field. It is removed here and the
    // new one is added afterwards, so Enter reaches only the replacement.
    field.removeActionListener(delegate);
    field.setBackground(new Color(255, 255, 200));

    delegate = new EditorDelegate() {
      private AdcDataType currentValue;

      @Override
      public void setValue(Object value) {
        this.currentValue = (AdcDataType) value;
        field.setText((value != null) ? value.toString() : "");
      }

      @Override
      public Object getCellEditorValue() {
        // setValue must have run first. The clone leaves the original cell value untouched; the
        // raw text is always stored, but setValue is applied only when the field verifies.
        if (currentValue == null) {
          return null;
        }
        AdcDataType newValue = (AdcDataType) currentValue.clone();
        newValue.setRaw(field.getText());
        newValue.setBadValue(!field.verify());
        if (!newValue.isBadValue()) {
          newValue.setValue(field.getText());
        }
        return newValue;
      }
    };

    field.addActionListener(delegate);

  }

  public void onTextChanged() {
  }

  public void insertUpdate(DocumentEvent e) {
    onTextChanged();
  }

  public void removeUpdate(DocumentEvent e) {
    onTextChanged();
  }

  public void changedUpdate(DocumentEvent e) {
    onTextChanged();
  }

  @Override
  public boolean stopCellEditing() {
    synchronized (editorComponent) {
      boolean completed = false;

      if (((RangedIntegerField) editorComponent).verify()) {
        if (!(completed = super.stopCellEditing())) {
          cancelCellEditing();
        }
      }

      return completed;
    }
  }
}
