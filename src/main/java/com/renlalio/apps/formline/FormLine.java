/*
 * One labelled text input of a form: a label and a text field that the caller places in its own
 * layout. setValue loads a value and getValue reads the text back; isModified tells whether the
 * text differs from the value last loaded.
 */
package com.renlalio.apps.formline;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class FormLine {
    private final JLabel label = new JLabel();
    private final JTextField field = new JTextField();
    private String loadedText = "";

    public FormLine() {
        label.setLabelFor(field);
    }

    /**
     * @param columns the width of the text field in characters
     */
    public FormLine(int columns) {
        this();
        field.setColumns(columns);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public JLabel getLabelComponent() {
        return label;
    }

    public JTextField getInputComponent() {
        return field;
    }

    public JTextField getFieldComponent() {
        return field;
    }

    public JTextField getEditorComponent() {
        return field;
    }

    public void setFieldColumns(int columns) {
        field.setColumns(columns);
    }

    public void setEditable(boolean editable) {
        field.setEditable(editable);
    }

    /**
     * Installs a document that limits what may be typed; the current text is kept if it passes.
     */
    public void setDocument(Document document) {
        String text = field.getText();
        field.setDocument(document);
        field.setText(text);
    }

    public void setText(String text) {
        field.setText(text);
    }

    /**
     * Loads a value, shown as its text; null shows nothing.
     */
    public void setValue(Object value) {
        field.setText(value == null ? "" : value.toString());
        loadedText = field.getText();
    }

    /**
     * @return the text in the field
     */
    public Object getValue() {
        return field.getText();
    }

    public boolean isModified() {
        return !field.getText().equals(loadedText);
    }
}
