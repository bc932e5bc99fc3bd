/*
 * Base of the application's dialogs. Buttons given to addButton line up at the bottom right in the
 * order added; the button panel is created by the first addButton, so dialogs that lay out their
 * own buttons keep the whole content pane. The OK or default button answers Enter, the cancel
 * button answers Escape, and closing the window disposes it. A dialog that accepts its input says
 * so with setAccepted before it closes, and callers read isAccepted afterwards. The dialogs were
 * written against several names for these few operations (addDialogButton, setConfirmed,
 * markCancel, ...); each such name below is the same operation.
 */
package com.renlalio.apps.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class BaseDialog extends JDialog {
    private static final String CANCEL_KEY = "BaseDialog.cancel";

    private JPanel buttonPanel;
    private JButton cancelButton;
    /**
     * Receives the focus when the window opens; the first focus component unless set.
     */
    private JComponent initialFocus;
    protected boolean accepted;
    private boolean modified;

    public BaseDialog() {
        this((Window) null);
    }

    public BaseDialog(Window owner) {
        this(owner, null);
    }

    public BaseDialog(Window owner, String title) {
        this(owner, title, false);
    }

    public BaseDialog(Window owner, String title, boolean modal) {
        this(owner, title, modal, true);
    }

    public BaseDialog(Window owner, String title, boolean modal, boolean resizable) {
        super(owner, title, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        setResizable(resizable);
        getContentPane().setLayout(new BorderLayout());
        installEscape();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                if (initialFocus != null) {
                    initialFocus.requestFocusInWindow();
                }
            }
        });
    }

    /**
     * Sets the close operation to dispose and binds Escape, which presses the cancel button when
     * there is one and otherwise closes the dialog.
     */
    private void installEscape() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_KEY);
        getRootPane().getActionMap().put(CANCEL_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (cancelButton != null) {
                    if (cancelButton.isEnabled()) {
                        cancelButton.doClick();
                    }
                } else {
                    dispose();
                }
            }
        });
    }

    /**
     * Adds a button to the right of those already added at the bottom of the dialog.
     */
    public void addButton(JButton button) {
        if (buttonPanel == null) {
            buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 6));
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        }
        buttonPanel.add(button);
    }

    /**
     * Adds the button and makes it the OK button.
     */
    public void addOkButton(JButton button) {
        addButton(button);
        setDefaultButton(button);
    }

    /**
     * Adds the button and makes it the cancel button.
     */
    public void addCancelButton(JButton button) {
        addButton(button);
        setCancelButton(button);
    }

    /**
     * Makes the button the one Enter presses.
     */
    public void setDefaultButton(JButton button) {
        getRootPane().setDefaultButton(button);
    }

    /**
     * Registers the button that Escape presses.
     */
    public void setCancelButton(JButton button) {
        cancelButton = button;
    }

    /**
     * Gives the component the focus when the window opens.
     */
    public void setInitialFocus(JComponent component) {
        initialFocus = component;
    }

    /**
     * Adds a component that may take the focus first; the first one added does, unless
     * setInitialFocus chose another.
     */
    public void addFocusComponent(JComponent component) {
        if (initialFocus == null) {
            initialFocus = component;
        }
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Records whether OK changed what the dialog edits; a dialog that changed it counts as
     * accepted, one that changed nothing does not.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
        setAccepted(modified);
    }
}
