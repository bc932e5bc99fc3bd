/*
 * Base of the hardware views that hold a keyboard selection (the group grid, group and chassis
 * views, module panels). Arrow, page and Home/End keys go to the select* hooks, which do nothing
 * unless a subclass moves its selection. The selection is drawn in the highlight colour while the
 * focus is inside the view and in grey otherwise.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

abstract class SelectablePanel extends JComponent implements ViewListener {

  static final Color highlightColor = new Color(250, 235, 170);
  static final Color selectionColor = new Color(51, 102, 204);
  static final Color inactiveSelectionColor = Color.GRAY;
  static final Composite highlightComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);

  SelectablePanel() {
    setFocusable(true);
    bindKey(KeyEvent.VK_LEFT, "SELECT_PREVIOUS", this::selectPrevious);
    bindKey(KeyEvent.VK_RIGHT, "SELECT_NEXT", this::selectNext);
    bindKey(KeyEvent.VK_UP, "SELECT_UP", this::selectUp);
    bindKey(KeyEvent.VK_DOWN, "SELECT_DOWN", this::selectDown);
    bindKey(KeyEvent.VK_PAGE_UP, "SELECT_PAGE_UP", this::selectPageUp);
    bindKey(KeyEvent.VK_PAGE_DOWN, "SELECT_PAGE_DOWN", this::selectPageDown);
    bindKey(KeyEvent.VK_HOME, "SELECT_FIRST", this::selectFirst);
    bindKey(KeyEvent.VK_END, "SELECT_LAST", this::selectLast);
    addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        hasFocusWithinChanged();
      }

      @Override
      public void focusLost(FocusEvent e) {
        hasFocusWithinChanged();
      }
    });
  }

  private void bindKey(int keyCode, String name, Runnable step) {
    getInputMap().put(KeyStroke.getKeyStroke(keyCode, 0), name);
    getActionMap().put(name, new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        step.run();
      }
    });
  }

  void selectPrevious() {
  }

  void selectNext() {
  }

  void selectUp() {
  }

  void selectDown() {
  }

  void selectPageUp() {
  }

  void selectPageDown() {
  }

  void selectFirst() {
  }

  void selectLast() {
  }

  /** Releases listeners and open dialogs; the view is not used afterwards. */
  void destroy() {
  }

  /** True when the keyboard focus is this component or one inside it. */
  public boolean hasFocusWithin() {
    Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    return owner != null && (owner == this || SwingUtilities.isDescendingFrom(owner, this));
  }

  /** Redraws the selection, whose colour depends on the focus. */
  void hasFocusWithinChanged() {
    repaint();
  }

  /** The colour of the selection outline for the current focus. */
  Color getSelectionColor() {
    return hasFocusWithin() ? selectionColor : inactiveSelectionColor;
  }

  @Override
  public void viewChanged(ViewEvent<?> event) {
  }
}
