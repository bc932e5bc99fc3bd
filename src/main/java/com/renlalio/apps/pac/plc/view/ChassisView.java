/*
 * View of one base (chassis) of a base group. The same object draws the base at quarter scale in
 * the group overview, through paint and measure, and is shown full size in the base card, where
 * modules are selected, opened, deleted, dropped from the module list or moved between slots.
 * Ports are the places a module can sit: port 0 is the power supply (or nothing) and port k is
 * slot k - 1. findPortIndex answers with the port of an occupied place, -(port + 3) for an empty
 * one, -2 for the base outside any port and -1 outside the base. Every change goes through an
 * undoable edit; the view redraws on module events of its group.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.undoedits.ModuleDeleteEdit;
import com.renlalio.apps.pac.undoedits.ModuleSwapEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.AdcDataFlavor.FlavorType;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

abstract class ChassisView extends AbstractGroupView implements PlcGroupView {

  /** Fill of the status row of a group whose head allows disconnection. */
  static final Color onColor = new Color(190, 235, 190);
  static final Color baseColor = new Color(215, 215, 215);
  static final Color emptySlotColor = new Color(245, 245, 245);

  private PlcGroupView groupView;
  private AdcBaseGroup baseGroup;
  private AdcBaseChassis chassis;
  private int selectedPort = -1;
  private final List<ModuleView> moduleViews = new ArrayList<>();

  ChassisView() {
    MouseAdapter mouse = new ChassisMouseHandler();
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
    setTransferHandler(new ChassisTransferHandler(this));
  }

  /** Number of ports, the power supply place included. */
  abstract int getPortCount();

  /** Full-size bounds of a port; ports without room have an empty rectangle. */
  abstract Rectangle getPortRect(int port);

  /** Full-size extent of the base. */
  abstract Dimension getFullSize();

  /** Binds the view to a chassis of a group; the group view answers for the PLC. */
  void bind(PlcGroupView groupView, AdcBaseGroup baseGroup, AdcBaseChassis chassis) {
    this.groupView = groupView;
    this.baseGroup = baseGroup;
    this.chassis = chassis;
    init();
    ViewEventBus.register(ModuleEvent.class, this);
  }

  @Override
  public void init() {
    moduleViews.clear();
    for (int port = 1; port < getPortCount(); port++) {
      moduleViews.add(new ModuleView(this, port - 1));
    }
    setPreferredSize(getFullSize());
  }

  @Override
  public void destroy() {
    super.destroy();
    ViewEventBus.unregisterFor(ModuleEvent.class, this);
  }

  AdcBaseChassis getChassis() {
    return chassis;
  }

  @Override
  public AdcBaseGroup getBaseGroup() {
    return baseGroup;
  }

  @Override
  public void setBaseGroup(AdcBaseGroup baseGroup) {
    this.baseGroup = baseGroup;
    rebuildLayout();
  }

  @Override
  public ControllerSystem getControllerSystem() {
    return getPlc().getPlcSystem();
  }

  @Override
  public AdcPlc getPlc() {
    return groupView != null && groupView != this ? groupView.getPlc() : DeviceRegistry.getPlc();
  }

  @Override
  public int getSlotCount() {
    return chassis.getNumSlots();
  }

  @Override
  public ModuleView getModuleView(int slot) {
    return slot >= 0 && slot < moduleViews.size() ? moduleViews.get(slot) : null;
  }

  /** A module may go to a slot of this base that exists and whose place is not the same. */
  @Override
  public boolean isPlaceable(int newSlot, int oldSlot) {
    return newSlot >= 0 && newSlot < getSlotCount() && newSlot != oldSlot && isEditable();
  }

  @Override
  public void rebuildLayout() {
    init();
    revalidate();
    repaint();
  }

  @Override
  public void refreshView() {
    repaint();
  }

  /** The module in a slot, or null. */
  AdcModule getModuleAt(int slot) {
    return slot >= 0 && slot < getSlotCount() ? chassis.getAdminModule(slot) : null;
  }

  Dimension measure(Graphics graphics, double scale) {
    Dimension size = getFullSize();
    return new Dimension((int) Math.ceil(size.width * scale), (int) Math.ceil(size.height * scale));
  }

  /**
   * Draws the base, its power supply and modules in full-size coordinates; interactive views
   * also draw the selected port.
   */
  void paint(Graphics2D g, boolean interactive) {
    Dimension size = getFullSize();
    g.setColor(baseColor);
    g.fillRoundRect(0, 0, size.width - 1, size.height - 1, 12, 12);
    g.setColor(Color.DARK_GRAY);
    g.drawRoundRect(0, 0, size.width - 1, size.height - 1, 12, 12);
    Rectangle psRect = getPortRect(0);
    if (!psRect.isEmpty()) {
      paintPart(g, psRect, chassis.getVisualPowerSupply(), chassis.getPowerSupply() == null ? "PS" : null);
    }
    for (ModuleView view : moduleViews) {
      view.paint(g);
    }
    if (interactive && selectedPort >= 0) {
      paintSelection(g, getPortRect(selectedPort), null, true);
    }
  }

  /** Draws a module icon, or a box with the part number when there is no icon. */
  void paintPart(Graphics2D g, Rectangle r, AdcModule module, String emptyText) {
    if (module == null) {
      g.setColor(emptySlotColor);
      g.fillRect(r.x, r.y, r.width, r.height);
      g.setColor(Color.GRAY);
      g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
      if (emptyText != null) {
        drawCentered(g, emptyText, r);
      }
      return;
    }
    if (module.getIcon() != null && module.getIcon().getIconWidth() > 0) {
      module.getIcon().paintIcon(this, g, r.x + (r.width - module.getIcon().getIconWidth()) / 2, r.y);
    } else {
      g.setColor(Color.WHITE);
      g.fillRect(r.x, r.y, r.width, r.height);
      g.setColor(Color.BLACK);
      g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
    }
    if (module.getAutoVerifyOption() == 1) {
      g.setColor(ModuleView.disconnectFill);
      g.fillRect(r.x + 2, r.y + r.height - 8, r.width - 4, 6);
    }
    // A placeholder power supply has no part number: it shows the empty text, if any.
    String label = module.getPartNumber() != null ? module.getPartNumber() : emptyText;
    if (label == null) {
      return;
    }
    g.setColor(Color.BLACK);
    Graphics2D rotated = (Graphics2D) g.create();
    rotated.translate(r.x + r.width / 2 + 4, r.y + r.height - 4);
    rotated.rotate(-Math.PI / 2);
    rotated.drawString(label, 0, 0);
    rotated.dispose();
  }

  private static void drawCentered(Graphics2D g, String text, Rectangle r) {
    FontMetrics metrics = g.getFontMetrics();
    g.drawString(text, r.x + (r.width - metrics.stringWidth(text)) / 2, r.y + r.height / 2 + metrics.getAscent() / 2);
  }

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    paint(g2, true);
    g2.dispose();
  }

  /** See the class comment for the codes. */
  int findPortIndex(Point point) {
    Dimension size = getFullSize();
    if (point.x < 0 || point.y < 0 || point.x >= size.width || point.y >= size.height) {
      return -1;
    }
    for (int port = 0; port < getPortCount(); port++) {
      if (getPortRect(port).contains(point)) {
        boolean occupied = port == 0 ? chassis.getVisualPowerSupply() != null : getModuleAt(port - 1) != null;
        return occupied ? port : -(port + 3);
      }
    }
    return -2;
  }

  boolean canSelectPort(int port) {
    return port >= 0 && port < getPortCount() && !getPortRect(port).isEmpty();
  }

  /** Slots can be selected; the power supply place only when it holds a power supply. */
  boolean isPortSelectable(int port) {
    return canSelectPort(port) && (port > 0 || chassis.getVisualPowerSupply() != null);
  }

  int getSelectedPort() {
    return selectedPort;
  }

  /** Scaled bounds of the selected port, or of the whole base when no port is selected. */
  Rectangle getBounds(double scale) {
    Rectangle r = selectedPort >= 0 ? getPortRect(selectedPort) : new Rectangle(getFullSize());
    return new Rectangle((int) (r.x * scale), (int) (r.y * scale), (int) Math.ceil(r.width * scale),
        (int) Math.ceil(r.height * scale));
  }

  AdcModule findModuleAt(Point point) {
    int port = findPortIndex(point);
    return port > 0 ? getModuleAt(port - 1) : null;
  }

  /** Data a drag of the base carries; null lets the group view describe the base. */
  Transferable createDragTransferable() {
    return null;
  }

  void onDragDone() {
  }

  @Override
  public int getSelectedIndex() {
    return selectedPort;
  }

  @Override
  public ChassisView getBaseView(int index) {
    return this;
  }

  @Override
  public boolean selectPort(int index, int port) {
    if (!canSelectPort(port)) {
      return false;
    }
    selectedPort = port;
    scrollRectToVisible(getPortRect(port));
    repaint();
    return true;
  }

  @Override
  public void clearSelection() {
    selectedPort = -1;
    repaint();
  }

  @Override
  void selectPrevious() {
    for (int port = selectedPort - 1; port >= 0; port--) {
      if (isPortSelectable(port)) {
        selectPort(0, port);
        return;
      }
    }
  }

  @Override
  void selectNext() {
    for (int port = selectedPort + 1; port < getPortCount(); port++) {
      if (isPortSelectable(port)) {
        selectPort(0, port);
        return;
      }
    }
  }

  @Override
  void selectFirst() {
    selectedPort = -1;
    selectNext();
  }

  @Override
  void selectLast() {
    selectedPort = getPortCount();
    selectPrevious();
  }

  /**
   * Puts a new module in a slot through an undoable edit, checks the group's module limits and
   * opens the module's settings.
   */
  boolean addModule(int slot, AdcModule module) {
    if (!checkEditable()) {
      return false;
    }
    UndoManager.beginGroup();
    try {
      UndoAction edit = new AddModuleEdit(getPlc(), baseGroup, chassis, slot, module);
      if (!edit.performEdit()) {
        return false;
      }
      UndoManager.addEdit(edit);
    } finally {
      UndoManager.endGroup();
    }
    selectPort(0, slot + 1);
    return ModuleView.validateGroup(this, getPlc(), baseGroup);
  }

  /**
   * Moves a module of this or another group into the selected slot; a module already there
   * changes places with it.
   *
   * @param what the kind of item, named in messages
   */
  boolean moveModuleTo(String what, int group, int base, int slot) {
    int targetSlot = selectedPort - 1;
    if (!checkEditable() || targetSlot < 0
        || (group == baseGroup.getGroupNumber() && base == chassis.getBaseNumber() && slot == targetSlot)) {
      return false;
    }
    UndoAction edit = new ModuleSwapEdit(getPlc(), group, base, slot, baseGroup.getGroupNumber(),
        chassis.getBaseNumber(), targetSlot);
    if (!edit.performEdit()) {
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "Cannot move the " + what + " to this slot",
          "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    UndoManager.addEdit(edit);
    return applyMoves(this, getPlc(), baseGroup);
  }

  /** Removes the module of the selected slot after confirmation. */
  boolean deleteSelectedModule() {
    int slot = selectedPort - 1;
    AdcModule module = getModuleAt(slot);
    if (module == null || slot == 0 || !checkEditable()) {
      return false;
    }
    if (JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this),
        "Are you sure you want to delete module " + module.getPartNumber() + "?", "Delete Module",
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
      return false;
    }
    UndoAction edit = new ModuleDeleteEdit(getPlc(), baseGroup, chassis, slot);
    if (!edit.performEdit()) {
      return false;
    }
    UndoManager.addEdit(edit);
    repaint();
    return true;
  }

  /** Opens the settings of the module in the selected slot. */
  boolean openSelectedModule() {
    int slot = selectedPort - 1;
    AdcModule module = getModuleAt(slot);
    if (module == null) {
      return false;
    }
    new ModulePropertiesDialog(this, module, slot).open();
    repaint();
    return true;
  }

  private boolean checkEditable() {
    if (DeviceRegistry.getMode() == 2) {
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "Cannot configure hardware in debug mode.",
          "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return isEditable();
  }

  /**
   * Checks a group after modules or bases moved into it.
   *
   * @return true when the group keeps within its module limits
   */
  static boolean applyMoves(Component parent, AdcPlc plc, AdcBaseGroup group) {
    return ModuleView.validateGroup(parent, plc, group);
  }

  @Override
  StatefulAction createDeleteAction() {
    return new StatefulAction("Delete") {
      @Override
      public void performAction(ActionEvent e) {
        deleteSelectedModule();
      }
    };
  }

  @Override
  StatefulAction createOpenAction() {
    return new StatefulAction("Open") {
      @Override
      public void performAction(ActionEvent e) {
        openSelectedModule();
      }
    };
  }

  @Override
  public void viewChanged(ViewEvent<?> event) {
    if (event instanceof ModuleEvent && ((ModuleEvent) event).getGroup() == baseGroup) {
      rebuildLayout();
      if (getParent() != null) {
        getParent().repaint();
      }
    }
  }

  private class ChassisMouseHandler extends MouseAdapter {
    private MouseEvent pressEvent;

    @Override
    public void mousePressed(MouseEvent event) {
      requestFocusInWindow();
      pressEvent = event;
      int code = findPortIndex(event.getPoint());
      int port = code < -2 ? -code - 3 : code;
      if (port >= 0 && isPortSelectable(port)) {
        selectPort(0, port);
        if (event.getClickCount() == 2 && port > 0) {
          openSelectedModule();
        }
      } else {
        clearSelection();
      }
      if (event.isPopupTrigger()) {
        mouseReleased(event);
      }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
      pressEvent = null;
      if (event.isPopupTrigger() && selectedPort > 0 && getModuleAt(selectedPort - 1) != null) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(createAction(ViewAction.open));
        menu.add(createAction(ViewAction.delete));
        menu.show(ChassisView.this, event.getX(), event.getY());
      }
    }

    @Override
    public void mouseDragged(MouseEvent event) {
      if (pressEvent != null && selectedPort > 1 && getModuleAt(selectedPort - 1) != null
          && event.getPoint().distance(pressEvent.getPoint()) > 5) {
        getTransferHandler().exportAsDrag(ChassisView.this, pressEvent, javax.swing.TransferHandler.MOVE);
        pressEvent = null;
      }
    }

    @Override
    public void mouseMoved(MouseEvent event) {
      AdcModule module = findModuleAt(event.getPoint());
      setToolTipText(module == null ? chassis.getPartNumber() : module.getPartNumber() + " - " + module.getDescription());
    }
  }

  /**
   * Exports the selected module as {group, base, slot}; accepts new modules from the module list
   * into an empty slot and moved modules into a slot other than the CPU's.
   */
  private class ChassisTransferHandler extends InstructionTransferHandler {

    ChassisTransferHandler(JComponent component) {
      super(component);
    }

    @Override
    protected Transferable createExportTransferable(JComponent source, DropPosition pos) {
      AdcModule module = getModuleAt(selectedPort - 1);
      if (module == null) {
        return null;
      }
      return new SerializedTransferable(
          new int[] {baseGroup.getGroupNumber(), chassis.getBaseNumber(), selectedPort - 1},
          FlavorType.MODULE, module, false);
    }

    @Override
    protected void notifyExportDone(JComponent source, Transferable data, DropPosition position, TransferAction action) {
      repaint();
    }

    @Override
    public boolean canImport(JComponent target, Transferable data, DropPosition position) {
      if (!FlavorType.MODULE.isSupported(data) || position == null) {
        return false;
      }
      ModelDef modelDef = AdcDataFlavor.findModelDef(data);
      int code = findPortIndex(position.getDropPoint());
      boolean original = FlavorType.ORIGINAL.isSupported(data);
      boolean ok = modelDef != null && chassis.allowsModuleType(modelDef)
          && (original ? code < -3 : (code < -3 || code > 1));
      if (ok) {
        selectPort(0, code < 0 ? -code - 3 : code);
      }
      return ok;
    }

    @Override
    public boolean importData(JComponent target, Transferable data, DropPosition position, DropPosition original,
        TransferAction action) {
      try {
        Object payload = FlavorType.MODULE.getData(data);
        if (payload instanceof AdcModule) {
          return addModule(selectedPort - 1, (AdcModule) payload);
        }
        int[] ids = (int[]) payload;
        return moveModuleTo("module", ids[0], ids[1], ids[2]);
      } catch (Exception e) {
        return false;
      }
    }

    @Override
    public int getSourceActions(JComponent c) {
      return MOVE;
    }

    @Override
    protected DropPosition getDnDLocation(JComponent c, DropLocation loc) {
      return loc == null ? null : new DropPosition(loc.getDropPoint());
    }
  }
}
