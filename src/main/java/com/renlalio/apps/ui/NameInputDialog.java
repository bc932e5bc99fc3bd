/*
 * Modal dialog that asks for a single name through a FormLine text input, optionally restricted by
 * a document the caller supplies. OK trims and validates the text, runs an optional onOk callback
 * and closes the dialog. Cancel clears the result. Callers read getName after the dialog returns;
 * null means it was cancelled.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.formline.FormLine;
import com.renlalio.apps.formline.FormLineType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.PlainDocument;

import unnamed.ResourceLoader;

/**
 * A dialog to get the name of any object.
 */
public class NameInputDialog extends BaseDialog implements ActionListener {

    private FormLine inputField;
    private String name;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Runs after the name passes validation and before the dialog closes. If it throws, the dialog
     * stays open so the user can change the name. The exception is swallowed, so the callback must
     * report its own error.
     */
    private Runnable onOk;

    public NameInputDialog(Frame owner, String title, String fieldLabel, PlainDocument doc){
       this(owner, title, fieldLabel, doc, "");
    }

    public NameInputDialog(Frame owner, String title, String fieldLabel, PlainDocument doc, String initValue){
        super(owner, title);
        JComponent content = buildInputPanel(fieldLabel, doc, initValue);
        getContentPane().add(content, BorderLayout.CENTER);

        initButtons();

        pack();
        setModal(true);
        setResizable(false);
    }

    public void setOnOk(Runnable onOk) {
        this.onOk = onOk;
    }

    /**
     * Overrides Component.getName, so it returns the entered name rather than the component's
     * name.
     */
    @Override
    public String getName(){
        return name;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {

            // The name is trimmed, so an input of only spaces becomes empty and is rejected below.
            name = ((String)inputField.getValue()).trim();

            // The error is shown over this dialog, which stays open. name keeps the empty string
            // until the next OK or Cancel.
            if (name == null || name.length() <= 0) {
                Dialogs.showErrorIn(this,
                        ResourceLoader.getString("apps/uilabels/AdcActionMessages", "EMPTY_TASK_NAME"),
                        ResourceLoader.getString("apps/uilabels/AdcActionMessages", "BAD_NAME_TITLE"));
                return;
            }

            if (onOk != null) {
                try {
                    onOk.run();
                } catch (Exception e1) {
                    return;
                }
            }

            dispose();


        } else if (e.getSource() == cancelButton) {
            // null is how callers detect a cancel.
            name = null;
            dispose();
        }
    }

    /**
     * Build input field
     */
    private JComponent buildInputPanel(String fieldLabel, PlainDocument doc, String initValue) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 6, 6));

        inputField = new FormLine(FormLineType.TEXT);
        inputField.setLabel(fieldLabel);

        // With no document given, FormLine keeps its own default document.
        if(doc != null) {
            inputField.setDocument(doc);
        }

        // The initial value is set after the document so that the document's rules apply to it.
        inputField.setText(initValue);

        panel.add(inputField.getLabelComponent());
        panel.add(inputField.getInputComponent());

        return panel;
    }

    private void initButtons() {
        /*
         * OK Button
         */
        okButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcAppsUi", "OK"));
        okButton.addActionListener(this);
        // The OK button is registered as the dialog's default button and is added before Cancel.
        setDefaultButton(okButton);
        addButton(okButton);
        /*
         * Cancel button
         */
        cancelButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcAppsUi", "CANCEL"));
        cancelButton.addActionListener(this);
        setCancelButton(cancelButton);
        addButton(cancelButton);
    }
}
