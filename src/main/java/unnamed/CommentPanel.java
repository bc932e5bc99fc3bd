/*
 * The bottom part of an instruction editor: the instruction's comment in a text area, and the
 * OK, Cancel and Monitor buttons. As an EditorField its value is the comment text, loaded and read
 * back through the editor's "Comment" property like any other field. setEditor hands the buttons
 * the editor's OK, Cancel and Monitor actions, read when it is called, so an editor that wraps
 * getOkAction must be built before it calls setEditor; OK also answers Enter and Cancel Escape.
 * The editors were written against several names for setEditor (attachTo, setOwner, bindTo, ...);
 * each such name below is the same operation. A panel built without a comment shows the buttons
 * alone.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.renlalio.apps.pac.editor.instruction.InstructionEditor;

public class CommentPanel extends JPanel implements EditorField {

    private final JTextArea commentArea = new JTextArea(3, 30);
    private final JButton okButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Cancel");
    private final JButton monitorButton = new JButton("Monitor");
    private ActionListener okAction;
    private ActionListener cancelAction;
    private ActionListener monitorAction;
    private String oldValue = "";
    /**
     * Text as last reported to the listener, so each change is reported with the text before it.
     */
    private String reportedValue = "";
    private ValueChangeListener listener;

    public CommentPanel() {
        this(true);
    }

    public CommentPanel(boolean showComment) {
        super(new BorderLayout(0, 5));
        if (showComment) {
            commentArea.setLineWrap(true);
            commentArea.setWrapStyleWord(true);
            commentArea.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    fireChanged();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    fireChanged();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                }
            });
            JPanel commentBox = new JPanel(new BorderLayout(0, 2));
            JLabel label = new JLabel("Comment");
            label.setLabelFor(commentArea);
            commentBox.add(label, BorderLayout.NORTH);
            commentBox.add(new JScrollPane(commentArea), BorderLayout.CENTER);
            add(commentBox, BorderLayout.CENTER);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        buttons.add(okButton);
        buttons.add(cancelButton);
        buttons.add(monitorButton);
        add(buttons, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Until an editor is attached the buttons have nothing to do.
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
        monitorButton.setEnabled(false);
    }

    /**
     * Wires the buttons to the editor's actions and makes OK and Cancel the dialog's Enter and
     * Escape buttons. Attaching another editor replaces the earlier actions.
     */
    public void setEditor(InstructionEditor editor) {
        okButton.removeActionListener(okAction);
        cancelButton.removeActionListener(cancelAction);
        monitorButton.removeActionListener(monitorAction);
        okAction = editor.getOkAction();
        cancelAction = editor.getCancelAction();
        monitorAction = editor.getMonitorAction();
        okButton.addActionListener(okAction);
        cancelButton.addActionListener(cancelAction);
        monitorButton.addActionListener(monitorAction);
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
        monitorButton.setEnabled(true);
        editor.setDefaultButton(okButton);
        editor.setCancelButton(cancelButton);
    }

    public void attachTo(InstructionEditor editor) {
        setEditor(editor);
    }

    public void attach(InstructionEditor editor) {
        setEditor(editor);
    }

    public void attachEditor(InstructionEditor editor) {
        setEditor(editor);
    }

    public void setOwner(InstructionEditor editor) {
        setEditor(editor);
    }

    public void bindTo(InstructionEditor editor) {
        setEditor(editor);
    }

    public void bindEditor(InstructionEditor editor) {
        setEditor(editor);
    }

    public void addValueChangeListener(InstructionEditor editor) {
        setEditor(editor);
    }

    /**
     * Clears the comment, which then counts as unchanged.
     */
    public void reset() {
        setNewValue("");
    }

    /**
     * Lets OK run the InputVerifier of the field that has the focus before its action, while
     * Cancel closes the editor without it, so a field in error never blocks leaving the dialog.
     */
    public void installVerifiers() {
        okButton.setVerifyInputWhenFocusTarget(true);
        cancelButton.setVerifyInputWhenFocusTarget(false);
    }

    private void fireChanged() {
        String text = commentArea.getText();
        if (!text.equals(reportedValue)) {
            String before = reportedValue;
            reportedValue = text;
            if (listener != null) {
                listener.valueChanged(this, before);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        commentArea.setEditable(enabled);
    }

    @Override
    public Object getValue() {
        return commentArea.getText();
    }

    @Override
    public Object getOldValue() {
        return oldValue;
    }

    @Override
    public void setNewValue(Object newValue) {
        oldValue = newValue == null ? "" : newValue.toString();
        updateValue(oldValue);
    }

    @Override
    public void updateValue(Object newValue) {
        String text = newValue == null ? "" : newValue.toString();
        if (!text.equals(commentArea.getText())) {
            commentArea.setText(text);
            commentArea.setCaretPosition(0);
        }
    }

    @Override
    public boolean isValueChanged() {
        return !commentArea.getText().equals(oldValue);
    }

    @Override
    public void setValueChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void addActionListener(ActionListener l) {
        okButton.addActionListener(l);
    }

    @Override
    public void adjust() {
        fireChanged();
    }
}
