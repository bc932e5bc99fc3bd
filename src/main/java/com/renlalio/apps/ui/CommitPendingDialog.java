/*
 * Asks what to do with a version-controlled project that has changes, before it is closed or
 * transferred. With saving offered, the choices are Save and Commit, Save, Don't Save and Cancel;
 * without, they are Commit, Don't Commit and Cancel. getResult gives the choice as a code and
 * getExitStatus as the matching JOptionPane answer; closing the window counts as Cancel.
 */
package com.renlalio.apps.ui;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import com.renlalio.apps.util.AdcSwingUtil;

public class CommitPendingDialog extends BaseDialog {
    public static final int CANCEL = 0;
    public static final int NO = 1;
    public static final int SAVE = 2;
    public static final int SAVE_AND_COMMIT = 3;
    public static final int COMMIT = 4;

    private int result = CANCEL;
    private int exitStatus = JOptionPane.CLOSED_OPTION;

    /**
     * @param offerSave true when the project also has unsaved changes
     */
    public CommitPendingDialog(boolean offerSave) {
        super(AdcSwingUtil.activeWindow(), offerSave ? "Save Project" : "Commit Changes", true, false);
        String message = offerSave
                ? "<html>The project has changes that are not saved or committed.<br>Save the project and commit the changes to the repository?</html>"
                : "<html>The project has changes that are not committed to the repository.<br>Commit them now?</html>";
        JLabel label = new JLabel(message, UIManager.getIcon("OptionPane.questionIcon"), JLabel.LEADING);
        label.setIconTextGap(12);
        label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        getContentPane().add(label, BorderLayout.CENTER);

        if (offerSave) {
            JButton saveCommit = addChoice("Save and Commit", SAVE_AND_COMMIT, JOptionPane.YES_OPTION);
            addChoice("Save", SAVE, JOptionPane.YES_OPTION);
            addChoice("Don't Save", NO, JOptionPane.NO_OPTION);
            setDefaultButton(saveCommit);
        } else {
            setDefaultButton(addChoice("Commit", COMMIT, JOptionPane.YES_OPTION));
            addChoice("Don't Commit", NO, JOptionPane.NO_OPTION);
        }
        setCancelButton(addChoice("Cancel", CANCEL, JOptionPane.CANCEL_OPTION));

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                choose(CANCEL, JOptionPane.CLOSED_OPTION);
            }
        });
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JButton addChoice(String text, int code, int status) {
        JButton button = new JButton(text);
        button.addActionListener(e -> choose(code, status));
        addButton(button);
        return button;
    }

    private void choose(int code, int status) {
        result = code;
        exitStatus = status;
        setAccepted(code != CANCEL);
        dispose();
    }

    /**
     * @return CANCEL, NO, SAVE, SAVE_AND_COMMIT or COMMIT
     */
    public int getResult() {
        return result;
    }

    /**
     * @return YES_OPTION for a choice that saves or commits, NO_OPTION, CANCEL_OPTION, or
     *         CLOSED_OPTION when the window was closed
     */
    public int getExitStatus() {
        return exitStatus;
    }
}
