/*
 * Base of the panels that draw a row or grid of modules of their own (such as the AMC modules):
 * the subclass supplies the open, copy, paste, delete and monitor actions, which this class binds
 * to Enter, Ctrl+C, Ctrl+V and Delete and offers as menu items, and keeps enabled as the
 * selection changes. It also asks the user for a free module number.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

abstract class AbstractModulePanel extends SelectablePanel {

  /** The actions of a module panel. */
  enum PanelAction {
    open, copy, paste, delete, monitor
  }

  private final Map<PanelAction, StatefulAction> actions = new EnumMap<>(PanelAction.class);

  abstract StatefulAction createCopyAction();

  abstract StatefulAction createPasteAction();

  abstract StatefulAction createDeleteAction();

  abstract StatefulAction createOpenAction();

  abstract StatefulAction createMonitorAction();

  /** The panel's action of a kind, made once. */
  StatefulAction getAction(PanelAction kind) {
    return actions.computeIfAbsent(kind, k -> {
      switch (k) {
        case copy:
          return createCopyAction();
        case paste:
          return createPasteAction();
        case delete:
          return createDeleteAction();
        case monitor:
          return createMonitorAction();
        default:
          StatefulAction open = createOpenAction();
          if (open.getValue(NAME_KEY) == null) {
            open.putValue(NAME_KEY, "Open");
          }
          return open;
      }
    });
  }

  private static final String NAME_KEY = javax.swing.Action.NAME;

  JMenuItem createMenuItem(PanelAction kind) {
    return new JMenuItem(getAction(kind));
  }

  @Override
  public void addNotify() {
    super.addNotify();
    if (getActionMap().get(PanelAction.open) == null) {
      bind(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), PanelAction.open);
      bind(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), PanelAction.delete);
      bind(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), PanelAction.copy);
      bind(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), PanelAction.paste);
    }
  }

  private void bind(KeyStroke key, PanelAction kind) {
    getInputMap().put(key, kind);
    getActionMap().put(kind, getAction(kind));
  }

  /** Brings the actions' enabled state up to date and redraws the selection. */
  void refreshSelection() {
    for (StatefulAction action : actions.values()) {
      action.updateEnabled();
    }
    repaint();
  }

  @Override
  void selectUp() {
    moveUp();
  }

  @Override
  void selectDown() {
    moveDown();
  }

  @Override
  void selectPageUp() {
    pageUp();
  }

  @Override
  void selectPageDown() {
    pageDown();
  }

  void moveUp() {
  }

  void moveDown() {
  }

  void pageUp() {
  }

  void pageDown() {
  }

  /**
   * Lets the user choose a number from min to max that is not among the used ones.
   *
   * @param allowUsed whether used numbers are offered too
   * @return the number, or null when cancelled or none is free
   */
  static Integer promptInteger(Component parent, String label, String title, List<Integer> used, int min, int max,
      boolean allowUsed) {
    Vector<Integer> free = new Vector<>();
    for (int i = min; i <= max; i++) {
      if (allowUsed || !used.contains(i)) {
        free.add(i);
      }
    }
    if (free.isEmpty()) {
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(parent), "No more numbers available for assignment",
          "Error", JOptionPane.ERROR_MESSAGE);
      return null;
    }
    JComboBox<Integer> combo = new JComboBox<>(free);
    JPanel panel = new JPanel();
    panel.add(new JLabel(label));
    panel.add(combo);
    int answer = JOptionPane.showConfirmDialog(SwingUtilities.getRoot(parent), panel, title,
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    return answer == JOptionPane.OK_OPTION ? (Integer) combo.getSelectedItem() : null;
  }
}
