/*
 * Asks the user how many rungs to insert, then records the insertion next to the rungs under the
 * current selection as one compound undoable edit. Two shared instances exist, one for before and
 * one for after. They differ only in label, keyboard accelerator and the final argument passed to
 * InsertRungsEdit.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.undoedits.AddRungsEdit;
import com.renlalio.apps.pac.undoedits.InsertRungsEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction.StateChangeListener;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Inserts a user-specified number of rungs before or after the selected rungs.
 */
@SuppressWarnings("serial")
public class InsertRungsAction extends LadderClipboardAction {
    /**
     * Both instances are created when the class loads, and forPosition only picks between them.
     */
    private static final InsertRungsAction beforeInstance = new InsertRungsAction(
            true);
    private static final InsertRungsAction afterInstance = new InsertRungsAction(
            false);

    public static InsertRungsAction forPosition(boolean aboveRung) {
        return aboveRung ? beforeInstance : afterInstance;
    }

    private boolean before;

    private InsertRungsAction(boolean aboveRung) {
        super(aboveRung ? "Before" : "After", true);
        before = aboveRung;
        int shortcut = java.awt.event.KeyEvent.VK_INSERT;
        // The before instance gets Ctrl+Insert and the after instance gets Ctrl+Shift+Insert.
        int modifiers = InputEvent.CTRL_DOWN_MASK | (aboveRung ? 0 : InputEvent.SHIFT_DOWN_MASK);
        putValue("AcceleratorKey", KeyStroke.getKeyStroke(shortcut, modifiers));

        // The name is "Before" or "After", reused as the short name, the tooltip and the dialog
        // title suffix.
        Object actionName = getValue("Name");

        putValue("SHORTNAME", actionName);
        putValue("ShortDescription", actionName);
        DeviceRegistry.addStateChangeListener(new StateChangeListener());
    }

    @Override
    public void performAction(ActionEvent e) {
        LadderEditor editor = getEditor();
        if (editor == null) {
            return;
        }
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel.add(new JLabel("Number of rungs"));
        final JTextField textField = new JTextField("1", 8);
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        panel.add(textField);
        // Asking for focus here has no visible effect before the dialog exists, so the window
        // listener below repeats it once the dialog has opened.
        textField.requestFocusInWindow();

        final JOptionPane pane = new JOptionPane(panel,
                JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = pane.createDialog(AdcSwingUtil.mainFrame(),
                "Insert Rungs " + getValue("Name"));
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                textField.requestFocusInWindow();
                textField.selectAll();
            }
        });
        // The dialog is modal, so this blocks until the user answers or closes it.
        dialog.setVisible(true);
        int number = 1;
        Object selVal = pane.getValue();

        // Cancel, or closing the window, leaves a value other than OK_OPTION, and nothing happens.
        if (selVal != null && selVal.equals(JOptionPane.OK_OPTION)) {
            boolean valid = false;
            try {
                // "3" inserts three rungs. "0", "-2" or "abc" (the last via the caught
                // NumberFormatException) leave valid false and bring up the error dialog. An
                // exception thrown inside insertRungs is not caught here and passes to the caller.
                number = Integer.valueOf(textField.getText());
                if (number > 0) {
                    insertRungs(editor, number);
                    valid = true;
                }
            } catch (NumberFormatException ex) {
            }
            if (!valid) {
                JOptionPane.showMessageDialog(AdcSwingUtil.mainFrame(), "Invalid number of rungs specified", "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void insertRungs(LadderEditor editor, int number) {
        GuiRllProgram program = editor.getProgram();
        // Several selected cells in one rung give one entry, and the TreeSet keeps the rung
        // numbers in ascending order.
        TreeSet<Integer> set = new TreeSet<Integer>();
        for (int[] coord : editor.getGrid().getCursor().getSelectedCells()) {
            set.add(program.getRung(coord[0]).getRungNumber());
        }

        // Wrapping both edits means a single undo removes the inserted rungs and, for an empty
        // program, the rung added first.
        UndoManager.beginGroup();
        // An empty program first gets a rung from AddRungsEdit before the insertion edit is
        // recorded.
        if (program.sizeOfRungs() == 0) {
            UndoManager.addEdit(new AddRungsEdit(program));
        }

        // The last argument is 4 for the before instance and 5 for the after instance.
        UndoManager.addEdit(new InsertRungsEdit(program, set, number,
                before ? 4 : 5));

        UndoManager.endGroup();
    }
}
