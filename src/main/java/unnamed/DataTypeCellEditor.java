/*
 * A table cell editor for AdcDataType values, edited as text in a FloatEditorField. The
 * replacement EditorDelegate stores the cell's data type when editing starts and shows its text,
 * in plain notation when the app setting disables scientific notation. On commit it returns a
 * clone carrying the raw text and a bad-value flag from the field's input verifier; the parsed
 * value is set only when the text verifies, and stopCellEditing ends editing only for such text.
 */
package unnamed;

import com.renlalio.apps.ui.FloatEditorField;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Color;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DataTypeCellEditor extends DefaultCellEditor implements DocumentListener {
  public DataTypeCellEditor() {
    this(new FloatEditorField());
  }

  /**
   * Set by the delegate's setValue and cloned by getCellEditorValue, so it must be non-null by the
   * time a value is read.
   */
  AdcDataType dataType;
  public DataTypeCellEditor(final FloatEditorField field) {
    super(field);

    ((FloatEditorField)editorComponent).removeActionListener(delegate);
    // The default delegate was detached from the field on the line above, so Enter reaches only
    // this delegate.
    delegate = new EditorDelegate() {
      @Override
      public void setValue(Object value) {
        dataType = (AdcDataType) value;
        ((FloatEditorField)editorComponent).setText(value != null ? formatNumber(value.toString()) : "");
      }

      @Override
      public Object getCellEditorValue() {
        FloatEditorField editor = (FloatEditorField)editorComponent;
        // A clone is edited rather than the object passed to setValue.
        AdcDataType newValue = (AdcDataType) dataType.clone();
        newValue.setRaw(editor.getText());
        InputVerifier verifier = editor.getInputVerifier();
        boolean isValid = verifier == null || verifier.verify(editor);
        newValue.setBadValue(!isValid);
        if (isValid) {
          newValue.setValue(editor.getText());
        }
        return newValue;
      }
    };
    ((FloatEditorField)editorComponent).addActionListener(delegate);

    ((FloatEditorField)editorComponent).setBackground(new Color(255, 255, 200));
  }

  /**
   * With the setting on, "1.50E+3" becomes "1500". The text must parse as a BigDecimal, or a
   * NumberFormatException is thrown.
   */
  private static String formatNumber(String value) {
    if (AppSettings.isDisableSciNotationDv()) {
      return new BigDecimal(value).stripTrailingZeros().toPlainString();
    } else {
      return value;
    }
  }


  /**
   * Called from each DocumentListener callback; it does nothing here, and those callbacks fire
   * only if this editor is registered on a document.
   */
  public void onTextChanged() {
  }

  @Override
  public void insertUpdate(DocumentEvent evt) {
    System.out.println("insert");
    onTextChanged();
  }
  @Override
  public void removeUpdate(DocumentEvent evt) {
    System.out.println("remove");
    onTextChanged();
  }
  @Override
  public void changedUpdate(DocumentEvent evt) {
    System.out.println("update");
    onTextChanged();
  }

  @Override
  public void cancelCellEditing() {
    super.cancelCellEditing();
  }

  @Override
  public boolean stopCellEditing() {
    final boolean stop = !editorComponent.getInputVerifier().verify(editorComponent);
    if (!stop) {
      return super.stopCellEditing();
    } else {
      return false;
    }
  }
}
