/*
 * Base of the views that show hardware of a base group: the quarter-scale group view in the
 * overview and the chassis views that show one base. It keeps the properties dialogs opened from
 * the view, binds Delete and Enter to the subclass's delete and open actions, and draws the
 * selection outline. Whether this view holds the group selection is kept here; the group panel
 * sets it through select and deselect.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.plc.AdcBaseGroup;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;

abstract class AbstractGroupView extends SelectablePanel {

  /** The actions a group or chassis view offers in its menus and key bindings. */
  enum ViewAction {
    open, delete
  }

  /** Fill of the status row of a group whose head module stops the program on disconnection. */
  static final Color unverifiedColor = new Color(255, 255, 200);

  private final List<ModulePropertiesDialog> propertiesDialogs = new ArrayList<>();
  private final Map<ViewAction, StatefulAction> actions = new EnumMap<>(ViewAction.class);
  private boolean selected;

  /**
   * Binds Delete and Enter once the view is shown, when the subclass is fully built and can make
   * its actions.
   */
  @Override
  public void addNotify() {
    super.addNotify();
    if (getActionMap().get(ViewAction.open) == null) {
      getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), ViewAction.delete);
      getActionMap().put(ViewAction.delete, createAction(ViewAction.delete));
      getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ViewAction.open);
      getActionMap().put(ViewAction.open, createAction(ViewAction.open));
    }
  }

  abstract StatefulAction createDeleteAction();

  abstract StatefulAction createOpenAction();

  /** One shared action per kind; the open action is named Open for menus. */
  Action createAction(ViewAction kind) {
    return actions.computeIfAbsent(kind, k -> {
      StatefulAction action = (k == ViewAction.open) ? createOpenAction() : createDeleteAction();
      if (k == ViewAction.open && action.getValue(Action.NAME) == null) {
        action.putValue(Action.NAME, "Open");
      }
      return action;
    });
  }

  public abstract AdcBaseGroup getBaseGroup();

  public abstract void clearSelection();

  public abstract int getSelectedIndex();

  public abstract ChassisView getBaseView(int index);

  public void selectWholeGroup() {
  }

  public void selectCurrentBase() {
  }

  public void selectNextBase(SelectionListener selectionListener) {
  }

  public void selectPreviousBase(SelectionListener selectionListener) {
  }

  public boolean selectPort(int index, int portIndex) {
    return false;
  }

  /** Repaints after a change of the given group; views of other groups ignore it. */
  public void onGroupChanged(AdcBaseGroup changedGroup) {
    if (changedGroup == getBaseGroup()) {
      repaint();
    }
  }

  /** The view of a slot; views without slots have none. */
  public ModuleView getModuleView(int slot) {
    return null;
  }

  public boolean isPlaceable(int newSlot, int oldSlot) {
    return false;
  }

  public int getSlotCount() {
    return 0;
  }

  public void rebuildLayout() {
    revalidate();
    repaint();
  }

  public void refreshView() {
    repaint();
  }

  /** Whether this view holds the selection of the group panel. */
  boolean isSelected() {
    return selected;
  }

  /** Selects the whole view as the group panel's selection. */
  public void select() {
    selected = true;
    selectWholeGroup();
    requestFocusInWindow();
    repaint();
  }

  public void deselect() {
    if (selected) {
      clearSelection();
    }
    selected = false;
    repaint();
  }

  /** Whether a point in the parent's coordinates lies on this view. */
  public boolean isHit(int x, int y) {
    return getBounds().contains(x, y);
  }

  /** Hardware may be changed unless the CPU is in debug mode or project security forbids it. */
  public boolean isEditable() {
    return DeviceRegistry.getMode() != 2 && ProjectContext.allowsProjectChange();
  }

  public void addPropertiesDialog(ModulePropertiesDialog dialog) {
    propertiesDialogs.add(dialog);
  }

  public void removePropertiesDialog(ModulePropertiesDialog dialog) {
    propertiesDialogs.remove(dialog);
  }

  @Override
  public void destroy() {
    for (ModulePropertiesDialog dialog : new ArrayList<>(propertiesDialogs)) {
      dialog.dispose();
    }
    propertiesDialogs.clear();
  }

  /**
   * Draws the selection, and a dashed outline of the drag source, in untranslated coordinates.
   *
   * @param focusSensitive whether the selection turns grey when the focus is elsewhere
   */
  void paintSelection(Graphics g, Rectangle selection, Rectangle dragSource, boolean focusSensitive) {
    Graphics2D g2 = (Graphics2D) g.create();
    if (dragSource != null) {
      g2.setColor(inactiveSelectionColor);
      g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {4f, 4f}, 0f));
      g2.drawRect(dragSource.x, dragSource.y, dragSource.width - 1, dragSource.height - 1);
    }
    if (selection != null) {
      g2.setColor(focusSensitive ? getSelectionColor() : selectionColor);
      g2.setStroke(new BasicStroke(2f));
      g2.drawRect(selection.x + 1, selection.y + 1, selection.width - 2, selection.height - 2);
    }
    g2.dispose();
  }
}
