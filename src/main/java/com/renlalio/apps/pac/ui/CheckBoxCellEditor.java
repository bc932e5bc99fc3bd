/*
 * Edits boolean table cells with the JCheckBox owned by the inherited DefaultCellEditor, but gives
 * the table a centering panel around the box instead of the box itself. The table still reads the
 * edited value from the inherited delegate, so the panel changes only layout and input: Space
 * flips the box and commits, and a press on the panel cancels the edit.
 */
package com.renlalio.apps.pac.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Check box cell editor that shows the check box centered in a panel. The space key toggles it.
 */
public class CheckBoxCellEditor extends DefaultCellEditor {

  private CheckBoxEditorPanel editorPanel;

  /**
   * Wrapper for {@link JCheckBox}. Adds mouse and key listeners to trigger edits.
   */
  final class CheckBoxEditorPanel extends JPanel {

    /**
     * Reads the editor component that the outer constructor's super(new JCheckBox()) call has
     * already set, so a panel must never be built before that call.
     */
    JCheckBox checkBox = (JCheckBox) editorComponent;

    public CheckBoxEditorPanel() {
      super(new FlowLayout(FlowLayout.CENTER, 0, 0));
      add(checkBox);

      // Toggle the checkbox when the space key is pressed
      final String KEY_SPACE = "space_key";
      KeyStroke ksSpace = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
      getInputMap(JPanel.WHEN_FOCUSED).put(ksSpace, KEY_SPACE);
      getActionMap().put(KEY_SPACE, new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent aEvent) {
          if (checkBox != null) {
            checkBox.setSelected(!checkBox.isSelected());
          }
          // Commits after the toggle, so the stopped edit reports the box's new state.
          fireEditingStopped();
        }
      });

      // Cancel edit on mouse down
      addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          // Only presses on the panel outside the check box reach here, and they discard the edit.
          fireEditingCanceled();
        }
      });
    }

    public CheckBoxEditorPanel(Color aColor) {
      this();
      super.setBackground(aColor);
    }

    /**
     * Ignores background changes; the background is only set through the color constructor.
     * aColor - Ignored
     */
    @Override
    public void setBackground(Color aColor) {
      // Suppress.
    }
  }

  public CheckBoxCellEditor() {
    super(new JCheckBox());
    editorPanel = new CheckBoxEditorPanel();
  }

  public CheckBoxCellEditor(Color aColor) {
    super(new JCheckBox());
    editorPanel = new CheckBoxEditorPanel(aColor);
  }

  @Override
  public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow, int aColumn) {
    // The superclass call loads aValue into the check box; the box it returns is dropped in favour
    // of the panel that holds it.
    super.getTableCellEditorComponent(aTable, aValue, aIsSelected, aRow, aColumn);
    return editorPanel;
  }

}
