/*
 * Draws one PLC base group as a quarter-scale stack of chassis views under a two-row header, and
 * turns mouse, keyboard and drag-and-drop input on it into selections and undoable edits. init
 * builds one ChassisView per chassis in base-number order, and addNotify measures the font so that
 * sizing, painting and hit testing all use the same row height and header size. findBaseViewAt
 * maps a point to a base, the whole group or the expansion gap after a base, and the result is
 * kept in selectedIndex, which the select methods turn into selectionRect. Drops check placement,
 * record edits with UndoManager, and the view rebuilds itself when ViewEventBus reports a change
 * to its group.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.undoedits.AddChassisEdit;
import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.undoedits.ChassisDeleteEdit;
import com.renlalio.apps.pac.undoedits.MoveBaseEdit;
import com.renlalio.apps.pac.undoedits.ReplaceChassisEdit;
import com.renlalio.apps.pac.undoedits.SwapChassisEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupNotice;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent.ModuleChange;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.AdcDataFlavor.FlavorType;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcLinkModule;
import com.renlalio.common.model.plc.AdcLocalBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.PlcModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.P2Chassis;
import com.renlalio.common.model.plc.P3Chassis;
import com.renlalio.common.model.plc.SlottedBaseChassis.SlottedGraphicInfo;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.project.AdcProject;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import unnamed.ChassisChecks;
import unnamed.ErrorLogger;
import unnamed.Resources;

class BaseGroupView extends AbstractGroupView implements PlcGroupView {

  /**
   * Ordered pairs of chassis class and view constructor that init passes to findViewFactory; the
   * StackableChassis entry sits ahead of the general AdcBaseChassis entry.
   */
  private static final List<Map.Entry<Class<? extends AdcBaseChassis>, Supplier<ChassisView>>>
      chassisViewFactories = new ArrayList<>();

  private static final Color backgroundColor = new Color(250, 250, 230);
  private static final Color expansionFillColor = new Color(255, 255, 255);

  private AdcBaseGroup baseGroup;
  /**
   * Set in addNotify only when the parent is a PlcGroupsPanel; navigation, getPlc and selection
   * forwarding all go through it, so they need the view to have been added to such a panel first.
   */
  private PlcGroupsPanel parentView;

  /**
   * Font height plus one, set in addNotify; it is the height of the header rows and of each
   * expansion drop row between bases.
   */
  private int rowHeight;
  /**
   * Width of the longest group label and a height of two rows plus two pixels; null until
   * addNotify, and hit testing and offsets subtract its height before looking at bases.
   */
  private Dimension headerSize;
  /**
   * One view per chassis in ascending base number; the code treats view index i as base number i +
   * 1, passing selectedIndex + 1 wherever a base number is needed.
   */
  private List<ChassisView> baseViews = new ArrayList<>();
  /**
   * Selection code: zero or more selects that base view, -1 selects the whole group (or nothing
   * when selectionRect is null), and values below -1 mark the drop gap after a base, where -2 is
   * the gap after view 0, -3 the gap after view 1, and so on.
   */
  private int selectedIndex = -1;
  /**
   * Highlight in untranslated component coordinates, painted by paintSelection; null means nothing
   * here is selected, which the key actions and navigation methods check.
   */
  private Rectangle selectionRect;
  /**
   * Copy of selectionRect taken when a drag starts, so the source base stays marked while the drop
   * target moves; cleared in notifyExportDone.
   */
  private Rectangle dragSourceRect;

  /**
   * Panel with a CardLayout holding cards named BaseView and Overview; open switches to the first,
   * and a change notice for this group switches back to the second.
   */
  private Container cardContainer;
  private SelectionListener selectionListener;

  static final int chassisMaxWidth;

  static {
    chassisViewFactories.add(
        new AbstractMap.SimpleEntry<>(
            StackableChassis.class, StackableChassisView::new));
    chassisViewFactories.add(
        new AbstractMap.SimpleEntry<>(AdcBaseChassis.class, BaseChassisView::new));

    // The widest base width across the P2 and P3 graphic info, reduced to the 0.25 drawing scale,
    // gives a minimum view width that does not depend on the chassis actually present.
    int maxWidth = 0;
    SlottedGraphicInfo[] graphicInfos = {P2Chassis.GRAPHIC_INFO, P3Chassis.GRAPHIC_INFO};
    for (SlottedGraphicInfo graphicInfo : graphicInfos) {
      maxWidth = Math.max(maxWidth, graphicInfo.getMaxBaseWidth());
    }
    chassisMaxWidth = (int) (maxWidth * 0.25);
  }

  /**
   * Wires the mouse handler, transfer handler and key bindings, builds the base views, and
   * registers for GroupNotice and ModuleEvent, which destroy unregisters again.
   */
  BaseGroupView(Container cardContainer, SelectionListener selectionListener, AdcBaseGroup baseGroup) {
    this.baseGroup = baseGroup;
    this.selectionListener = selectionListener;

    this.cardContainer = cardContainer;

    this.setFocusable(true);
    this.setRequestFocusEnabled(true);

    BaseMouseHandler mouseHandler = new BaseMouseHandler();
    this.addMouseListener(mouseHandler);
    this.addMouseMotionListener(mouseHandler);
    this.setTransferHandler(new BaseTransferHandler(this));

    InputMap inputMap = this.getInputMap();
    ActionMap actionMap = this.getActionMap();
    // Ctrl+Up moves to the previous base, and from the whole group it jumps to the last base: with
    // three bases selectedIndex goes -1, 2, 1, 0 and then stays at 0.
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK), "BASE_UP");
    actionMap.put("BASE_UP", new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (selectedIndex > 0) {
          selectBase(selectedIndex - 1);
          repaint();
        } else if (selectedIndex == -1 && selectionRect != null) {
          selectBase(baseViews.size() - 1);
          repaint();
        }
      }
    });
    // Ctrl+Down mirrors Ctrl+Up: from the whole group it selects base view 0, and it stops at the
    // last base instead of wrapping.
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK), "BASE_DOWN");
    actionMap.put("BASE_DOWN", new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (selectedIndex >= 0 && selectedIndex < baseViews.size() - 1) {
          selectBase(selectedIndex + 1);
          repaint();
        } else if (selectedIndex == -1 && selectionRect != null) {
          selectBase(0);
          repaint();
        }
      }
    });

    init();

    ViewEventBus.register((Class) GroupNotice.class, this);
    ViewEventBus.register(ModuleEvent.class, this);
  }

  /**
   * Arrow navigation steps out one level: a selected base widens to the whole group, and only a
   * selected whole group passes the move to the parent panel; with no selection, or with a drop
   * gap selected, nothing happens.
   */
  @Override
  void selectPrevious() {
    if (selectedIndex >= 0) {
      selectWholeGroup();
      repaint();
    } else if (selectedIndex == -1 && selectionRect != null) {
      parentView.selectPrevious();
    }
  }

  @Override
  void selectNext() {
    if (selectedIndex >= 0) {
      selectWholeGroup();
      repaint();
    } else if (selectedIndex == -1 && selectionRect != null) {
      parentView.selectNext();
    }
  }

  @Override
  void selectUp() {
    if (selectedIndex >= 0) {
      selectWholeGroup();
      repaint();
    } else if (selectedIndex == -1 && selectionRect != null) {
      parentView.selectUp();
    }
  }

  @Override
  void selectDown() {
    if (selectedIndex >= 0) {
      selectWholeGroup();
      repaint();
    } else if (selectedIndex == -1 && selectionRect != null) {
      parentView.selectDown();
    }
  }

  /**
   * Page and first/last moves always go to the parent panel, whatever is selected here.
   */
  @Override
  void selectPageUp() {
    parentView.selectPageUp();
  }

  @Override
  void selectPageDown() {
    parentView.selectPageDown();
  }

  @Override
  void selectFirst() {
    parentView.selectFirst();
  }

  @Override
  void selectLast() {
    parentView.selectLast();
  }

  /**
   * With a base selected, tells the listener which view, group number and base count to show, then
   * brings up the BaseView card; with no base selected it does nothing, and it returns true either
   * way.
   */
  boolean open() {
    if (selectedIndex >= 0) {
      selectionListener.activate(this);
      selectionListener.showBase(
          baseViews.get(selectedIndex), getGroupNumber(), baseViews.size());

      ((CardLayout)cardContainer.getLayout()).show(cardContainer, "BaseView");
    }
    return true;
  }

  @Override
  StatefulAction createDeleteAction() {
    return new DeleteBaseAction();
  }

  @Override
  StatefulAction createOpenAction() {
    return new StatefulAction() {
      @Override
      public void performAction(ActionEvent e) {
        open();
      }
    };
  }

  @Override
  public void init() {
    // Old views are destroyed before the list is refilled, so none stays bound to the group.
    for (ChassisView baseView : baseViews) {
      baseView.destroy();
    }
    baseViews.clear();

    // The TreeSet orders chassis by base number; two chassis reporting the same number compare as
    // equal, so only the first one added gets a view.
    TreeSet<AdcBaseChassis> chassisSet =
        new TreeSet<>(
            new Comparator<AdcBaseChassis>() {
              @Override
              public int compare(AdcBaseChassis left, AdcBaseChassis right) {
                return (left.getBaseNumber() - right.getBaseNumber());
              }
            });
    chassisSet.addAll(baseGroup.getChassis());

    for (AdcBaseChassis baseChassis : chassisSet) {
      ChassisView view =
          PanelFactory.create(chassisViewFactories, baseChassis.getClass());
      view.bind(this, baseGroup, baseChassis);
      baseViews.add(view);
    }
  }

  /**
   * JComponent.getGraphics gives null until the component is displayable, so the font-based sizes
   * are computed here rather than in the constructor.
   */
  @Override
  public void addNotify() {
    super.addNotify();

    Container parent = getParent();
    if (parent instanceof PlcGroupsPanel) {
      parentView = (PlcGroupsPanel)parent;
    }

    Graphics2D graphics = (Graphics2D) this.getGraphics();
    FontMetrics metrics = graphics.getFontMetrics();
    rowHeight = metrics.getHeight() + 1;

    // The header width uses the label with the disconnection suffix, so the preferred width always
    // has room for the longer form.
    String groupName = describeGroup(true);
    headerSize =
        new Dimension(
          metrics.stringWidth(groupName), 2 * rowHeight + 2);

    updatePreferredSize();
  }

  @Override
  public void destroy() {
    super.destroy();

    for (ChassisView baseView : baseViews) {
      baseView.destroy();
    }
    baseViews.clear();

    ViewEventBus.unregisterFor((Class) GroupNotice.class, this);
    ViewEventBus.unregisterFor(ModuleEvent.class, this);
  }

  /**
   * Height is the header plus, for each base, its quarter-scale height and one drop row; the row
   * is left out for a base whose number reaches getMaxNumChassis, matching paintBaseView. With a
   * maximum of 2, base heights 40 and rowHeight 15, that is header + 40 + 15 + 40. Without a
   * Graphics the preferred size is left unchanged.
   */
  void updatePreferredSize() {
    Graphics graphics = getGraphics();
    if (graphics != null) {
      int width = Math.max(chassisMaxWidth, (int) headerSize.getWidth());
      // The extra 6 pixels hold the connecting bracket that paintBaseView draws left of expansion
      // bases.
      Dimension size = new Dimension(width + 6, (int) headerSize.getHeight());

      for (ChassisView baseView : baseViews) {
        Dimension viewSize = baseView.measure(graphics, 0.25);
        size.width = Math.max(size.width, viewSize.width + 6);

        int heightOffset =
            (baseView.getChassis().getBaseNumber() >=
                baseGroup.getMaxNumChassis() ?
                0 :
                rowHeight);
        size.height += (viewSize.height + heightOffset);
      }

      setPreferredSize(size);
    }
  }

  /**
   * Delegates to the parent panel, so it needs parentView set by addNotify.
   */
  @Override
  public ControllerSystem getControllerSystem() {
    return parentView.getControllerSystem();
  }

  @Override
  public AdcPlc getPlc() {
    return parentView.getPlc();
  }

  @Override
  public AdcBaseGroup getBaseGroup() {
    return baseGroup;
  }

  @Override
  public void setBaseGroup(AdcBaseGroup baseGroup) {
    this.baseGroup = baseGroup;
    init();
    updatePreferredSize();
    repaint();
  }

  @Override
  public int getSelectedIndex() {
    return selectedIndex;
  }

  @Override
  public ChassisView getBaseView(int index) {
    return baseViews.get(index);
  }

  private int getGroupNumber() {
    return baseGroup.getGroupNumber();
  }

  /**
   * Falls back to a placeholder prompt when no user name is stored; paintComponent recognises the
   * placeholder by its text and draws it in grey.
   */
  private String getGroupNameUserDef() {
    String groupName = baseGroup.getGroupNameUserDef();
    return (groupName == null ? "Right-click to edit description" : groupName);
  }

  /**
   * Group 0 is the local group; remote groups show their number, and the suffix is added only when
   * the flag is true, e.g. group 3 with true gives Remote Base Group 3 - Disconnection Allowed.
   */
  private String describeGroup(boolean connectionAllowed) {
    int groupNum = getGroupNumber();
    return (groupNum == 0 ? "Local Base Group" :
                ("Remote Base Group " + groupNum +
                (connectionAllowed ? " - Disconnection Allowed" : "")));
  }

  @Override
  protected void paintComponent(Graphics g) {
    // Works on a copy so the translations and hints below stay local; the selection is painted at
    // the end on the original g, because selectionRect is in untranslated component coordinates.
    Graphics2D g2 = (Graphics2D) (g.create());
    FontMetrics metrics = g.getFontMetrics();

    Color currentColor = g2.getColor();
    // y is the baseline of the first row, which holds the user-defined name centered on the
    // preferred width.
    int y = metrics.getLeading() + metrics.getAscent();

    String groupName = getGroupNameUserDef();
    if (groupName.equals("Right-click to edit description")) {
      g2.setColor(Color.GRAY);
    }
    g2.drawString(
      groupName,
      (getPreferredSize().width - metrics.stringWidth(groupName)) / 2, y);
    g2.setColor(currentColor);

    // Everything below is relative to the second row, so the background fill leaves the name row
    // with the parent's background.
    g2.translate(0, y + 5);

    g2.setRenderingHint(
        RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    g2.setColor(backgroundColor);
    int componentWidth = getWidth();
    g2.fillRect(0, 0, componentWidth, getHeight());

    AdcModule headModule = baseGroup.getHeadModule();
    // The status row uses unverifiedColor when there is no head module or its auto-verify option
    // is 0, and onColor otherwise; the label gets its suffix only in the second case.
    boolean connectionAllowed =
        (headModule == null || headModule.getAutoVerifyOption() == 0);
    g2.setColor(connectionAllowed ? unverifiedColor : ChassisView.onColor);
    g2.fillRect(0, 0, componentWidth - 1, rowHeight - 1);
    g2.setColor(currentColor);
    g2.drawRect(0, 0, componentWidth - 1, rowHeight - 1);

    groupName = describeGroup(!connectionAllowed);
    g2.drawString(
        groupName,
        (getPreferredSize().width - metrics.stringWidth(groupName)) / 2, y);

    // Moves past the status row; each paintBaseView call shifts g2 further down, so the
    // translations add up across the loop and bases have to be painted in list order.
    g2.translate(0, rowHeight + 1);

    for (ChassisView baseView : baseViews) {
      g2.setColor(currentColor);
      paintBaseView(g2, baseView);
    }

    g2.dispose();

    paintSelection(g, selectionRect, dragSourceRect, true);
  }

  /**
   * Draws one base at the current origin of g2 and leaves g2 translated for the next base. A base
   * numbered above 1 first draws a bracket on the left joining it to the previous base, then moves
   * down by its own height plus one row; a base numbered below getMaxNumChassis gets a white drop
   * row directly beneath it.
   */
  private void paintBaseView(Graphics2D g2, ChassisView baseView) {
    Dimension baseSize = baseView.measure(g2, 0.25);

    int baseNumber = baseView.getChassis().getBaseNumber();
    if (baseNumber > 1) {
      int x = 2;
      int x2 = 6;

      // The bracket coordinates are computed before the translation, so they span from three
      // quarters down the previous slot to 16/25 of the way down this one.
      int y1 = baseSize.height * 3 / 4;
      int y2 = baseSize.height + rowHeight + baseSize.height * 16 / 25;
      g2.drawLine(x, y1, x2, y1);
      g2.drawLine(x, y1, x, y2);
      g2.drawLine(x, y2, x2, y2);

      g2.translate(0, baseSize.height + rowHeight);
    }

    if (baseNumber < baseGroup.getMaxNumChassis()) {
      int emptyWidth = getWidth() - 6 - 1;
      int emptyHeight = rowHeight - 1;

      g2.setColor(expansionFillColor);
      g2.fillRect(6, baseSize.height, emptyWidth, emptyHeight);
      g2.setColor(borderColor);
      g2.drawRect(6, baseSize.height, emptyWidth, emptyHeight);

      // The label is centered in the drop row, with its baseline one leading plus ascent below the
      // row's top.
      String labelText = "[+] Drop Expansion Base Here";
      FontMetrics metrics = g2.getFontMetrics();
      g2.drawString(
        labelText,
        (emptyWidth - metrics.stringWidth(labelText) + 1) / 2,
        baseSize.height + metrics.getLeading() + metrics.getAscent());
    }

    // The chassis is drawn through a clipped copy at x 6 scaled by 0.25, so its own paint code
    // works at full size; measure, findPortAt and mouseMoved use the same factor and have to agree
    // with it.
    Graphics2D g2Copy =
        (Graphics2D) g2.create(6, 0, baseSize.width, baseSize.height);
    g2Copy.scale(0.25, 0.25);

    baseView.paint(g2Copy, false);

    g2Copy.dispose();
  }

  /**
   * Asks for confirmation and deletes inside one undo batch. With view k > 0 selected, base number
   * k + 1 is removed once ChassisChecks.confirmBaseRemoval agrees; with view 0 or the whole group
   * selected, the group number goes to parentView.changeGroupNumber instead, and the prompt for
   * view 0 warns that the group goes too.
   */
  private class DeleteBaseAction extends StatefulAction {
    private DeleteBaseAction() {
      stateAware = true;
    }

    @Override
    public void performAction(ActionEvent ev) {
      // Re-selecting clears any port selection inside the base and scrolls it into view before the
      // prompt appears.
      if (selectedIndex >= 0) {
        selectCurrentBase();
      }

      Component frame = SwingUtilities.getRoot(BaseGroupView.this);
      String unitName = (selectedIndex >= 0 ? "Chassis" : "Group");
      String message = "Are you sure you want to delete the base " +
          unitName.toLowerCase();
      if (selectedIndex == 0) {
        message += " as well as its base group";
      }

      if (JOptionPane.showConfirmDialog(
          frame, message + "?", "Delete Base " + unitName, JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
        // Perform base delete as confirmed by the user.
        UndoManager.beginGroup();
        if (selectedIndex > 0) {
          AdcBaseChassis chassis = baseViews.get(selectedIndex).getChassis();
          AdcProject project = ProjectContext.getProject();
          if (ChassisChecks.confirmBaseRemoval(
                  BaseGroupView.this, baseGroup, chassis, project)) {
            UndoAction baseDeleteEdit =
                    new ChassisDeleteEdit(baseGroup, selectedIndex + 1);
            baseDeleteEdit.performEdit();
            UndoManager.addEdit(baseDeleteEdit);
          }
        } else {
          parentView.changeGroupNumber(getGroupNumber());
        }
        UndoManager.endGroup();
      }
    }

    /**
     * On the local group the action is enabled only when a base after the first is selected.
     */
    @Override
    public boolean shouldBeEnabled() {
      return (
          super.shouldBeEnabled() &&
              (!(baseGroup instanceof AdcLocalBaseGroup) ||
                  selectedIndex > 0));
    }
  }

  /**
   * Builds a context menu only when the point lies inside the selection that mouseReleased has
   * just set. The whole group gets renumber, rename, two hot-swap menus and delete; a base gets
   * open, rename, the hot-swap menus for that chassis and delete.
   */
  private void showPopupMenu(Point point) {
    if (!selectionRect.contains(point)) {
      return;
    }

    JPopupMenu popupMenu = new JPopupMenu();

    if (selectedIndex == -1) {
      String text = "Change Group Number";
      popupMenu.add(
          new AbstractAction(text) {

            {
              // Renumbering is offered only for remote groups and never in mode 2, the mode in
              // which importData refuses hardware changes.
              setEnabled(DeviceRegistry.getMode() != 2 &&
                             (baseGroup instanceof AdcRemoteBaseGroup));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
              // A cancelled prompt returns null and leaves the group alone; otherwise the
              // renumbering is performed and then recorded for undo.
              PlcGroupsPanel.NewGroupChoice choice =
                  parentView.promptNewGroup(text, null, null);
              if (choice != null) {
                AdcRemoteBaseGroup remoteGroup =
                    (AdcRemoteBaseGroup)baseGroup;
                UndoAction edit =
                    new RemoteBaseGroupRenumberEdit(remoteGroup, choice.groupNumber);
                edit.performEdit();
                UndoManager.addEdit(edit);
              }
            }
          });

      popupMenu.add(new RenameGroupAction(baseGroup));

      HotSwapDialogs hotSwapActions = new HotSwapDialogs(baseGroup, true);
      popupMenu.add(hotSwapActions);

      HotSwapDialogs comHeadActions = new HotSwapDialogs(baseGroup, false);
      popupMenu.add(comHeadActions);
    } else {
      popupMenu.add(createAction(ViewAction.open));

      popupMenu.add(new RenameGroupAction(baseGroup));

      // The selected view index maps to base number selectedIndex + 1.
      AdcBaseChassis chassis = baseGroup.getBaseChassis(selectedIndex + 1);

      HotSwapDialogs hotSwapActions = new HotSwapDialogs(chassis, baseGroup, true);
      popupMenu.add(hotSwapActions);

      HotSwapDialogs comHeadActions = new HotSwapDialogs(chassis, baseGroup, false);
      popupMenu.add(comHeadActions);
    }

    popupMenu.add(DeleteAction.getInstance());

    popupMenu.show(this, point.x, point.y);
  }

  @Override
  public void clearSelection() {
    // When this view holds the selection it drops it; otherwise each base view clears its own.
    if (isSelected()) {
      this.selectedIndex = -1;
      this.selectionRect = null;
    } else {
      for (ChassisView baseView : baseViews) {
        baseView.clearSelection();
      }
    }
  }

  /**
   * Maps a point to a selection code and rewrites point in place to coordinates relative to the
   * hit base's top-left corner, which findPortAt and mouseMoved rely on; callers that still need
   * the original point pass a copy. With header height 40, base heights 100 and rowHeight 15, y
   * 150 becomes 110, then 10 after the first base, which is inside the drop row, so the result is
   * -2.
   */
  private int findBaseViewAt(Point point) {
    point.x -= 6;
    point.y -= headerSize.getHeight();
    if (point.x < 0 || point.y < 0) {
      return -1;
    }

    int index = 0;

    Graphics graphics = this.getGraphics();
    for (ChassisView baseView : baseViews) {
      Dimension viewSize = baseView.measure(graphics, 0.25);
      if (point.y < viewSize.height) {
        // A point right of the base's drawn width counts as no base, giving -1.
        if (point.x >= viewSize.width) {
          index = -1;
        }
        break;
      }
      point.y -= viewSize.height;

      if (point.y < rowHeight) {
        index = -index - 2;
        break;
      }
      point.y -= rowHeight;

      index++;
    }
    if (graphics != null) {
      graphics.dispose();
    }

    // A point below every base ends the loop with index equal to baseViews.size(), which callers
    // filter out with index < baseViews.size().
    return index;
  }

  @Override
  public void onGroupChanged(AdcBaseGroup changedGroup) {
    // Repaints every base view for a notice about this group; the cast means each ChassisView in
    // the list has to be an AbstractGroupView.
    if (baseGroup == changedGroup) {
      for (ChassisView baseView : baseViews) {
        ((AbstractGroupView)baseView).repaint();
      }
    }
  }

  /**
   * Expects point already made relative to that base by findBaseViewAt and scales it back to full
   * size; an index outside the list, including negative gap codes, gives -1.
   */
  private int findPortAt(Point point, int index) {
    if (index < 0 || index >= baseViews.size()) {
      return -1;
    }

    return baseViews.get(index).findPortIndex(
      new Point((int)(point.x / 0.25),
                (int)(point.y / 0.25)));
  }

  @Override
  public boolean selectPort(int index, int portIndex) {
    if (baseViews.get(index).canSelectPort(portIndex)) {
      // Set selection rectangle to base view that holds this port.
      ChassisView baseView = baseViews.get(index);

      // selectedIndex is set first because getBaseViewOffset reads it to add up the heights of the
      // bases above; the rectangle is the port's quarter-scale bounds shifted by the 6-pixel
      // margin and that offset.
      selectedIndex = index;

      Rectangle rect = baseView.getBounds(0.25);
      int x = 6 + rect.x;
      int y = getBaseViewOffset() + rect.y;
      selectionRect = new Rectangle(x, y, rect.width, rect.height);

      scrollRectToVisible(selectionRect);
      hasFocusWithinChanged();

      return true;
    } else {
      return false;
    }
  }

  @Override
  public void selectWholeGroup() {
    selectedIndex = -1;

    Dimension size = this.getPreferredSize();
    // The whole-group rectangle covers the full preferred size, header included.
    selectionRect =
        new Rectangle(0, 0, (int) (size.getWidth()), (int) (size.getHeight()));

    scrollRectToVisible(selectionRect);
    hasFocusWithinChanged();
  }

  private void selectExpansionSlot(int slotNum) {
    // Stores gap code -2 - slotNum, the inverse of canImport's -index - 2, so slot 0 becomes -2;
    // getBaseViewOffset then gives the top of view slotNum + 1, and the rectangle sits one row
    // above it, on the drop row itself.
    selectedIndex = -2 - slotNum;

    int y = getBaseViewOffset();
    Dimension headerSize = getPreferredSize();
    selectionRect =
        new Rectangle(6, y - rowHeight, headerSize.width - 6, rowHeight);

    scrollRectToVisible(selectionRect);
    hasFocusWithinChanged();
  }

  private void selectBase(int index) {
    selectedIndex = index;
    selectCurrentBase();
  }

  /**
   * Adds heights from the header down to the selected base, or for a gap code to the base after
   * that gap; -1 adds nothing and gives only the header height. For selectedIndex 2 with base
   * heights 100 and rowHeight 15 the result is header + 230.
   */
  private int getBaseViewOffset() {
    int index = (selectedIndex < -1 ? (-selectedIndex - 1) : selectedIndex);
    int y = headerSize.height;
    for (int i = 0; i < index; i++) {
      Dimension size = baseViews.get(i).measure(getGraphics(), 0.25);
      y += (size.height + rowHeight);
    }

    return y;
  }

  @Override
  public void selectCurrentBase() {
    int y = getBaseViewOffset();
    ChassisView baseView = baseViews.get(selectedIndex);

    baseView.clearSelection();

    Dimension size = baseView.measure(getGraphics(), 0.25);
    selectionRect = new Rectangle(6, y, size.width, size.height);

    scrollRectToVisible(selectionRect);
    hasFocusWithinChanged();
  }

  @Override
  public void selectNextBase(SelectionListener selectionListener) {
    selectBase(selectedIndex + 1);

    selectionListener.showBase(
        baseViews.get(selectedIndex), getGroupNumber(), baseViews.size());
  }

  @Override
  public void selectPreviousBase(SelectionListener selectionListener) {
    selectBase(selectedIndex - 1);

    selectionListener.showBase(
        baseViews.get(selectedIndex), getGroupNumber(), baseViews.size());
  }

  /**
   * On a selected base a chassis of another family is accepted only in a swap, and newBaseGroup is
   * null for a fresh chassis, which rules the swap out. On the whole group or a gap the module
   * returned by getAdminModule(index, 0) decides, and anything other than a link module refuses.
   */
  private boolean isBaseAllowed(AdcBaseGroup newBaseGroup, AdcBaseChassis chassis)  {
    if (selectedIndex >= 0) {
      AdcBaseChassis selectedChassis = baseGroup.getBaseChassis(selectedIndex + 1);

      // A chassis of the same family can always be placed in the group.
      PlcModelDef candidateDef = (PlcModelDef)chassis.getModelDef();
      PlcModelDef targetDef = (PlcModelDef)selectedChassis.getModelDef();
      if (candidateDef.getPlcFamilyClass() == targetDef.getPlcFamilyClass()) {
        return true;
      }

      // Otherwise only the sole bases of two single-base groups may change places.
      if (newBaseGroup != null &&
          chassis.getBaseNumber() == 1 &&
          selectedChassis.getBaseNumber() == 1 &&
          newBaseGroup.getNumChassis() == 1 &&
          baseGroup.getNumChassis() == 1) {
        return true;
      }
    } else {
      // For the gap after view i this is i + 1, the number of the base above the gap; for the
      // whole group it is the view count.
      int index = (selectedIndex < -1 ? -selectedIndex - 1 : baseViews.size());
      AdcModule admin = baseGroup.getAdminModule(index, 0);
      if (admin instanceof AdcLinkModule) {
        AdcLinkModule link = (AdcLinkModule)admin;
        return link.supportsExpansion(chassis.getModelDef());
      }
    }

    return false;
  }

  /**
   * Shows an error and clears the drop highlight when the chassis is refused; with a null group
   * the swap rule in isBaseAllowed never applies.
   */
  private boolean checkBaseAllowed(AdcBaseChassis chassis) {
    if (!isBaseAllowed(null, chassis)) {
      String msg =
          "A " + chassis.getModelDef().getPartNumber() +
              " base is not allowed at this location";
      JOptionPane.showMessageDialog(
          SwingUtilities.getRoot(this), msg, "Error",
          JOptionPane.ERROR_MESSAGE);

      parentView.clearSelection();

      return false;
    } else {
      return true;
    }
  }

  /**
   * The first two ids name the group and base of the dragged item, whose chassis is looked up in
   * the PLC and must pass isBaseAllowed. Module data, with more than two ids, must also match the
   * PLC family of base 1 in this group. On refusal an error naming a base or a module is shown and
   * the selection cleared.
   */
  private boolean canMoveTo(int[] ids) {
    AdcBaseGroup newBaseGroup = getPlc().getBaseGroup(ids[0]);
    AdcBaseChassis chassis = newBaseGroup.getBaseChassis(ids[1]);
    if (isBaseAllowed(newBaseGroup, chassis)) {
      if (ids.length <= 2) {
        return true;
      } else {
        PlcModelDef candidateDef = (PlcModelDef)chassis.getModelDef();
        PlcModelDef targetDef =
            (PlcModelDef)baseGroup.getBaseChassis(1).getModelDef();
        if (candidateDef.getPlcFamilyClass() == targetDef.getPlcFamilyClass()) {
          return true;
        }
      }
    }

    String itemName = (ids.length == 2 ? "base" : "module");
    String msg = "Cannot move a " + itemName + " to this location";
    JOptionPane.showMessageDialog(
        SwingUtilities.getRoot(this), msg, "Error",
        JOptionPane.ERROR_MESSAGE);

    parentView.clearSelection();

    return false;
  }

  private boolean checkChassisRoom() {
    int capacity = baseGroup.getMaxNumChassis();
    // A group already holding getMaxNumChassis chassis shows the resource-text error and clears
    // the drop highlight.
    if (baseGroup.getNumChassis() < capacity) {
      return true;
    } else {
      JOptionPane.showMessageDialog(
          SwingUtilities.getRoot(this),
          Resources.getText("apps/uilabels/AdcModuleView", "CHASSIS_FULL_MSG"),
          Resources.getText("apps/uilabels/AdcModuleView", "CHASSIS_FULL_TITLE"),
          JOptionPane.ERROR_MESSAGE);

      parentView.clearSelection();

      return false;
    }
  }

  /**
   * Appends the chassis as base number size + 1, or with a gap code selected inserts it after that
   * gap's base: code -2 turns selectedIndex into 1 and the base number into 2, leaving
   * selectedIndex on the new base's view.
   */
  private boolean insertBase(AdcBaseChassis chassis) {
    int index = baseViews.size() + 1;
    if (selectedIndex < -1) {
      selectedIndex = -selectedIndex - 1;
      index = selectedIndex + 1;
    }

    UndoAction addChassisEdit = new AddChassisEdit(baseGroup, index, chassis);
    addChassisEdit.performEdit();
    UndoManager.addEdit(addChassisEdit);

    if (index > 1) {
      // Expansion base always contains P3_EX as first module.
      AdcModule module = (AdcModule)AdcModuleDefine.P3ModelDef.P3_EX.createModelObject();
      // The module add is recorded as its own undo step after the chassis add.
      UndoAction addModuleEdit =
        new AddModuleEdit(getPlc(), baseGroup, chassis, 0, module);
      addModuleEdit.performEdit();
      UndoManager.addEdit(addModuleEdit);
    }

    return true;
  }

  /**
   * Returns false without change when the new chassis has the same class. If it has fewer slots,
   * any module in the slots that would vanish triggers one yes/no prompt; going from 8 to 5 slots
   * checks slots 5 to 7. Those modules are then listed with group, base and slot for
   * ChassisChecks.confirmModuleCopies, and the replacement is recorded only if its edit succeeds.
   */
  private boolean replaceBase(AdcBaseChassis chassis, int index) {
    AdcBaseChassis currChassis = baseGroup.getBaseChassis(index);
    if (currChassis.getClass() == chassis.getClass()) {
      return false;
    }

    boolean proceed = true;
    int currNumSlots = currChassis.getNumSlots();
    int newNumSlots = chassis.getNumSlots();
    for (int i = newNumSlots; i < currNumSlots; i++) {
      if (currChassis.getAdminModule(i) != null) {
        int choice = JOptionPane.showConfirmDialog(
            SwingUtilities.getRoot(this),
            Resources.getText("apps/uilabels/AdcModuleView", "REP_LRGER_CHASSIS"),
            Resources.getText("apps/uilabels/AdcModuleView", "REPLACE_CHASSIS_TITLE"),
            JOptionPane.YES_NO_OPTION);
        proceed = (choice == JOptionPane.YES_OPTION);

        break;
      }
    }

    if (!proceed) {
      return false;
    }

    AdcProject project = ProjectContext.getProject();
    List<AbstractMap.SimpleEntry<CommConnection, AdcModule>> modulePairs =
      new ArrayList<>();
    int groupNumber = baseGroup.getGroupNumber();
    for (int i = newNumSlots; i < currNumSlots; i++) {
      AdcModule module = currChassis.getAdminModule(i);
      if (module != null) {
        modulePairs.add(
            new AbstractMap.SimpleEntry<>(
              new CommConnection(groupNumber, index, i), module));
      }
    }
    if (!ChassisChecks.confirmModuleCopies(this, modulePairs, project)) {
      return false;
    }

    int baseNumber = currChassis.getBaseNumber();
    UndoAction replaceChassisEdit =
      new ReplaceChassisEdit(baseGroup, baseNumber, chassis);
    if (!replaceChassisEdit.performEdit()) {
      return false;
    }
    UndoManager.addEdit(replaceChassisEdit);
    repaint();

    return true;
  }

  /**
   * Swaps the dragged base named by ids with the selected base of this group through
   * SwapChassisEdit, records it only on success, and then ChassisView.applyMoves gives the result.
   */
  private boolean moveModule(int[] ids) {
    int groupNumber = baseGroup.getGroupNumber();
    UndoAction swapChassisEdit =
      new SwapChassisEdit(getPlc(), ids[0], ids[1], groupNumber, selectedIndex + 1);
    if (!swapChassisEdit.performEdit()) {
      return false;
    }
    UndoManager.addEdit(swapChassisEdit);

    return ChassisView.applyMoves(this, parentView.getPlc(), baseGroup);
  }

  /**
   * Expects a gap code and turns it into the number of the base above the gap; the target base
   * number is one more. Dropping base 2 into its own group's gap after view 3 gives selectedIndex
   * 4 and base number 5, and selectedIndex then drops to 3 because the base leaving from above
   * shifts the later views up. The gaps directly before and after the dragged base are refused.
   */
  private boolean moveBase(int[] ids) {
    selectedIndex = -selectedIndex - 1;
    int groupNumber = getGroupNumber();
    if (groupNumber == ids[0] &&
        (selectedIndex == ids[1] || selectedIndex == ids[1] - 1)) {
      // Dropping a base right next to its current position changes nothing.
      parentView.clearSelection();
      return false;
    }

    int newBaseNumber = selectedIndex + 1;
    if (groupNumber == ids[0] && selectedIndex > ids[1]) {
      selectedIndex--;
    }

    UndoAction moveBaseEdit =
      new MoveBaseEdit(getPlc(), ids[0], ids[1], groupNumber, newBaseNumber);
    if (!moveBaseEdit.performEdit()) {
      return false;
    }
    UndoManager.addEdit(moveBaseEdit);
    repaint();

    // After a successful move, GroupValidator.validate decides the result.
    return GroupValidator.validate(this, baseGroup);
  }

  @Override
  public boolean hasFocusWithin() {
    return super.hasFocusWithin() || parentView.hasFocusWithin();
  }

  @Override
  public void viewChanged(ViewEvent<?> event) {
    if (event instanceof GroupNotice) {
      GroupNotice notice = (GroupNotice)event;
      if (notice.getPayload() == baseGroup) {
        // Return to base group overview panel when affected
        // group is open.
        ((CardLayout)cardContainer.getLayout()).show(cardContainer, "Overview");

        // init replaces the views, so the size is recomputed and the old index is kept only if it
        // still fits; otherwise focus moves to the group as a whole.
        init();
        updatePreferredSize();
        if (!baseViews.isEmpty()) {
          if (selectedIndex >= 0 && selectedIndex < baseViews.size()) {
            selectCurrentBase();
          } else {
            parentView.focusGroup(getGroupNumber());
          }
        }
        revalidate();
        repaint();
      }
    } else if (event instanceof ModuleEvent) {
      ModuleEvent moduleEvent = (ModuleEvent)event;
      if (moduleEvent.getGroup() == baseGroup) {
        ModuleChange change = moduleEvent.getCurrent();
        CommConnection conn = moduleEvent.getLocation();
        if ((change == ModuleChange.ADDED || change == ModuleChange.DELETED) &&
            ((conn != null && conn.getBase() == CommConnection.DEFAULT_BASE && conn.getSlot() == 0) ||
                (moduleEvent.getModule() instanceof StackableModule))) {
          // Re-layout the group when the module in base 1, slot 0
          // or a stackable module has been added or deleted.
          updatePreferredSize();
          revalidate();

          if (selectedIndex == -1) {
            parentView.focusGroup(getGroupNumber());
          }
        }

        repaint();
      }
    }
  }

  /**
   * Left presses select a port, a base or the whole group, popup triggers open the context
   * menu, moves set a tooltip, and drags past the platform threshold start a move of the selected
   * base.
   */
  private class BaseMouseHandler extends MouseAdapter {
    private MouseEvent lastPressEvent;
    private int dragThreshold = DragSource.getDragThreshold();

    @Override
    public void mousePressed(MouseEvent event) {
      // Kept so mouseDragged can measure distance from the press; cleared on release so each drag
      // needs a fresh press.
      lastPressEvent = event;

      Point point = event.getPoint();
      if (event.getButton() == MouseEvent.BUTTON1) {
        // findBaseViewAt rewrites point into base-local coordinates, which findPortAt then
        // expects.
        int index = findBaseViewAt(point);
        if (index >= 0 && index < baseViews.size()) {
          ChassisView baseView = baseViews.get(index);
          int portIndex = findPortAt(point, index);
          if (portIndex < 0) {
            // Map a negative port code back to a port index.
            portIndex = -portIndex - 3;
          }
          // A code of -5 becomes port 2, while the -1 for a miss becomes -2 and falls through to
          // selecting the whole base.
          if (portIndex >= 0 && baseView.isPortSelectable(portIndex)) {
            selectPort(index, portIndex);
          } else {
            selectBase(index);
          }
          // The parent marks this group once the local selection is set, and a double click then
          // opens the selected base.
          parentView.selectGroup(getGroupNumber());

          if (event.getClickCount() == 2) {
            open();
          }
        } else {
          selectWholeGroup();
          parentView.selectGroup(getGroupNumber());
        }
      }
      if (event.isPopupTrigger()) {
        mouseReleased(event);
      }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
      Point point = event.getPoint();
      if (event.isPopupTrigger()) {
        // A copy keeps point in component coordinates for the containment test in showPopupMenu;
        // gap rows, with codes below -1, get no menu.
        int selectedIndex = findBaseViewAt(new Point(point));
        if (selectedIndex >= -1) {
          if (selectedIndex >= 0) {
            selectBase(selectedIndex);
          } else {
            selectWholeGroup();
          }
          parentView.selectGroup(getGroupNumber());

          showPopupMenu(point);
        }
      }

      lastPressEvent = null;
    }

    @Override
    public void mouseMoved(MouseEvent event) {
      Point point = event.getPoint();

      String text = null;
      int index = findBaseViewAt(point);
      if (index >= 0 && index < baseViews.size()) {
        ChassisView baseView = baseViews.get(index);
        // findBaseViewAt made point base-local, and dividing by 0.25 brings it to the full-size
        // coordinates findModuleAt works in; outside a base the tooltip is cleared with null.
        point.x /= 0.25;
        point.y /= 0.25;
        AdcModule module = baseView.findModuleAt(point);
        text = (module == null ?
          baseView.getChassis().getPartNumber() : module.getPartNumber());
      }
      BaseGroupView.this.setToolTipText(text);
    }

    @Override
    public void mouseDragged(MouseEvent event) {
      // Only a selected base can be dragged; presses on the whole group or a gap never start a
      // transfer.
      if (lastPressEvent != null) {
        int dx = Math.abs(event.getX() - lastPressEvent.getX());
        int dy = Math.abs(event.getY() - lastPressEvent.getY());
        if ((dx > dragThreshold || dy > dragThreshold)) {
          if (selectedIndex >= 0) {
            TransferHandler handler = getTransferHandler();
            handler.exportAsDrag(BaseGroupView.this, event, TransferHandler.MOVE);
          }
        }
      }
    }
  }

  /**
   * Exports the selected base for a move and accepts dropped modules and bases. canImport runs
   * during the drag and leaves the target selected, because importData reads selectedIndex to
   * decide where the drop goes.
   */
  private class BaseTransferHandler extends InstructionTransferHandler {
    /**
     * -1 whenever no drag from this view is in progress.
     */
    private int dragIndex = -1;

    private BaseTransferHandler(JComponent component) {
      super(component);
    }

    @Override
    protected Transferable createExportTransferable(
        JComponent component, DropPosition dropPos) {
      Transferable transferable = null;
      // A base view may supply its own transferable; otherwise the base is described by its group
      // number and base number under the BASE flavor.
      if (selectedIndex >= 0) {
        dragIndex = selectedIndex;
        dragSourceRect = selectionRect;

        ChassisView baseView = baseViews.get(dragIndex);
        transferable = baseView.createDragTransferable();
        if (transferable == null) {
          AdcBaseChassis chassis = baseView.getChassis();
          transferable =
              new SerializedTransferable(
                  new int[] {baseGroup.getGroupNumber(), chassis.getBaseNumber()},
                  FlavorType.BASE, chassis, false);
        }
      }
      return transferable;
    }

    @Override
    protected void notifyExportDone(
        JComponent component, Transferable transferable, DropPosition dropPos,
        TransferAction action) {
      // The views may have been rebuilt during the drop, so onDragDone is called only when
      // dragIndex still fits the list.
      if (dragIndex >= 0) {
        dragSourceRect = null;
        if (dragIndex < baseViews.size()) {
          baseViews.get(dragIndex).onDragDone();
        }
        dragIndex = -1;
        repaint();
      }
    }

    @Override
    public boolean canImport(
        JComponent component, Transferable transferable, DropPosition dropPos) {
      boolean supported = false;
      int groupNum = getGroupNumber();

      // The drop point is classified on a copy so pos keeps its original coordinates for the
      // origin check below.
      Point pos = dropPos.getDropPoint();
      Point screenPt = new Point(pos);
      int index = findBaseViewAt(screenPt);
      int portIndex = findPortAt(screenPt, index);

      // Data without the PID flavor, or a point below every base, is refused without touching the
      // selection.
      if (FlavorType.PID.isSupported(transferable) &&
          index < baseViews.size()) {
        ModelDef modelDef = AdcDataFlavor.findModelDef(transferable);
        AdcBaseChassis destTarget =
          (index < 0 ? null : baseViews.get(index).getChassis());
        if (FlavorType.MODULE.isSupported(transferable)) {
          // Modules need a base that allows the model and one of the port codes tested here, and
          // data carrying the ORIGINAL flavor is refused.
          supported =
              (index >= 0 && destTarget.allowsModuleType(modelDef) &&
                  (portIndex < -3 || portIndex > 1) &&
                  !FlavorType.ORIGINAL.isSupported(transferable));
          if (supported) {
            selectPort(index, portIndex);
          }
        } else if (FlavorType.BASE.isSupported(transferable)) {
          Class<?> modelClass = modelDef.getModelClass();
          if (FlavorType.ORIGINAL.isSupported(transferable)) {
            // A point of exactly (0,0), which getDnDLocation uses when there is neither a drop
            // location nor a selection, maps to -1 but is still accepted.
            supported =
                (destTarget == null ||
                    destTarget.isCompatibleBase(modelDef)) &&
                (index != -1 || (pos.x == 0 && pos.y == 0));
          } else if (AdcCpuModule.class.isAssignableFrom(modelClass)) {
            supported = false;
          } else {
            if (AdcHubModule.class.isAssignableFrom(modelClass)) {
              // Hub bases go only onto the first base of a remote group.
              supported = (groupNum > 0 && index == 0);
            } else {
              // Other bases go onto an expansion slot or a base after the first.
              supported = (index < -1 || index > 0);
            }
          }

          if (supported) {
            if (index >= 0) {
              selectBase(index);
            } else if (index < -1) {
              selectExpansionSlot(-index - 2);
            }
          }
        }

        if (supported) {
          parentView.selectGroup(groupNum);
        } else {
          parentView.clearSelection();
        }
      }

      return supported;
    }

    /**
     * Relies on the selection canImport left behind. Module data moves into the selected base;
     * base data with the ORIGINAL flavor is inserted into a gap or the whole group, or replaces
     * the selected base; other base data swaps with a selected base or moves into a gap. Any
     * exception is logged and the drop reported as failed.
     */
    @Override
    public boolean importData(
        JComponent component, Transferable transferable, DropPosition dropPos,
        DropPosition actionPos, TransferAction action) {
      if (DeviceRegistry.getMode() == 2) {
        JOptionPane.showMessageDialog(
            SwingUtilities.getRoot(BaseGroupView.this),
            "Cannot configure hardware in debug mode.",
            "Error",
            JOptionPane.ERROR_MESSAGE);
        // Only a gap highlight is cleared; a base or group selection made during the drag stays.
        if (selectedIndex < -1) {
          parentView.clearSelection();
        }

        return false;
      }

      try {
        if (FlavorType.MODULE.isSupported(transferable)) {
          int[] ids = (int[])FlavorType.MODULE.getData(transferable);
          if (!canMoveTo(ids)) {
            return false;
          }

          ChassisView baseView = baseViews.get(selectedIndex);
          boolean success =
            baseView.moveModuleTo("module", ids[0], ids[1], ids[2]);
          // The port is re-selected so the highlight follows the base view's current port after
          // the move.
          selectPort(selectedIndex, baseView.getSelectedPort());
          return success;
        } else if (FlavorType.BASE.isSupported(transferable)) {
          if (FlavorType.ORIGINAL.isSupported(transferable)) {
            AdcBaseChassis chassis =
              (AdcBaseChassis)FlavorType.BASE.getData(transferable);
            if (!checkBaseAllowed(chassis)) {
              return false;
            }

            if (selectedIndex < 0) {
              if (!checkChassisRoom() || !insertBase(chassis)) {
                return false;
              }
            } else {
              if (!replaceBase(chassis, selectedIndex + 1)) {
                return false;
              }
            }
          } else {
            int groupNum = getGroupNumber();
            int[] ids = (int[])FlavorType.BASE.getData(transferable);
            if (!canMoveTo(ids)) {
              return false;
            }

            // A drop on the whole group, or onto the dragged base itself, is refused.
            if (selectedIndex == -1 ||
                (selectedIndex >= 0 &&
                  groupNum == ids[0] && selectedIndex == ids[1] - 1)) {
              // No base can be dropped to this location.
              return false;
            } else if (selectedIndex >= 0) {
              return moveModule(ids);
            } else {
              // A move within one group doesn't change its chassis count, so room is checked only
              // for a base from another group.
              if (groupNum != ids[0]) {
                if (!checkChassisRoom()) {
                  return false;
                }
              }

              return moveBase(ids);
            }
          }
        } else {
          return false;
        }
      } catch (Exception e) {
        ErrorLogger.log(e);
        return false;
      }

      // Reached only by the ORIGINAL base path after a successful insert or replace.
      return true;
    }

    @Override
    protected void onImportDragExit() {
      parentView.clearSelection();
    }

    @Override
    public int getSourceActions(JComponent component) {
      return MOVE;
    }

    @Override
    protected DropPosition getDnDLocation(
        JComponent component, DropLocation location) {
      // Without a drop location, the selection's corner or else (0,0) is used as the drop point.
      Point dropPoint =
          (location != null ?
              location.getDropPoint() :
              (selectionRect != null ? selectionRect.getLocation() : new Point()));
      return new DropPosition(dropPoint);
    }
  }

  private class RenameGroupAction extends StatefulAction {

    private AdcBaseGroup group;

    public RenameGroupAction(AdcBaseGroup group) {
      super(Resources.getText("apps/uilabels/AdcModuleView", "RENAME_BASE_GROUP"));
      putValue(MNEMONIC_KEY, KeyEvent.VK_R);
      this.group = group;
      // Enables the action according to project permissions through bindProjectPermission.
      bindProjectPermission();
    }

    @Override
    public void performAction(ActionEvent ev) {
      String groupName = group.getGroupNameUserDef();
      boolean validInput = false;
      try {
        // Loops until the trimmed name is at most 32 characters, keeping the rejected text in the
        // dialog; cancel returns null and leaves the name alone. A 40-character entry shows the
        // warning with Current length: 40 and asks again.
        while (!validInput) {
          groupName =
              (String) JOptionPane.showInputDialog(
                  BaseGroupView.this, 
                  "Enter new base group name", 
                  "Edit Base Group Description",
                  JOptionPane.QUESTION_MESSAGE, 
                  null, 
                  null, 
                  groupName);
          if (groupName == null) {
            return;
          }

          if (groupName.trim().length() <= 32) {
            validInput = true;
          } else {
            Dialogs.showWarningMessage(
                BaseGroupView.this, 
                "Base group name must be no more than 32 characters long.\n" +
                "Current length: " + groupName.trim().length(), 
                "Invalid Group Name");
          }
        }

        setGroupName(groupName.trim());
      } catch (Exception e) {
        ErrorLogger.log(e);
      }
    }

    /**
     * Hands UndoManager a pair of actions: the first stores the new name, the second restores the
     * old one. An empty name is stored as null both ways, so the placeholder shows again; entering
     * only spaces trims to an empty string and clears the name.
     */
    private void setGroupName(final String groupName) {
      final String oldGroupName = group.getGroupNameUserDef();
      UndoManager.addStep(
          () -> {
            group.setGroupNameUserDef(groupName.length() > 0 ? groupName : null);
            BaseGroupView.this.repaint();
          },
          () -> {
            group.setGroupNameUserDef(oldGroupName != null && oldGroupName.length() > 0 ?
                oldGroupName : null);
            BaseGroupView.this.repaint();
          });
    }
  }
}
