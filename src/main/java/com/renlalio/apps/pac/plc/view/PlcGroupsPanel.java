/*
 * Shows the controller system's base groups as a grid of views, four per row in ascending
 * group-number order, followed by a drop area where a chassis or module can be dropped to create a
 * new remote group. init rebuilds the grid from the PLC, and view events from ViewEventBus trigger
 * rebuilds, repaints or drop-area visibility updates. Keyboard navigation works on list positions
 * in the group map, which match grid cells because both use the same order. Adding a remote group
 * asks for a name and number, then runs a sequence of undoable edits, each registered with
 * UndoManager.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.undoedits.AddBaseGroupEdit;
import com.renlalio.apps.pac.undoedits.AddChassisEdit;
import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.undoedits.BaseGroupDeleteEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.SpiBaseChassis;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import unnamed.BaseGroupChecks;
import unnamed.FirmwareFeatures;

/**
 * A Swing component that displays the Controller System.
 */
class PlcGroupsPanel extends SelectablePanel {

  private AdcPlc plc;
  /**
   * Keyed by group number; as a TreeMap its key order is ascending, which matches the grid order
   * init lays out, so a key's list index modulo 4 is its column.
   */
  private Map<Integer, PlcGroupView> groupViews = new TreeMap<Integer, PlcGroupView>();
  /**
   * Group number of the selected view, or -1 when nothing is selected; every navigation method
   * starts from it.
   */
  private int selectedGroupNumber = -1;
  private SelectionListener overview;
  private DropArea dropArea = new DropArea();
  /**
   * Parent whose CardLayout viewChanged switches to the "Overview" card; it is also passed to each
   * BaseGroupView.
   */
  private Container cardContainer;
  /**
   * The controller system shown: the PLC system unless an overview of another system (such as
   * the Protos X system) sets its own.
   */
  private java.util.function.Function<AdcPlc, ControllerSystem> systemGetter = AdcPlc::getPlcSystem;

  void setSystemGetter(java.util.function.Function<AdcPlc, ControllerSystem> systemGetter) {
    this.systemGetter = systemGetter;
  }

  PlcGroupsPanel(Container parent, SelectionListener overview) {
    super();
    setLayout(new GridBagLayout());

    this.cardContainer = parent;
    this.overview = overview;

    // A click that reaches the panel itself, and not a child view, drops the current group
    // selection.
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        clearSelection();
      }
    });

    // register for events
    ViewEventBus.register(ViewEvents.GroupStructureEvent.class, this);
    ViewEventBus.register(ViewEvents.ModuleEvent.class, this);
    ViewEventBus.register(ViewEvents.PropertyEvent.class, this);
  }

  /** The view of a group, or null when the group is not shown. */
  PlcGroupView getGroupView(int groupNumber) {
    return groupViews.get(groupNumber);
  }

  void setPlc(AdcPlc plc) {
    this.plc = plc;
  }

  AdcPlc getPlc() {
    return plc;
  }

  ControllerSystem getControllerSystem() {
    return systemGetter.apply(plc);
  }

  /**
   * Must run after setPlc, because it reads the PLC's system and CPU.
   */
  void init() {
    // Destroys the old views and removes every child, including the drop area and glue, so nothing
    // from a previous build is left.
    clear();
    selectedGroupNumber = -1;
    BaseGroupView gv;
    int i = 0;
    int col, row;

    // Sorts groups by group number. Two groups with the same number compare equal, so the TreeSet
    // keeps only the first of them.
    Set<AdcBaseGroup> tree = new TreeSet<AdcBaseGroup>(new Comparator<AdcBaseGroup>() {
      public int compareGroups(AdcBaseGroup o1, AdcBaseGroup o2) {
        return o1.getGroupNumber() - o2.getGroupNumber();
      }

      @Override
      public int compare(AdcBaseGroup o1, AdcBaseGroup o2) {
        return compareGroups(o1, o2);
      }
    });
    tree.addAll(getControllerSystem());
    for (AdcBaseGroup bg : tree) {
      // Fills rows left to right, four cells per row; e.g. the sixth group (i = 5) lands in column
      // 1, row 1.
      col = i % 4;
      row = i / 4;
      gv = new BaseGroupView(cardContainer, overview, bg);
      groupViews.put(bg.getGroupNumber(), gv);
      add(gv, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
      i++;
    }
    // The drop area takes the next free cell; with six groups, i = 6 gives column 2, row 1.
    col = i % 4;
    row = i / 4;
    add(dropArea, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

    AdcCpuModule cpu = plc.getCpuModule();
    if (cpu != null) {
      // The count includes the local group, so with a limit of 4 remote groups the area shows for
      // up to four groups in total and hides at five.
      dropArea.setVisible(cpu.supportsRemote() && tree.size() <= ((AdcCpuModule.RemoteInterface) cpu).getMaxNumRemoteGroups());
    }

    // Weighted glue in column 4, below the last row, absorbs extra space so the cells stay packed
    // at the top left.
    this.add(Box.createGlue(), new GridBagConstraints(4, row + 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12, 12, 0, 12), 0, 0));
    revalidate();
  }

  @Override
  public void destroy() {
    // Tears down the overview listener and drop area before clearing views and leaving the event
    // bus.
    super.destroy();
    overview.destroy();
    dropArea.destroy();
    clear();
    // unregister
    ViewEventBus.unregisterFor(ViewEvents.GroupStructureEvent.class, this);
    ViewEventBus.unregisterFor(ViewEvents.ModuleEvent.class, this);
    ViewEventBus.unregisterFor(ViewEvents.PropertyEvent.class, this);
  }

  private void clear() {
    // Each view is destroyed before the map and component tree drop their references to it.
    for (PlcGroupView gv : groupViews.values()) {
      gv.destroy();
    }
    groupViews.clear();
    removeAll();
  }

  @Override
  public boolean requestFocusInWindow() {
    if (selectedGroupNumber >= 0) {
      // Focus goes to the selected group's view; with no selection the call fails and returns
      // false.
      return ((Component) groupViews.get(selectedGroupNumber)).requestFocusInWindow();
    }
    return false;
  }

  /**
   * The hit test is left to the group view; a hit selects group gn and moves focus to it.
   */
  boolean selectIfHit(int gn, int x, int y) {
    if (groupViews.get(gn).isHit(x, y)) {
      selectGroup(gn);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Unlike focusGroup, this never calls select() on the new view. It only deselects the previous
   * one, records the number and moves focus.
   */
  void selectGroup(int groupNum) {
    if (selectedGroupNumber != groupNum) {
      if (selectedGroupNumber >= 0) {
        groupViews.get(selectedGroupNumber).deselect();
      }
      selectedGroupNumber = groupNum;
    }
    repaint();
    ((Component) groupViews.get(groupNum)).requestFocusInWindow();
  }

  /**
   * Used by keyboard navigation: always deselects the current view and explicitly selects the
   * target, even when it is the same group.
   */
  void focusGroup(int groupNum) {
    if (selectedGroupNumber >= 0) {
      groupViews.get(selectedGroupNumber).deselect();
    }
    PlcGroupView gv = groupViews.get(groupNum);
    gv.select();
    selectedGroupNumber = groupNum;
    repaint();
    ((Component) gv).requestFocusInWindow();
  }

  @Override
  void selectPrevious() {

    final List<Integer> gnList = new ArrayList<Integer>(groupViews.keySet());
    int gn = selectedGroupNumber;
    int index = gnList.indexOf(gn);

    // are we on the left edge?
    if (index % 4 > 0) {
      gn = gnList.get(index - 1);
      focusGroup(gn);
    }
  }

  @Override
  void selectNext() {

    final List<Integer> gnList = new ArrayList<Integer>(groupViews.keySet());
    int gn = selectedGroupNumber;
    int index = gnList.indexOf(gn);

    // are we on the right edge or at the end of the list?
    if (index % 4 < 3 && index < gnList.size() - 1) {
      gn = gnList.get(index + 1);
      focusGroup(gn);
    }
  }

  @Override
  void selectUp() {

    final List<Integer> gnList = new ArrayList<Integer>(groupViews.keySet());
    int gn = selectedGroupNumber;
    // One row up is four positions back in the key list; a negative result means the first row,
    // where nothing moves.
    int index = gnList.indexOf(gn) - 4;

    if (index >= 0) {
      gn = gnList.get(index);
      focusGroup(gn);
    }
  }

  @Override
  void selectDown() {

    final List<Integer> gnList = new ArrayList<Integer>(groupViews.keySet());
    int gn = selectedGroupNumber;
    int index = gnList.indexOf(gn) + 4;

    // Moves one row down only if that cell holds a group; a short last row can leave it empty.
    if (index < gnList.size()) {
      gn = gnList.get(index);
      focusGroup(gn);
    }
  }

  @Override
  void selectPageUp() {
    int y;
    Rectangle rect, vr = getVisibleRect();
    // y is the bottom edge of the visible area.
    y = vr.y + vr.height;

    final List<Integer> gnList = new ArrayList<Integer>(groupViews.keySet());
    int gn = selectedGroupNumber;
    int index = gnList.indexOf(gn);

    // Steps up one column at a time until a group lies wholly above the visible area. E.g. vr.y
    // 300, height 400 gives y 700; a group at y 100, height 150 gives 700 - 100 - 150 = 450 > 400,
    // so it stops there. Without such a group, the topmost one in the column is used.
    while (index >= 0) {
      gn = gnList.get(index);
      PlcGroupView grp = groupViews.get(gn);
      rect = ((Component) grp).getBounds();
      if (y - rect.y - rect.height > vr.height) {
        break;
      }
      index -= 4;
    }
    focusGroup(gn);
  }

  @Override
  void selectPageDown() {
    Rectangle rect, vr = getVisibleRect();

    final List<Integer> gnList = new ArrayList<Integer>(groupViews.keySet());
    int gn = selectedGroupNumber;
    int index = gnList.indexOf(gn);
    int size = groupViews.size();
    // Steps down the column until a group's top is below the visible bottom, e.g. vr.y 300, height
    // 400 stops at rect.y > 700; otherwise the last group in the column is used.
    while (index < size) {
      gn = gnList.get(index);
      PlcGroupView grp = groupViews.get(gn);
      rect = ((Component) grp).getBounds();
      if (rect.y - vr.y > vr.height) {
        break;
      }
      index += 4;
    }
    focusGroup(gn);
  }

  @Override
  void selectFirst() {
    focusGroup(0);
  }

  @Override
  void selectLast() {
    // Map values come in ascending key order, so the last element is the highest-numbered group.
    Object[] arr = groupViews.values().toArray();
    focusGroup(((PlcGroupView) arr[arr.length - 1]).getGroup().getGroupNumber());
  }

  void clearSelection() {
    for (PlcGroupView gv : groupViews.values())
      gv.deselect();
    // Resets the selection marker so getTransferHandler and the navigation methods see no
    // selection.
    selectedGroupNumber = -1;
    repaint();
  }

  /**
   * Returns true once the dialog is confirmed, whether or not each edit succeeds; false when a
   * check fails or the dialog is cancelled.
   */
  private boolean addRemoteGroup(AdcBaseChassis modelObject, AdcRemoteSlaveModule slaveObject) {
    // App mode 2 blocks adding groups, as the message shown states.
    if (DeviceRegistry.getAppMode() == 2) {
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "Cannot add a group in debug mode.", "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    int maxGroups = 0;
    AdcCpuModule cpu = plc.getCpuModule();
    // A CPU without remote support leaves maxGroups at 0, so the next check rejects any remote
    // group.
    if (cpu.supportsRemote()) {
      maxGroups = ((AdcCpuModule.RemoteInterface) cpu).getMaxNumRemoteGroups();
    }

    // -1 counts local group
    if (plc.getPlcSystem().size() - 1 >= maxGroups) {
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "Cannot have " + ((maxGroups > 0) ? ("more than " + maxGroups) : "any") + " remote groups", "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    if (!cpu.supportsModel(modelObject.getModelDef())) {
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "Cannot add a " + modelObject.getModelDef().getPartNumber() + " remote group for CPU " + cpu.getPartNumber(), "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    NewGroupChoice newGroup = promptNewGroup("Add Remote Group", modelObject, slaveObject);
    if (newGroup == null) {
      return false;
    }

    // Each edit is registered for undo only if it performed; later steps still run and look the
    // group up by number.
    UndoAction agEdit = new AddBaseGroupEdit(plc, newGroup.groupNumber);
    if (agEdit.performEdit()) {
      UndoManager.addEdit(agEdit);
    }

    // now set group name
    AdcBaseGroup bg = plc.getBaseGroup(newGroup.groupNumber);
    bg.setGroupNameUserDef(newGroup.groupName);

    // The new chassis goes at position 1, and the slave module created from the chosen model
    // definition goes into slot 0 of that chassis.
    UndoAction acEdit = new AddChassisEdit(bg, 1, modelObject);  // position @ 1
    if (acEdit.performEdit()) {
      UndoManager.addEdit(acEdit);
    }
    // now slave
    try {
      AdcModule sm = (AdcModule) newGroup.modelDef.createModelObject();
      UndoAction amEdit = new AddModuleEdit(plc, bg, modelObject, 0, sm);  // slot @ 0
      if (amEdit.performEdit()) {
        UndoManager.addEdit(amEdit);
      }
    } catch (Exception ignore) {

    }

    return true;
  }

  void changeGroupNumber(int gn) {
    if (selectedGroupNumber >= 0) {
      // BaseGroupChecks.canChange judges the selected group; if it passes, group gn, not the
      // selection, is removed through an undoable BaseGroupDeleteEdit.
      List<AdcBaseGroup> bgList = Arrays.asList(new AdcBaseGroup[]{plc.getBaseGroup(selectedGroupNumber)});

      if (BaseGroupChecks.canChange(this, bgList, ProjectContext.getProject())) {
        UndoAction bgEdit = new BaseGroupDeleteEdit(plc, gn);
        bgEdit.performEdit();
        UndoManager.addEdit(bgEdit);
      }
    }
  }

  NewGroupChoice promptNewGroup(String title, AdcBaseChassis modelObject, AdcRemoteSlaveModule slaveObject) {

    // Numbers already used by remote groups, plus AMC module nodes when that feature is on, are
    // excluded from the choices.
    List<Integer> usedGroupNumbers = plc.getRemoteBaseGroupNumbers();
    if (FirmwareFeatures.Feature.AMC.isEnabled()) {
      usedGroupNumbers.addAll(plc.getAmcModuleNodes());
    }

    Vector<Integer> freeGroupNumbers = new Vector<Integer>();
    // Candidates are 1 to 99; e.g. with 1, 2 and 5 in use the chooser lists 3, 4, 6, 7 and so on.
    for (int i = 1; i <= 99; i++) {
      Integer gn;
      gn = i;
      if (!usedGroupNumbers.contains(gn)) {
        freeGroupNumbers.add(gn);
      }
    }

    if (freeGroupNumbers.isEmpty()) {
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "No more numbers available for assignment", "Error", JOptionPane.ERROR_MESSAGE);
      return null;
    }

    final JTextField nameField;
    final JComboBox chassisChooser, groupChooser;
    Box b = Box.createVerticalBox();
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));

    p.add(Box.createHorizontalStrut(18));
    p.add(new JLabel("Remote Group Name"));
    p.add(Box.createHorizontalStrut(11));
    nameField = new JTextField(25);
    p.add(nameField);
    b.add(p);

    p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    p.add(Box.createHorizontalStrut(18));
    p.add(new JLabel("Remote Group Number"));
    p.add(Box.createHorizontalStrut(2));
    groupChooser = new JComboBox(freeGroupNumbers);
    p.add(groupChooser);
    b.add(p);

    // A slave chooser appears only when a chassis is given: it offers the dropped slave's model
    // alone, or else every remote slave model from the same enum family as the chassis model.
    if (modelObject != null) {
      p = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p.add(Box.createHorizontalStrut(18));
      p.add(new JLabel("Remote Slave"));
      p.add(Box.createHorizontalStrut(45));

      Class family = ((Enum) modelObject.getModelDef()).getDeclaringClass();
      Vector<NewGroupChoice> choices = new Vector<NewGroupChoice>();
      if (slaveObject != null) {
        choices.add(new NewGroupChoice(slaveObject.getModelDef()));
      } else {
        for (AdcModuleDefine.ModelDef mdef : AdcModuleDefine.getModelDefList(AdcRemoteSlaveModule.class)) {
          if (((Enum) mdef).getDeclaringClass() != family) {
            continue;
          }
          choices.add(new NewGroupChoice(mdef));
        }
      }
      chassisChooser = new JComboBox(choices);
      p.add(chassisChooser);
      b.add(p);
    } else {
      chassisChooser = null;
    }

    // The same panel is shown again after a rejected name, so the typed values remain; cancelling
    // or closing returns null.
    while (JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this),
        b,
        title,
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
      String gn = nameField.getText();
      // The 32-character limit applies to the trimmed name.
      if (gn != null && gn.trim().length() > 32) {
        Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this), "Base group name must be no more than 32 characters long.\nCurrent length: " + gn.trim().length(), "Invalid Group Name");
      } else {
        NewGroupChoice choice;
        if (chassisChooser != null) {
          choice = (NewGroupChoice) chassisChooser.getSelectedItem();
        } else {
          choice = new NewGroupChoice();
        }
        // The chosen entry is the combo's own object, updated in place with the number and name; a
        // blank name becomes null.
        choice.groupNumber = (Integer) groupChooser.getSelectedItem();
        choice.groupName = (gn.trim().length() > 0) ? gn.trim() : null;
        return choice;
      }
    }
    return null;
  }

  @Override
  public TransferHandler getTransferHandler() {
    // When the drop area is highlighted its handler wins, since highlighting it clears the group
    // selection; otherwise the selected group view's handler is used, or null with no selection.
    JComponent th = dropArea.isSelected() ? dropArea : (JComponent) groupViews.get(selectedGroupNumber);
    return th == null ? null : th.getTransferHandler();
  }

  /**
   * Shows the drop area whenever the CPU allows remote groups, and hides it only when the remote
   * count has reached the limit and the CPU reports a user-defined remote port. E.g. with a limit
   * of 4 and 4 remotes, it stays visible unless that port is user-defined.
   */
  private void updateRemoteVisibility() {
    int numRemotes = plc.getRemoteBaseGroups().size();
    boolean showDropHint = false;

    AdcCpuModule cpu = plc.getCpuModule();
    int maxRemotes = 0;
    if (cpu.supportsRemote()) {
      AdcCpuModule.RemoteInterface ract = ((AdcCpuModule.RemoteInterface) cpu);
      maxRemotes = ract.getMaxNumRemoteGroups();
    }
    if (maxRemotes > 0) {
      showDropHint = true;
      if (numRemotes >= maxRemotes && cpu.hasUserDefinedRemotePort()) {
        showDropHint = false;
      }
    }
    dropArea.setVisible(showDropHint);
    revalidate();
    repaint();
  }

  @Override
  public void viewChanged(ViewEvents.ViewEvent<?> event) {
    Enum current = event.getCurrent();

    // Only a structure change carrying a controller-type base group rebuilds the grid, after
    // switching the card layout back to "Overview".
    if (event instanceof ViewEvents.GroupStructureEvent) {
      Object obj = event.getPayload();
      if (obj instanceof AdcBaseGroup) {
        AdcBaseGroup bg = (AdcBaseGroup) obj;
        if (bg.isControllerType()) {
          CardLayout cl = (CardLayout) (cardContainer.getLayout());
          cl.show(cardContainer, "Overview");
          init();
          repaint();
        }
      }
    } else if (current == ViewEvents.PropertyEvent.PropertyKind.PROPERTY) {
      repaint();
    } else if ((current == ViewEvents.ModuleEvent.ModuleChange.CPU_ADDED) || (current == ViewEvents.PropertyEvent.PropertyKind.MODE)) {
      updateRemoteVisibility();
    }
  }

  @Override
  public boolean hasFocusWithin() {
    // Focus inside the drop area also counts as focus within the panel.
    return super.hasFocusWithin() || (dropArea != null && dropArea.hasFocusWithin());
  }

  /**
   * Result of promptNewGroup, also used as a combo entry whose toString shows the model's part
   * number.
   */
  class NewGroupChoice {

    AdcModuleDefine.ModelDef modelDef;
    String groupName = null;
    /**
     * Stays -1 until promptNewGroup stores the chosen number.
     */
    int groupNumber = -1;  // must be set

    private NewGroupChoice() {

    }

    private NewGroupChoice(AdcModuleDefine.ModelDef standard) {
      this.modelDef = standard;
    }

    @Override
    public String toString() {
      return modelDef.getPartNumber();
    }
  }

  private class DropArea extends SelectablePanel {

    private boolean highlighted;

    private DropArea() {
      super();
      // Mouse events are enabled even though no listener is added.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
      setTransferHandler(new DropHandler());
    }

    /**
     * Only the bottom 76 pixels, strictly inside the edges, accept drops; the two text rows above
     * are excluded.
     */
    private boolean isInDropArea(Point p) {
      Dimension size = getSize();
      return p.x > 0 && p.x < size.width && p.y > size.height - 76 && p.y < size.height;
    }

    /**
     * Acts only on a change; selecting clears the group selection and scrolls the area into view.
     */
    private void setSelected(boolean isSelected) {
      if (highlighted != isSelected) {
        highlighted = isSelected;
        if (isSelected) {
          PlcGroupsPanel.this.clearSelection();
          scrollRectToVisible(new Rectangle(getSize()));
        }

        repaint();
      }
    }

    private boolean isSelected() {
      return highlighted;
    }

    @Override
    public Dimension getPreferredSize() {
      // Before the component is displayed getGraphics can be null, and then no text height is
      // reserved.
      Graphics g = getGraphics();
      int fh = (g == null) ? 0 : g.getFontMetrics().getHeight();
      if (g != null) {
        g.dispose();
      }
      // Height is the 76-pixel drop zone plus two text rows, each one pixel taller than the font
      // height.
      return new Dimension(BaseGroupView.chassisMaxWidth + 6,  76 + (fh + 1) * 2);
    }

    @Override
    public void paintComponent(Graphics g) {
      Graphics2D g2d = (Graphics2D) g;
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setColor(PlcGroupView.HEADER_COLOR);

      FontMetrics fm = g.getFontMetrics();
      int w = getWidth() - 1;
      int h = getHeight();
      int fh = fm.getHeight();
      // Everything below is shifted down one text row; the header band is drawn at the top of the
      // shifted space.
      g.translate(0, fh);

      // background
      g.fillRect(0, 0, w, fh);
      g.setColor(Color.black);
      g.drawRect(0, 0, w, fh);
      // fh grows by one so the content starts below the header's outline.
      fh++;

      ControllerSystem plcSystem = getControllerSystem();
      final String title = plcSystem.getDropAreaTitle();
      int sw = fm.stringWidth(title);
      int x = (getPreferredSize().width + 6 - sw) / 2;
      int y = fm.getLeading() + fm.getAscent();
      g.drawString(title, x, y);

      int contentHeight = h - fh - 1;
      // content
      if (highlighted) {
        // The highlight is blended with highlightComposite, and the old composite is restored so
        // the outline and text are not blended too.
        Composite old = g2d.getComposite();
        g2d.setColor(highlightColor);
        g2d.setComposite(highlightComposite);
        g2d.fillRect(1, fh + 1, w - 1, contentHeight - 1);
        g2d.setComposite(old);
      } else {
        g.setColor(Color.white);
        g.fillRect(0, fh, w, contentHeight);
      }
      g.setColor(PlcGroupView.OUTLINE_COLOR);
      g.drawRect(0, fh, w, contentHeight - y - 3);
      String text = plcSystem.getDropAreaText();
      x = (w - fm.stringWidth(text)) / 2;
      // The text is centred horizontally; its baseline sits halfway between y and the bottom.
      g.drawString(text, x, y + (h - y) / 2);
    }

    private class DropHandler extends InstructionTransferHandler {

      private DropHandler() {
        super(DropArea.this);
      }

      @Override
      protected void notifyExportDone(JComponent source, Transferable data, DropPosition position, TransferAction action) {
        // do nothing -- we're not a drag source
      }

      @Override
      protected Transferable createExportTransferable(JComponent source, DropPosition pos) {
        return null;
      }

      @Override
      public boolean canImport(JComponent target, Transferable source, DropPosition position) {
        // A null position means no drop point is known, and then the point test is skipped.
        Point p = position == null ? null : position.getDropPoint();
        Class c = AdcDataFlavor.findModelDef(source).getModelClass();

        // && binds tighter than ||. A source must offer PID and ORIGINAL flavors, plus either a
        // BASE flavor whose model class is not an SpiBaseChassis or a MODULE flavor whose model
        // class is an AdcHubModule.
        boolean ok = (p == null || isInDropArea(p)) &&
            AdcDataFlavor.FlavorType.PID.isSupported(source) && AdcDataFlavor.FlavorType.ORIGINAL.isSupported(source) && (
            AdcDataFlavor.FlavorType.BASE.isSupported(source) && !SpiBaseChassis.class.isAssignableFrom(c) || AdcDataFlavor.FlavorType.MODULE.isSupported(source) && AdcHubModule.class.isAssignableFrom(c)
        );

        // The highlight follows the test only during a real drag, i.e. when a position is known.
        if (position != null)
          setSelected(ok);
        return ok;
      }

      @Override
      public boolean importData(JComponent target, Transferable source, DropPosition position, DropPosition original, TransferAction sourceAction) {
        try {
          AdcBaseChassis base;
          AdcRemoteSlaveModule module = null;
          // A dropped module has no chassis, so one is built from its stackable model definition,
          // and the module is passed on as the preselected slave.
          base = (AdcBaseChassis) AdcDataFlavor.FlavorType.BASE.getData(source);
          if (base == null) {
            module = (AdcRemoteSlaveModule) AdcDataFlavor.FlavorType.MODULE.getData(source);
            base = ((AdcModuleDefine.StackableModelDef) module.getModelDef()).createBase();
          }
          return addRemoteGroup(base, module);
        } catch (Exception ex) {
          return false;
        } finally {
          // The highlight is always cleared, whether the drop succeeds or fails.
          setSelected(false);
        }
      }

      @Override
      protected void onImportDragExit() {
        setSelected(false);
      }

      @Override
      public int getSourceActions(JComponent c) {
        return COPY;
      }

      @Override
      public Icon getVisualRepresentation(Transferable t) {
        return null;
      }

      /**
       * Only the drop point is kept from the Swing drop location.
       */
      @Override
      protected DropPosition getDnDLocation(JComponent c, DropLocation loc) {
        return loc == null ? null : new DropPosition(loc.getDropPoint());
      }
    }
  }
}
