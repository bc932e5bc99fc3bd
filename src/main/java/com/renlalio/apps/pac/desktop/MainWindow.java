/*
 * Builds and owns the single application frame: a docking holder with menu and tool bars, a status
 * bar, a set of dockable tool windows and a central ProgramDesktop. getInstance runs the private
 * constructor (title, icon, close handling, tooltip timing, overlay) and then init, which adds
 * bars, registers frames and mounts the desktop. The layout lock action and the autohide toggle
 * report back through propertyChange, which switches bar editability or swaps between a saved
 * layout and an all-autohidden one. Project state events from ViewEventBus keep the frame title
 * and floating-window titles current, and layouts can be saved to and restored from a file or a
 * named store.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.ToggleLayoutLockAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.util.ProjectWindowHandler;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.ScanModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.action.DockableBar;
import com.jidesoft.action.DockableBarContext;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.action.DockableBarPopupMenuCustomizer;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.FloatingContainer;
import com.jidesoft.docking.PopupMenuCustomizer;
import com.jidesoft.status.MemoryStatusBarItem;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import unnamed.AlarmDefinitionsWindow;
import unnamed.AlarmLogFrame;
import unnamed.ApplicationToolsWindow;
import unnamed.BitHistogramWindow;
import unnamed.CpuClockDesktop;
import unnamed.CompareProjectFrame;
import unnamed.DataLoggerFrame;
import unnamed.DiagnosticsWindow;
import unnamed.EipAdapterPanel;
import unnamed.ErrorHistoryFrame;
import unnamed.EventHistoryFrame;
import unnamed.FindReplaceWindow;
import unnamed.FirmwareFeatures;
import unnamed.FunctionsWindow;
import unnamed.InstructionsPanel;
import unnamed.IoOverviewFrame;
import unnamed.LibraryPanel;
import unnamed.PidTuningFrame;
import unnamed.PlcTraceWindow;
import unnamed.ProblemReportWindow;
import unnamed.ProjectTreeWindow;
import unnamed.RecipesView;
import unnamed.Resources;
import unnamed.RungCommentsWindow;
import unnamed.SntpFrame;
import unnamed.TagCrossRefWindow;
import unnamed.TagDatabaseFrame;
import unnamed.TagDatabaseWindow;
import unnamed.TaskManagerWindow;
import unnamed.UdiManagerWindow;
import unnamed.UdsDefinitionsPanel;
import unnamed.UserAccountsWindow;
import unnamed.VersionControlFrame;
import unnamed.WordHistogramWindow;

/**
 * Shared state between methods is small: projectTitle is written by viewListener and read by the
 * floating-container title customizer, and workspace is created in init and exposed by
 * getWorkspace.
 */
public class MainWindow extends DefaultDockableBarDockableHolder implements PropertyChangeListener {
   
   /** the singleton instance */
   private static volatile MainWindow instance = null;
   
   /** returns the singleton instance of this class */
   public static MainWindow getInstance() {
      // The field is assigned before init runs, so a getInstance call made while init is still
      // registering frames gets this same, partly initialised window instead of building a second
      // one. Without a display there is no main window, and callers get null.
      if (instance == null && !GraphicsEnvironment.isHeadless()) {
         instance = new MainWindow();
         instance.init();
      }
      return instance;
   }

   /** hidden constructor  **/
   private MainWindow() {
      super();

      // Field initialisers have already run at this point, so projectTitle is "" and viewListener
      // exists; a null project gives the bare application title.
      updateTitle(null, null); // set initial title

      // The icon depends on the same ScanModule.isScanLibVerified check that decides below whether
      // the tinted overlay is installed.
      setIconImage(Resources.loadImageResource("apps/images/" + (ScanModule.isScanLibVerified() ? "desktopandtitletaskbar_16x16.gif" : "prosuite-dev.gif")));
      addWindowListener(ProjectWindowHandler.INSTANCE);
      // The frame never closes itself on the close button; closing is left to window listeners
      // such as ProjectWindowHandler, added just above.
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      
      // ToolTipManager is shared, so these delays (200 ms before showing, 7000 ms before hiding)
      // apply to every tooltip in the application.
      ToolTipManager.sharedInstance().setInitialDelay(200);
      ToolTipManager.sharedInstance().setDismissDelay(7000);
      
      ProjectWindowHandler.register(this);
      
      
      // With an unverified scan library a glass pane paints a pink fill at 15% opacity over the
      // frame. setOpaque(false) lets the content show through, and setVisible(true) is needed
      // because setGlassPane gives the new pane the hidden state of the default glass pane.
      if (!ScanModule.isScanLibVerified()) {
         final AlphaComposite composite = AlphaComposite.SrcOver.derive(0.15f); 
         JPanel aux = new JPanel() {@Override public void paint(Graphics g) {
               ((Graphics2D)g).setComposite(composite);
               g.setColor(Color.PINK);
               // The glass pane spans the root pane, so filling its own bounds covers the whole
               // window.
               Rectangle r = this.getBounds();
               g.fillRect(r.x, r.y, r.width, r.height);
         } };
         setGlassPane(aux);
         aux.setOpaque(false);
         aux.setVisible(true);      
      }
   }

   /** called to complete initialization of this class, called from the Instance */
   private void init() {
      // Created first so it exists when it is mounted into the docking workspace at the end of
      // this method.
      workspace = new ProgramDesktop();
      
      // The bar popup customizer is in place before any bar is added, so every bar's context menu
      // goes through it.
      installBarPopupMenuCustomizer();

      addBar(new MenuBar(), 1);
      addBar(new MainToolbar(), 2);
      addBar(new LayoutToolbar(), 2);
      addBar(new CompileTransferToolbar(), 2);
      addBar(new ControlCpuToolbar(), 2);
      addBar(new DebugToolbar(), 2);
      addBarInMode(new SetupToolbar(), 4, DockableBarContext.STATE_HIDDEN);
      addBarInMode(new ProgramToolbar(), 4, DockableBarContext.STATE_HIDDEN);
      addBarInMode(new MonitorToolbar(), 4, DockableBarContext.STATE_HIDDEN);

      // The status bar is a shared instance; the memory gauge is added only when AdcSystem enables
      // memory monitoring.
      ProjectStatusBar statusBar = ProjectStatusBar.getInstance();
      if (AdcSystem.isMemoryMonitorEnabled()) {
         statusBar.add(new MemoryStatusBarItem(), "flexible");
      }
      add(statusBar, BorderLayout.SOUTH);

      // This window listens to both toggles; propertyChange tells the two apart by the event
      // source's class.
      ToggleLayoutLockAction.getInstance().addPropertyChangeListener(this);
      AutohideToggle.getInstance().addPropertyChangeListener(this);

      // Only ProjectStateEvent is subscribed, which is the one event type viewListener acts on.
      ViewEventBus.register(ViewEvents.ProjectStateEvent.class, viewListener);

      configureDockingManager();

      // Register frames

      getDockingManager().addFrame(FindReplaceWindow.getInstance());
      // Each tool window is a singleton registered once. Windows behind a FirmwareFeatures flag
      // (UDI, PROVISION, UDS, RECIPES, ALARMS, VERSION_CONTROL) are registered only when the flag
      // is enabled, so showAllFrames and loaded layouts see only those frames.
      getDockingManager().addFrame(ApplicationToolsWindow.getInstance());
      getDockingManager().addFrame(TaskManagerWindow.getInstance());
      if (FirmwareFeatures.Feature.UDI.isEnabled()) {
         getDockingManager().addFrame(UdiManagerWindow.getInstance());
      }
      getDockingManager().addFrame(InstructionsPanel.getInstance());
      getDockingManager().addFrame(DiagnosticsWindow.getInstance());
      getDockingManager().addFrame(IoOverviewFrame.getInstance());
      if (FirmwareFeatures.Feature.PROVISION.isEnabled()) {
         getDockingManager().addFrame(HtmlEditorFrame.getInstance());
      }
      getDockingManager().addFrame(EipAdapterPanel.getInstance());
      getDockingManager().addFrame(SntpFrame.getInstance());
      getDockingManager().addFrame(DataViewPanel.getInstance());
      getDockingManager().addFrame(UserAccountsWindow.getInstance());

      getDockingManager().addFrame(ErrorHistoryFrame.getInstance());
      getDockingManager().addFrame(EventHistoryFrame.getInstance());
      getDockingManager().addFrame(BitHistogramWindow.getInstance());
      getDockingManager().addFrame(WordHistogramWindow.getInstance());
      getDockingManager().addFrame(DataLoggerFrame.getInstance());
      getDockingManager().addFrame(CpuClockDesktop.getInstance());
      getDockingManager().addFrame(RungCommentsWindow.getInstance());
      getDockingManager().addFrame(TagDatabaseFrame.getInstance());
      getDockingManager().addFrame(TagDatabaseWindow.getInstance());

      if (FirmwareFeatures.Feature.UDS.isEnabled()) {
         getDockingManager().addFrame(UdsDefinitionsPanel.getInstance());
      }
      if (FirmwareFeatures.Feature.RECIPES.isEnabled()) {
         getDockingManager().addFrame(RecipesView.getInstance());
      }

      if (FirmwareFeatures.Feature.ALARMS.isEnabled()) {
         getDockingManager().addFrame(AlarmDefinitionsWindow.getInstance());
         getDockingManager().addFrame(AlarmLogFrame.getInstance());
      }

      if (FirmwareFeatures.Feature.VERSION_CONTROL.isEnabled()) {
         getDockingManager().addFrame(VersionControlFrame.getInstance());
      }
      getDockingManager().addFrame(TagCrossRefWindow.getInstance());
      getDockingManager().addFrame(CompareProjectFrame.getInstance());
      getDockingManager().addFrame(ProblemReportWindow.getInstance());
      getDockingManager().addFrame(PidTuningFrame.getInstance());
      getDockingManager().addFrame(PlcTraceWindow.getInstance());

      getDockingManager().addFrame(ProjectTreeWindow.getInstance());
      // The developer panels of the Tools menu, which lists them only in debug mode.
      if (AdcSystem.isDebugMode()) {
         getDockingManager().addFrame(FunctionsWindow.getInstance());
         getDockingManager().addFrame(LibraryPanel.getInstance());
      }

      // the desktop pane fills the center area of the docking workspace.
      getDockingManager().getWorkspace().setLayout(new BorderLayout());
      // Outline drag mode moves only an outline while an internal frame is dragged. The desktop
      // then fills the workspace centre, and the method ends by making bars editable exactly when
      // the lock action reports locked.
      workspace.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
      getDockingManager().getWorkspace().add(workspace, BorderLayout.CENTER);

      // now set the bars editable mode based on our current lock mode
      setBarsEditable(ToggleLayoutLockAction.getInstance().isLocked());
   }

   /**
    * addBar always uses side DOCK_SIDE_NORTH and mode STATE_HORI_DOCKED; addBarInMode differs only
    * in letting the caller pick the mode, as init does with STATE_HIDDEN for the last three tool
    * bars.
    */
   private void addBar(DockableBar bar, int value) {
      bar.setInitIndex(value);
      bar.setInitSide(DockableBarContext.DOCK_SIDE_NORTH);
      bar.setInitMode(DockableBarContext.STATE_HORI_DOCKED);
      getDockableBarManager().addDockableBar(bar);
   }

   private void addBarInMode(DockableBar bar, int value, int mode) {
      bar.setInitIndex(value);
      bar.setInitSide(DockableBarContext.DOCK_SIDE_NORTH);
      bar.setInitMode(mode);
      getDockableBarManager().addDockableBar(bar);
   }

   private void installBarPopupMenuCustomizer() {
      getDockableBarManager().setDockableBarPopupMenuCustomizer(new DockableBarPopupMenuCustomizer() {

         public void customizePopupMenu(JPopupMenu popup, DockableBarManager dockableBarManager,
         Component tabEventSource) {
            // When the lock action reports locked, the default menu is trimmed and reordered;
            // otherwise every item is removed, leaving the bar context menu empty.
            if (ToggleLayoutLockAction.getInstance().isLocked()) {

               // remove the hide, rearrange and float items of the default menu.
               int menuItems = popup.getComponentCount();
               Component[] comps = popup.getComponents();
               // Walks backwards so removing an item does not shift the indexes of items not yet
               // visited; comps is a snapshot taken before the loop.
               for (int k = menuItems - 1; k >= 0; k--) {
                  String name = comps[k].getName();
                  if ("DockableBar.hidable".equals(name) ||
                  "DockableBar.rearrangeable".equals(name) ||
                  "DockableBar.floatable".equals(name)) {
                     popup.remove(k);
                  }
               }

               // we should also eliminate a trailing separator.
               comps = popup.getComponents();
               // The earlier snapshot is stale after removals, so it is re-read before checking
               // whether the last entry is a separator.
               menuItems = popup.getComponentCount();
               if (comps[menuItems - 1] instanceof JPopupMenu.Separator) {
                  popup.remove(menuItems - 1);
               }

               // now try to pull the options specific to the actual clicked-on bar up near the top of the menu.
               if (tabEventSource instanceof DockableBar) {
                  // Moves the item named after the clicked bar's title to the top with a separator
                  // under it, stopping at the first match. For example, menu [A, B, Main] clicked
                  // on bar "Main" becomes [Main, separator, A, B].
                  comps = popup.getComponents();
                  menuItems = popup.getComponentCount();
                  String barName = ((DockableBar) tabEventSource).getTitle();
                  for (int k = menuItems - 1; k >= 0; k--) {
                     if (barName.equals(comps[k].getName())) {
                        Component menuItem = comps[k];
                        popup.remove(k);
                        popup.insert(menuItem, 0);
                        popup.insert(new JPopupMenu.Separator(), 1);
                        break;
                     }
                  }
               }
            } else {
               // if not in locked state, the menu is emptied
               popup.removeAll();
            }
         }
      });
   }

   /** configures the behaviour and the customizers of the docking manager */
   private void configureDockingManager() {

      DockingManager docking = getDockingManager();

      docking.setUnknownFrameBehaviorOnLoading(DockingManager.UNKNOWN_FRAME_BEHAVIOR_SHOW_INIT);
      docking.setDoubleClickAction(DockingManager.DOUBLE_CLICK_NONE);
      docking.setDockedFramesResizable(true);
      docking.setFloatingFramesResizable(true);
      docking.setShowTitleBar(true);
      docking.setOutlineMode(2);
      docking.setSidebarRollover(false);
      docking.setAutohideAllTabs(false);
      docking.setGroupAllowedOnSidePane(false);

      // step delay and step count of the sliding animation of frames.
      docking.setStepDelay(10);
      docking.setSteps(10);

      // Every tabbed pane the docking manager creates gets its tabs placed at the top.
      docking.setTabbedPaneCustomizer(new DockingManager.TabbedPaneCustomizer() {

         // @see com.jidesoft.docking.DockingManager.TabbedPaneCustomizer#customize(com.jidesoft.swing.JideTabbedPane)
         public void customize(JideTabbedPane tabbedPane) {
            tabbedPane.setTabPlacement(JideTabbedPane.TOP);
         }
      });

      // Only frames that are ProjectDockableFrame get their tab and context menus customized;
      // other frames keep the default menu unchanged.
      docking.setPopupMenuCustomizer(new PopupMenuCustomizer() {

         public void customizePopupMenu(JPopupMenu popup, DockingManager dockingManager,
         DockableFrame tabEventSource, boolean onFrameContextMenu) {
            if (tabEventSource instanceof ProjectDockableFrame) {
               ((ProjectDockableFrame) tabEventSource).customizeFramePopupMenu(popup, dockingManager, onFrameContextMenu);
            }
         }
      });

      docking.setFloatingContainerTitleCustomizer(new DockingManager.FloatingContainerTitleCustomizer() {

         @Override
         public String getTitle(FloatingContainer container) {
            // Every floating container shows the current project's file name as set by
            // viewListener, or an empty title before the first project event.
            return MainWindow.this.projectTitle;
         }
      });
   }

   /** loads the default docking manager layout */
   public boolean loadDefaultLayout() {
      boolean res = false;
      // A relative path, so the file is looked up in the process working directory; it is the same
      // file saveDefaultLayout writes.
      if (new File("defaultLayout3").isFile()) {
      	getLayoutPersistence().loadLayoutDataFromFile("defaultLayout3");
         
         // now bring these dockable frames to the front.
         InstructionsPanel.getInstance().dockableFrameShown(null);
         // Both frames are told they were shown after loading, with a null event.
         ApplicationToolsWindow.getInstance().dockableFrameShown(null);

        // Lock state is re-applied after loading so the bar editability matches the current lock
        // mode again.
        refreshBarModes();
         
         // toggle the maximized state of the MainWindow now and restore it later.
         int extendedState = getExtendedState();
         int maximizeMask = JFrame.MAXIMIZED_BOTH;
         // normalState keeps only the maximize bits and otherStates the rest. With MAXIMIZED_BOTH
         // = 6 and a maximized window (6): normalState 6, otherStates 0, the window is set to 0 |
         // (6 ^ 6) = 0, then restored to 0 ^ 6 = 6 on the next event-queue turn. From a normal
         // window (0) it goes to 6 and back to 0.
         int normalState = extendedState & maximizeMask;
         int otherStates = extendedState & ~maximizeMask;
         setExtendedState(otherStates | normalState ^ maximizeMask);
         SwingUtilities.invokeLater(  () -> {setExtendedState(otherStates ^ normalState);} );
         
         res = true;
      } else {
         // A missing file is only reported on standard output, and the method returns false.
         System.out.println("cannot open file defaultLayout3");
      }
      return res;
   }
   
   private void refreshBarModes() {
   
      // toggle the lock state twice to force the bar modes to be refreshed
      ToggleLayoutLockAction toggleAction = ToggleLayoutLockAction.getInstance();
      // Setting the opposite value and then the original one leaves the lock state unchanged but
      // makes its listeners, including this window's propertyChange, re-apply it.
      boolean isLocked = toggleAction.isLocked();
      toggleAction.setLocked(!isLocked);
      toggleAction.setLocked(isLocked);
   }

   /** saves the current docking manager layout as the default layout */
   public void saveDefaultLayout() {
      // Writes the same working-directory file that loadDefaultLayout reads.
      getLayoutPersistence().saveLayoutDataToFile("defaultLayout3");
   }
   
   /** loads a named layout */
   public boolean loadNamedLayout() {
      boolean res = false;
      try {
         // Named layouts live in the layout persistence store under "adcp3k", the same name
         // saveNamedLayout writes, not in a file path.
         if (getLayoutPersistence().isLayoutAvailable("adcp3k")) {
         	getLayoutPersistence().loadLayoutDataFrom("adcp3k");
            // keep the MainWindow and the floating frames on a screen.
            DockingManager dockingManager = getDockingManager();
            // Collects frames that are floating and not docked, so they and the main window can be
            // pulled back onto a visible screen.
            List<Component> componentList = dockingManager.getAllFrames().stream().
               map(name->dockingManager.getFrame(name)).
               filter(frame-> !frame.isDocked() && frame.isFloated()).
               collect(Collectors.toList());
            // The main window goes first in the array passed to keepOnScreen.
            componentList.add(0, this); // main window is not part of the docking frame so it needs to be added here.
            AdcSwingUtil.keepOnScreen(componentList.toArray( size -> new Component[size]));
            res = true;
         }
      } catch (RuntimeException ex) {
         // Any runtime failure during loading is printed and the method returns false, as it does
         // when no layout is stored.
         ex.printStackTrace();
      }
      return res;
   }
   
   /** saves the current layout as a named layout  */
   public void saveNamedLayout() {
      getLayoutPersistence().saveLayoutDataAs("adcp3k");
   }
   
   /** shows all the dockable frames */
   public void showAllFrames() {
      // Shows every registered frame, hidden or not; feature-disabled windows were never
      // registered and so stay absent.
      for(String frameName : getDockingManager().getAllFrameNames()) {
         getDockingManager().showFrame(frameName);
      }
   }
   
   
   ViewListener viewListener = new ViewListener() {

      @Override
      public void viewChanged(ViewEvents.ViewEvent<?> event) {

         if (event instanceof ViewEvents.ProjectStateEvent) {
            // The payload is cast to AdcProject, and projectTitle is updated for every state,
            // CLOSED included, before the switch.
            AdcProject project = (AdcProject) event.getPayload();
            projectTitle = project.getLastFileName();

            ViewEvents.ProjectStateEvent.ProjectState current = (ViewEvents.ProjectStateEvent.ProjectState) event.getCurrent();
            // Opened, renamed and saved projects put their name in the title, closed ones reset
            // it, and any other state leaves the title as is.
            switch (current) {
            case OPENED:
            case RENAMED:
            case SAVED:
               updateTitle(project, null);
               break;
            case CLOSED:
               updateTitle(null, null);
               break;
            default:
               break;
            }
            // Focus is requested for every project state event, whatever the state.
            requestFocus(); // steal focus from any current window
         }
      }
   };
   
   
   /** update title of the MainWindow. */
   public void updateTitle(AdcProject project, AdcTask task) {
      StringBuffer titleBuffer = new StringBuffer();
      if (project != null) {
         // A project that is not savable gets a "*" prefix; for example last file name "Line1"
         // becomes "*Line1" before buildAppTitle wraps it.
         String star = (project.isSavable() ? "" : "*");
         titleBuffer.append( star + project.getLastFileName());
      }
      setTitle(AdcSwingUtil.buildAppTitle(titleBuffer.toString()));
   }

   /**
    * @param mode - whether the bars and frames can be rearranged
    */
   private void setBarsEditable(boolean mode) {
      DockableBarManager barMan = getDockableBarManager();
      // A true mode lets bars be rearranged, floated and hidden and frames be rearranged and
      // tab-reordered; preserve-state-on-dragging is always set to the opposite of mode.
      barMan.setRearrangable(mode);
      barMan.setFloatable(mode);
      barMan.setHidable(mode);

      DockingManager dockMan = getDockingManager();
      dockMan.setRearrangable(mode);   
      dockMan.setPreserveStateOnDragging(!mode);
      dockMan.setTabReorderAllowed(mode);
   }
   

   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      // The source class is compared exactly, so events from a subclass of either toggle fall
      // through both branches.
      Class<?> clazz = evt.getSource().getClass();
      String property = evt.getPropertyName();
      // The locked mode or unlocked mode action has been changed.
      if (clazz == ToggleLayoutLockAction.class) {
         if ("selected".equals(property)) {
            // The new value is a Boolean and becomes the editable mode of bars and frames.
            setBarsEditable((Boolean) evt.getNewValue());
         }
      }
      else if (clazz == AutohideToggle.class) {
         if ("selected".equals(property)) {
            // The current layout is saved as "NormalLayout" before autohiding, so turning the
            // toggle off can restore it.
            if (((Boolean) evt.getNewValue()) == true) {
            	getDockingManager().saveLayoutDataAs("NormalLayout");            	
            	getDockingManager().autohideAll();
            } else {
               // Restores only when a snapshot exists, then calls onFrameOpened on each docked
               // frame; every docked frame must be a ProjectDockableFrame or the cast throws.
               if(getDockingManager().isLayoutAvailable("NormalLayout")) {
               	getDockingManager().loadLayoutDataFrom("NormalLayout");
               	
               	DockingManager dockingManager = getDockingManager();
               	for(String frameName : dockingManager.getAllFrameNames()) {
               		DockableFrame  frame = dockingManager.getFrame(frameName);
               		if( frame.isDocked()) {
               			((ProjectDockableFrame)frame).onFrameOpened();
               			
               		}
               	}
               	
               }
            }
         }
      }
   }

   public ProgramDesktop getWorkspace() {
      // Null until init has created the desktop.
      return workspace;
   }
   
   /**
    * Empty until the first ProjectStateEvent arrives.
    */
   private String projectTitle = "";
   private ProgramDesktop workspace;
   
}
