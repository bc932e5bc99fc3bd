/*
 * A text-field table cell editor for both plain values and AdcDataType values. setValue picks the
 * mode. A non-null value that is not an AdcDataType is edited as its string and returned as the
 * field's text. An AdcDataType, or null, is returned as a clone or a new AdcString carrying the
 * raw text and a bad-value flag from the input verifier, with the value set only when it verifies.
 * getTableCellEditorComponent caps the length for AdcString cells and asks for focus once the
 * table has installed the editor.
 */
package unnamed;

import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class TextCellEditor extends DefaultCellEditor {

    /**
     * The value being edited: a String in plain-text mode, otherwise an AdcDataType or null.
     */
    Object value;
    boolean plainText;
    public TextCellEditor() {
        this(new JTextField(new LimitedDocument(), null, 0));
    }
    public TextCellEditor(final JTextField field) {
        this(field, false, false);
    }
    public TextCellEditor(final JTextField field, int clickCount) {
        this(field, false, false);
        setClickCountToStart(clickCount);
    }
    /**
     * stopOnFocusLost commits the edit whenever the field loses focus. requiredValue is used only
     * if the field's document has to be replaced.
     */
    public TextCellEditor(final JTextField field, boolean stopOnFocusLost, boolean requiredValue) {
        super(field);
        field.setBorder(BorderFactory.createEmptyBorder());
        // The length cap set in getTableCellEditorComponent needs a LimitedDocument, so any other
        // document is replaced; a field that already has one keeps it, and requiredValue is then
        // ignored.
        if (!(field.getDocument() instanceof LimitedDocument)) {
            field.setDocument(new LimitedDocument(requiredValue));
        }

        // Detached so that Enter fires only the replacement delegate added below.
        field.removeActionListener(delegate);
        field.setBackground(new Color(255, 255, 200));

        delegate = new EditorDelegate() {
            @Override
            public void setValue(Object value) {
                // null is not treated as plain text, so committing a cell that started empty
                // produces a new AdcString.
                plainText = !(value instanceof AdcDataType) && value != null;
                TextCellEditor.this.value = plainText ? value.toString() : (AdcDataType)value;
                field.setText(TextCellEditor.this.value != null ? TextCellEditor.this.value.toString() : "");
            }

            @Override
            public Object getCellEditorValue() {
                Object newValue;
                if (plainText) {
                    newValue = field.getText();

                } else {
                    // The table's original object is never modified; a clone, or a new AdcString
                    // when there was no value, receives the edit.
                    newValue = TextCellEditor.this.value == null ? new AdcString() : ((AdcDataType)TextCellEditor.this.value).clone();
                    AdcDataType dataType = (AdcDataType)newValue;
                    dataType.setRaw(field.getText());
                    InputVerifier verifier = field.getInputVerifier();
                    boolean isValid = verifier == null || verifier.verify(field);
                    dataType.setBadValue(!isValid);
                    if (isValid) {
                        dataType.setValue(field.getText());
                    }
                }
                return newValue;
            }
        };
        field.addActionListener(delegate);

        if (stopOnFocusLost) {
            // Editing is stopped on every focus loss, whether temporary or permanent.
            field.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    if (e.isTemporary()) {
                        TextCellEditor.this.stopCellEditing();
                    } else {
                        TextCellEditor.this.stopCellEditing();
                    }
                }
            });
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        final JTextField textField = (JTextField)editorComponent;
        // The cap comes from the AdcString's length. For other values the limit is not reset here,
        // so the previous cap stays in place.
        if (value instanceof AdcString) {
            ((LimitedDocument)textField.getDocument()).setMaxLength(((AdcString)value).getStrLength());
        }
        Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Focus is requested later on the event thread, after the table has added the component,
        // because a component not yet shown cannot take focus.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                textField.requestFocusInWindow();
            }
        });

        return component;
    }

    @Override
    public void cancelCellEditing() {
        super.cancelCellEditing();
    }

    @Override
    public boolean stopCellEditing() {
        final boolean stop = false;
        if (!stop) {
            return super.stopCellEditing();
        } else {
            return stop;
        }
    }
}
