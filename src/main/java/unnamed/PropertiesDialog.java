/*
 * A small modal dialog that edits the name and the comment of an item of the task tree. OK gives
 * back the typed name and comment; Cancel, Escape or closing the window gives null.
 */
package unnamed;

import com.renlalio.apps.pac.editor.EditorTreeNode;
import com.renlalio.apps.ui.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PropertiesDialog extends BaseDialog {

    private final JTextField nameField = new JTextField(24);
    private final JTextArea commentArea = new JTextArea(4, 24);
    private EditorTreeNode.NameAndComment result;

    public PropertiesDialog(Component parent, String title, String name, String comment) {
        super(parent == null ? null : SwingUtilities.getWindowAncestor(parent), title, true, false);
        nameField.setText(name);
        commentArea.setText(comment);
        commentArea.setLineWrap(true);
        commentArea.setWrapStyleWord(true);

        JPanel fields = new JPanel(new GridBagLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        fields.add(new JLabel("Name"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        fields.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        fields.add(new JLabel("Comment"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        fields.add(new JScrollPane(commentArea), new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(fields, BorderLayout.CENTER);

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            result = new EditorTreeNode.NameAndComment(nameField.getText().trim(), commentArea.getText());
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        addOkButton(ok);
        addCancelButton(cancel);
        setInitialFocus(nameField);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Shows the dialog until it is closed; the edited name and comment, or null when cancelled.
     */
    public EditorTreeNode.NameAndComment showDialog() {
        result = null;
        setVisible(true);
        return result;
    }
}
