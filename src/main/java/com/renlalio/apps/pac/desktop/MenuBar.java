/*
 * Builds the application's menu bar from seven top-level menus, each an ActionMenu subclass that
 * fills itself in its constructor with action instances, nested submenus and separators. Most
 * menus are fixed when the bar is constructed, and their items are gated by firmware feature flags
 * and debug mode as they read at that moment. The File menu is the exception: its popup customizer
 * empties and rebuilds it, reusing a cached list of recent-project items and creating fresh
 * Import, Export and Transfer submenus. Every Action added through ActionMenu is wrapped so that
 * keyboard shortcuts stay suspended while its handler runs and until the work it queues has run.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.action.AlignAction;
import com.renlalio.apps.pac.action.CloseProjectAction;
import com.renlalio.apps.pac.action.CompileProjectAction;
import com.renlalio.apps.pac.action.CopyAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.action.DeleteDownAction;
import com.renlalio.apps.pac.action.DeleteLeftAction;
import com.renlalio.apps.pac.action.DeleteRightAction;
import com.renlalio.apps.pac.action.DeleteUpAction;
import com.renlalio.apps.pac.action.ExitAction;
import com.renlalio.apps.pac.action.ExportConnectionsAction;
import com.renlalio.apps.pac.action.ExportEdsLibraryAction;
import com.renlalio.apps.pac.action.ImportConnectionsAction;
import com.renlalio.apps.pac.action.ImportUserProfilesAction;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.action.RecentProjectMenuItem;
import com.renlalio.apps.pac.action.PrintAction;
import com.renlalio.apps.pac.action.PrintPreviewAction;
import com.renlalio.apps.pac.action.PrintSetupAction;
import com.renlalio.apps.pac.action.SaveAction;
import com.renlalio.apps.pac.action.SaveAsAction;
import com.renlalio.apps.pac.action.FileTransferUsbAction;
import com.renlalio.apps.pac.action.UserProfilesAction;
import com.renlalio.apps.pac.action.ManageUserProfilesAction;
import com.renlalio.apps.pac.action.CompareRetentiveTagsAction;
import com.renlalio.apps.pac.action.ConnectPlcAction;
import com.renlalio.apps.pac.action.ConnectLastPlcAction;
import com.renlalio.apps.pac.action.DisconnectPlcAction;
import com.renlalio.apps.pac.action.PlcRebootAction;
import com.renlalio.apps.pac.action.ScanTimeAction;
import com.renlalio.apps.pac.action.SetFactoryAction;
import com.renlalio.apps.pac.action.PlaceholderAction;
import com.renlalio.apps.pac.action.FileTransferFromPlcAction;
import com.renlalio.apps.pac.action.FileTransferToPenDriveAction;
import com.renlalio.apps.pac.action.TransferProjectAction;
import com.renlalio.apps.pac.action.HelpAboutAction;
import com.renlalio.apps.pac.action.HelpIndexAction;
import com.renlalio.apps.pac.action.HelpTutorialAction;
import com.renlalio.apps.pac.action.ImportEdsLibraryAction;
import com.renlalio.apps.pac.action.ToggleLayoutLockAction;
import com.renlalio.apps.pac.action.FirmwareUpdateAction;
import com.renlalio.apps.pac.action.KeyboardShortcutsAction;
import com.renlalio.apps.pac.action.CascadeWindowsAction;
import com.renlalio.apps.pac.action.NewWindowAction;
import com.renlalio.apps.pac.action.NextWindowAction;
import com.renlalio.apps.pac.action.PreviousWindowAction;
import com.renlalio.apps.pac.action.WindowTileAction;
import com.renlalio.apps.pac.action.WindowTileHorizontalAction;
import com.renlalio.apps.pac.action.WindowTileVerticalAction;
import com.renlalio.apps.pac.action.ConnectSimulatorAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.ExportInstructionTagsAction;
import com.renlalio.apps.pac.action.ExportRungCommentsAction;
import com.renlalio.apps.pac.action.ImportInstructionTagsAction;
import com.renlalio.apps.pac.action.ImportRungCommentsAction;
import com.renlalio.apps.pac.action.ImportThirdPartyTagsAction;
import com.renlalio.apps.pac.action.OptionsAction;
import com.renlalio.apps.pac.action.ForceOffAction;
import com.renlalio.apps.pac.action.ForceOnAction;
import com.renlalio.apps.pac.action.RemoveForceAction;
import com.renlalio.apps.pac.action.DownAction;
import com.renlalio.apps.pac.action.UpAction;
import com.renlalio.apps.pac.action.LeftAction;
import com.renlalio.apps.pac.action.ToOutputAction;
import com.renlalio.apps.pac.action.RightAction;
import com.renlalio.apps.pac.action.MoveRungUpAction;
import com.renlalio.apps.pac.action.MoveRungDownAction;
import com.renlalio.apps.pac.action.CurrentAction;
import com.renlalio.apps.pac.action.EndAction;
import com.renlalio.apps.pac.action.HomeAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.editor.ladder.DeleteColumnAction;
import com.renlalio.apps.pac.editor.ladder.DeleteRungAction;
import com.renlalio.apps.pac.editor.ladder.DeleteSubrungAction;
import com.renlalio.apps.pac.editor.ladder.InsertRungAction;
import com.renlalio.apps.pac.editor.ladder.InsertRungsAction;
import com.renlalio.apps.pac.editor.ladder.InsertSubrungAction;
import com.renlalio.apps.pac.editor.ladder.ShortCutAction;
import com.renlalio.apps.pac.util.RecentProjects;
import com.renlalio.apps.ui.ActionMenuItem;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.action.DockableBarContext;
import com.jidesoft.swing.JideMenu;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import unnamed.FirmwareFeatures.Feature;
import unnamed.Resources;
import unnamed.ApplicationToolsWindow;
import unnamed.RunProgramAction;
import unnamed.StopProgramAction;
import unnamed.DebugProgramAction;
import unnamed.BitHistogramWindow;
import unnamed.DataLoggerFrame;
import unnamed.CpuClockDesktop;
import unnamed.ErrorHistoryFrame;
import unnamed.EventHistoryFrame;
import unnamed.FindReplaceAction;
import unnamed.PlcTraceWindow;
import unnamed.FunctionsWindow;
import unnamed.ControllerSettingsWindow;
import unnamed.ExportAction;
import unnamed.ImportAction;
import unnamed.ImageLoader;
import unnamed.IoOverviewFrame;
import unnamed.LibraryPanel;
import unnamed.EipAdapterPanel;
import unnamed.InstructionsPanel;
import unnamed.PidTuningFrame;
import unnamed.ProblemReportAction;
import unnamed.SntpFrame;
import unnamed.TaskManagerWindow;
import unnamed.SystemReportAction;
import unnamed.PsLoaderExportAction;
import unnamed.RecipesAction;
import unnamed.CompareProjectFrame;
import unnamed.ExportRecipeAction;
import unnamed.ImportRecipeAction;
import unnamed.RungCommentsWindow;
import unnamed.TagCrossRefWindow;
import unnamed.TagDatabaseWindow;
import unnamed.ExportUdiAction;
import unnamed.ImportUdiAction;
import unnamed.UdsAction;
import unnamed.UdiManagerWindow;
import unnamed.UserAccountsWindow;
import unnamed.ManageRepositoryAction;
import unnamed.CommitAction;
import unnamed.ShowHistoryAction;
import unnamed.ExportUdsAction;
import unnamed.ImportUdsAction;
import unnamed.WordHistogramWindow;
import unnamed.AlarmDefinitionsWindow;
import unnamed.AlarmLogFrame;
import unnamed.LoginAsAction;
import unnamed.LoginAsUserAction;

public class MenuBar extends CommandMenuBar {

    public MenuBar() {
        super("Menu Bar");
        // Background painting is off and the bar stretches across its row; with rearranging and
        // hiding disabled, users cannot reorder the menus or remove the bar.
        setPaintBackground(false);
        setStretch(true);
        setRearrangable(false);
        setHidable(false);
        getContext().setInitMode(DockableBarContext.STATE_HORI_DOCKED);
        getContext().setInitSide(DockableBarContext.DOCK_SIDE_NORTH);
        getContext().setInitIndex(0);

        // Menus appear left to right in the order they are added here; VersionControlMenu is not
        // added at this level but nested inside the Tool menu.
        add(new FileMenu());
        add(new EditMenu());
        add(new SetupMenu());
        add(new PlcMenu());
        add(new ToolMenu());
        add(new WindowMenu());
        add(new HelpMenu());
    }

    /**
     * The only menu whose contents change after construction; it keeps its recent-project items
     * between rebuilds so existing item objects can be reused.
     */
    public class FileMenu extends ActionMenu {

        /**
         * Cache of recent-project items indexed by position in the recent list. It only ever
         * grows, so after the list shrinks the tail entries stay cached but are left out of the
         * menu.
         */
        private List<RecentProjectMenuItem> recentItems;

        public FileMenu() {
            super(Resources.getText("apps/uilabels/AdcActions", "FILE_MENU"));
            // The cache must exist before the customizer is created two lines below, because that
            // constructor immediately calls customize, which reads recentItems.size(); moving this
            // line after it would throw a NullPointerException.
            recentItems = new ArrayList<RecentProjectMenuItem>();
            setMnemonic('F');
            setPopupMenuCustomizer(new FileMenuCustomizer());
        }

        public class FileMenuCustomizer implements PopupMenuCustomizer {

            /**
             * Calling customize here fills the menu at construction time, so it has items before
             * its first popup. The throwaway JPopupMenu is never read, because customize works
             * only on FileMenu.this.
             */
            public FileMenuCustomizer() {
                customize(new JPopupMenu());
            }

            @Override
            public void customize(JPopupMenu p) {
                // Emptying the menu first turns each run into a full rebuild, so repeated popups
                // never pile up duplicate items. The Import, Export and Transfer submenus are
                // constructed anew on every run, which also re-reads their feature flags.
                FileMenu.this.removeAll();

                FileMenu.this.add(NewProjectAction.getInstance());
                FileMenu.this.add(OpenProjectAction.getInstance());
                FileMenu.this.add(CloseProjectAction.getInstance());

                FileMenu.this.addSeparator();
                FileMenu.this.add(SaveAction.getSaveMenuInstance());
                FileMenu.this.add(SaveAsAction.getSaveAsInstance());

                FileMenu.this.addSeparator();
                FileMenu.this.add(new ImportMenu());
                FileMenu.this.add(new ExportMenu());

                FileMenu.this.addSeparator();
                FileMenu.this.add(CompileProjectAction.getInstance());
                FileMenu.this.add(new TransferProjectMenu());

                FileMenu.this.addSeparator();
                FileMenu.this.add(PrintPreviewAction.getInstance());
                FileMenu.this.add(PrintAction.getInstance());

                FileMenu.this.addSeparator();
                FileMenu.this.add(PrintSetupAction.getInstance());

                FileMenu.this.addSeparator();

                RecentProjects list = RecentProjects.getList();
                int nrecent = recentItems.size();
                int nlist = list.size();
                // Worked example: with 3 cached items and 5 paths, items 0 to 2 are reused and
                // given new paths through setFilePath, while items 3 and 4 are created and
                // appended to the cache. If only 2 paths come back on the next run, just the first
                // 2 cached items are shown.
                for (int i = 0; i < nlist; i++) {
                    String filePath = list.get(i);
                    RecentProjectMenuItem item;
                    if (i < nrecent) {
                        // Re-use existing MenuItem
                        item = recentItems.get(i);
                        item.setFilePath(filePath);
                    } else {
                        item = new RecentProjectMenuItem(filePath);
                        recentItems.add(item);
                    }
                    FileMenu.this.add(item);
                }
                // The trailing separator is added only when at least one recent project was
                // listed. With an empty list, Exit follows the separator after Print Setup
                // directly, so two separators never sit back to back.
                if (!list.isEmpty()) {
                    FileMenu.this.addSeparator();
                }

                FileMenu.this.add(ExitAction.getInstance());
            }
        }

        /**
         * Feature flags are checked when this submenu is constructed, which happens on every File
         * menu rebuild, so enabling recipes, provisioning or UDI adds the matching entries the
         * next time the File menu is customized.
         */
        public class ImportMenu extends ActionMenu {

            public ImportMenu() {
                super("Import");
                setIcon(new ImageIcon(Resources.loadImageResource("apps/images/import.png")));
                setMnemonic('I');

                add(ImportInstructionTagsAction.getInstance());
                add(ImportRungCommentsAction.getInstance());
                add(ImportConnectionsAction.getInstance());
                add(ImportThirdPartyTagsAction.getInstance());
                add(ImportUdsAction.getInstance());
                if (Feature.RECIPES.isEnabled()) {
                    add(ImportRecipeAction.getInstance());
                }
                if (Feature.PROVISION.isEnabled()) {
                    add(ImportAction.ImportMenuAction.getImportMenuAction());
                }
                add(ImportEdsLibraryAction.getInstance());
                // A new ImportUserProfilesAction is created on every rebuild and given whatever
                // window AdcSwingUtil.activeWindow() returns at that moment, not the window active
                // when the item is clicked.
                add(new ImportUserProfilesAction(AdcSwingUtil.activeWindow(), null));
                if (Feature.UDI.isEnabled()) {
                    add(ImportUdiAction.getInstance());
                }
            }
        }

        public class ExportMenu extends ActionMenu {

            public ExportMenu() {
                super("Export");
                setIcon(new ImageIcon(Resources.loadImageResource("apps/images/export.png")));
                setMnemonic('E');

                add(ExportInstructionTagsAction.getInstance());
                add(ExportRungCommentsAction.getInstance());
                add(ExportConnectionsAction.getInstance());
                add(ExportUdsAction.getInstance());
                if (Feature.RECIPES.isEnabled()) {
                    add(ExportRecipeAction.getInstance());
                }
                if (Feature.PROVISION.isEnabled()) {
                    add(ExportAction.ExportMenuAction.getExportMenuAction());
                }
                add(PsLoaderExportAction.getInstance());
                add(ExportEdsLibraryAction.getInstance());
                // As in the Import menu, a fresh UserProfilesAction is created per rebuild with
                // the window active at rebuild time.
                add(new UserProfilesAction(AdcSwingUtil.activeWindow()));
                if (Feature.UDI.isEnabled()) {
                    add(ExportUdiAction.getInstance());
                }
            }
        }

        public class TransferProjectMenu extends ActionMenu {

            public TransferProjectMenu() {
                super("Transfer Project");
                setMnemonic('T');

                add(TransferProjectAction.getInstance());
                add(FileTransferFromPlcAction.getInstance());
                addSeparator();
                add(FileTransferToPenDriveAction.getInstance());
                add(FileTransferUsbAction.getFileTransferUsbInstance());
            }
        }
    }

    /**
     * Built once by the MenuBar constructor and never rebuilt, so its entries and submenus stay as
     * constructed.
     */
    public class EditMenu extends ActionMenu {

        public EditMenu() {
            super(Resources.getText("apps/uilabels/AdcActions", "EDIT_MENU"));
            setMnemonic('E');
            add(UndoAction.getInstance());
            add(RedoAction.getInstance());
            addSeparator();
            add(CutAction.getInstance());
            add(CopyAction.getInstance());
            add(PasteAction2.getPasteAction());
            addSeparator();
            // The same TagDatabaseWindow and RungCommentsWindow getters also feed buttons on the
            // program toolbar.
            add(TagDatabaseWindow.getUiController());
            add(RungCommentsWindow.getAction());
            addSeparator();
            add(new SelectMenu());
            addSeparator();
            add(new InsertMenu());
            add(new DeleteMenu());
            add(new ForceMenu());
            add(new EraseMenu());
            addSeparator();
            add(FindReplaceAction.getInstance());
            add(new WireMenu());
            add(AlignAction.getInstance());
            // The call to UndoManager.clear() is the last step of building this menu, so it runs
            // every time a MenuBar is constructed, after Undo and Redo are already in place.
            UndoManager.clear();
        }

        public class SelectMenu extends ActionMenu {

            public SelectMenu() {
                super(Resources.getText("apps/uilabels/AdcActions", "SELECT_MENU"));
                setMnemonic('S');
                add(CurrentAction.getCurrentAction());
                add(UpAction.getUpAction());
                add(DownAction.getDownAction());
                add(HomeAction.getHomeAction());
                add(EndAction.getEndAction());
            }
        }

        public class EraseMenu extends ActionMenu {

            public EraseMenu() {
                super(Resources.getText("apps/uilabels/AdcActions", "ERASE_WITH_CURSOR_MENU"));
                setMnemonic('E');
                add(DeleteUpAction.getInstance());
                add(DeleteDownAction.getInstance());
                add(DeleteLeftAction.getInstance());
                add(DeleteRightAction.getInstance());
            }
        }

        public class InsertMenu extends ActionMenu {

            public InsertMenu() {
                super(Resources.getText("apps/uilabels/AdcActions", "INSERT_MENU"));
                setMnemonic('N');

                add(NewTaskAction.getInstance());

                addSeparator();

                // rungMenu is a plain JMenu, not an ActionMenu, so its two items come from Swing's
                // default createActionComponent and do not suspend keyboard shortcuts when chosen.
                // Both entries come from forPosition and differ only in the boolean passed.
                JMenu rungMenu = new JMenu("Rung");
                rungMenu.add(InsertRungsAction.forPosition(true));
                rungMenu.add(InsertRungsAction.forPosition(false));
                add(rungMenu);

                add(InsertSubrungAction.getInstance());
                // This InsertMenu passes itself to getForMenu; DeleteMenu and ForceMenu likewise
                // pass themselves to the attachTo factories.
                add(InsertRungAction.getForMenu(this));
            }
        }

        public class DeleteMenu extends ActionMenu {

            public DeleteMenu() {
                super(Resources.getText("apps/uilabels/AdcActions", "DELETE_MENU"));
                setMnemonic('D');
                add(DeleteRungAction.getInstance());
                add(DeleteSubrungAction.getInstance());
                add(DeleteColumnAction.attachTo(this));
                add(DeleteAction.getInstance());
            }
        }

        private class ForceMenu extends ActionMenu {

            /**
             * The private constructor is still reachable from EditMenu, which encloses this class
             * and is the only place that builds it.
             */
            private ForceMenu() {
                super("Force");
                setMnemonic('F');

                add(ForceOnAction.attachTo(this));
                add(ForceOffAction.attachTo(this));
                add(RemoveForceAction.attachTo(this));
            }
        }

        public class WireMenu extends ActionMenu {

            public WireMenu() {
                super(Resources.getText("apps/uilabels/AdcActions", "WIRE_MENU"));
                setMnemonic('W');

                add(ToOutputAction.getToOutputAction());
                add(MoveRungUpAction.getMoveRungUpAction());
                add(MoveRungDownAction.getMoveRungDownAction());
                add(LeftAction.getLeftAction());
                add(RightAction.getRightAction());
            }
        }
    }

    public class SetupMenu extends ActionMenu {

        public SetupMenu() {
            super("Setup"); //$NON-NLS-1$
            setMnemonic('S');

            add(ControllerSettingsWindow.getAction());
            add(IoOverviewFrame.getWindowMenu());
            add(new ServicesMenu());
            add(CpuClockDesktop.getMenuAction());
            // The entry from DataLoggerFrame.getTagStore() also appears in the Tool menu and on
            // the monitor toolbar.
            add(DataLoggerFrame.getTagStore());
            add(UserAccountsWindow.getDefaultAction());
            addSeparator();
            add(LoginAsUserAction.getInstance());
        }

        private class ServicesMenu extends ActionMenu {

            public ServicesMenu() {
                super("Services"); //$NON-NLS-1$
                setMnemonic('S');

                add(EipAdapterPanel.getAction());
                // The SNTP entry depends on the flag as read when the Setup menu is built; this
                // menu is never rebuilt, so later flag changes do not show here.
                if (Feature.SNTP.isEnabled()) {
                    add(SntpFrame.createMenuAction());
                }
            }
        }
    }

    /**
     * Not added to the bar itself; ToolMenu nests it only when VERSION_CONTROL is enabled. The
     * icon image is loaded each time an instance is constructed.
     */
    public class VersionControlMenu extends ActionMenu {

        public VersionControlMenu() {
            super("Version Control"); //$NON-NLS-1$
            setMnemonic('V');
            setIcon(new ImageIcon(Resources.loadImageResource("apps/images/versioncontrol/git_logo.png")));

            add(ManageRepositoryAction.getInstance());
            add(ShowHistoryAction.getInstance());
            add(CommitAction.getInstance());
        }
    }

    public class PlcMenu extends ActionMenu {

        public PlcMenu() {
            super(Resources.getText("apps/uilabels/AdcActions", "PLC_MENU"));
            setMnemonic('C');

            // Items passed as ActionMenuItem go through JMenu.add(JMenuItem), which skips
            // ActionMenu.createActionComponent. As a result, Disconnect, Connect Last, Run, Stop
            // and Debug do not suspend keyboard shortcuts, while the PLC entries added as plain
            // Actions do.
            add(new ActionMenuItem(DisconnectPlcAction.getInstance()));
            add(new ActionMenuItem(ConnectLastPlcAction.getInstance()));
            add(ConnectPlcAction.getInstance());
            // Simulator connection is offered only when the feature is enabled at construction
            // time.
            if (Feature.SIMULATOR.isEnabled()) {
                add(ConnectSimulatorAction.getInstance());
            }

            addSeparator();
            add(new ActionMenuItem(RunProgramAction.getRunAction()));
            add(new ActionMenuItem(StopProgramAction.getStopProgramAction()));
            add(new ActionMenuItem(DebugProgramAction.getDebugAction()));

            addSeparator();
            add(PlcRebootAction.getInstance());
            add(SetFactoryAction.getInstance());

            addSeparator();
            add(CompareRetentiveTagsAction.getInstance());
            add(ScanTimeAction.getInstance());
            add(FirmwareUpdateAction.getInstance());

            addSeparator();
            add(LoginAsAction.getLoginAsAction());
        }
    }

    public class ToolMenu extends ActionMenu {

        /**
         * Feature flags and debug mode are read once here. MenuBar never rebuilds this menu, so a
         * change takes effect only in a newly constructed MenuBar.
         */
        public ToolMenu() {
            super(Resources.getText("apps/uilabels/AdcActions", "TOOL_MENU"));
            setMnemonic('T');

            add(ApplicationToolsWindow.getAppAction());
            add(TaskManagerWindow.getAction());
            if (Feature.UDI.isEnabled()) {
                add(UdiManagerWindow.getPanelAction());
            }
            add(InstructionsPanel.createPanelAction());
            // The Functions and Library entries are present only when AdcSystem reports debug
            // mode.
            if (AdcSystem.isDebugMode()) {
                add(FunctionsWindow.getAction());
                add(LibraryPanel.getAction());
            }

            addSeparator();
            if (Feature.VERSION_CONTROL.isEnabled()) {
                add(new VersionControlMenu());
            }
            add(TagCrossRefWindow.getAction());
            add(CompareProjectFrame.getDesktopHost());
            add(ProblemReportAction.getInstance());

            addSeparator();
            if (Feature.UDS.isEnabled()) {
                add(UdsAction.getInstance());
            }
            add(DataViewPanel.getDefaultMenu());
            add(DataLoggerFrame.getTagStore());
            add(PidTuningFrame.createAction());
            add(PlcTraceWindow.getAction());
            add(BitHistogramWindow.getBitHistogramAction());
            add(WordHistogramWindow.getWordHistogramAction());
            add(ErrorHistoryFrame.getAction());
            add(EventHistoryFrame.getAction());
            if (Feature.PROVISION.isEnabled()) {
                add(HtmlEditorFrame.getAction());
            }
            if (Feature.ALARMS.isEnabled()) {
                add(AlarmDefinitionsWindow.getAction());
                add(AlarmLogFrame.getAction());
            }
            if (Feature.RECIPES.isEnabled()) {
                add(RecipesAction.getInstance());
            }

            addSeparator();
            // Reset Layout and Layout Lock are added as ActionMenuItem components, so, like the
            // PLC items above, they skip the shortcut suspension.
            add(new ActionMenuItem(ResetLayoutAction.getInstance()));
            add(new ActionMenuItem(ToggleLayoutLockAction.getInstance()));
            add(ManageUserProfilesAction.getInstance());
            add(LoadInitLayoutAction.getInstance());

            // Saving the initial layout and opening all panels are debug-only, while loading the
            // initial layout is always offered.
            if (AdcSystem.isDebugMode()) {
                add(SaveInitLayoutAction.getInstance());
                add(OpenAllPanelsAction.getInstance());
            }

            addSeparator();
            add(OptionsAction.getInstance());
            if (AdcSystem.isDebugMode()) {
                addSeparator();
                add(add(new ActionMenuItem(CustomizeToolbarsAction.getInstance())));
            }
        }
    }

    public class WindowMenu extends ActionMenu {

        public WindowMenu() {
            super(Resources.getText("apps/uilabels/AdcActions", "WINDOW_MENU"));
            setMnemonic('W');

            add(NewWindowAction.getInstance());

            addSeparator();
            add(CascadeWindowsAction.getInstance());
            // Plain tiling is debug-only; vertical and horizontal tiling are always listed.
            if (AdcSystem.isDebugMode()) {
                add(WindowTileAction.getInstance());
            }
            add(WindowTileVerticalAction.getInstance());
            add(WindowTileHorizontalAction.getInstance());

            addSeparator();
            add(NextWindowAction.getInstance());
            add(PreviousWindowAction.getInstance());

            // In debug mode four more entries come from PlaceholderAction.getOrCreate, one per
            // literal label string passed.
            if (AdcSystem.isDebugMode()) {
                addSeparator();
                add(PlaceholderAction.getOrCreate("Close"));
                add(PlaceholderAction.getOrCreate("Close All"));

                addSeparator();
                add(PlaceholderAction.getOrCreate("<Window Name 1>"));
                add(PlaceholderAction.getOrCreate("<Window Name 2>"));
            }
        }
    }

    public class HelpMenu extends ActionMenu {

        public HelpMenu() {
            super(Resources.getText("apps/uilabels/AdcActions", "HELP_MENU"));
            setMnemonic('H');
            add(HelpIndexAction.getInstance());
            add(HelpTutorialAction.getInstance());
            add(KeyboardShortcutsAction.getInstance());

            // Doc files
            class DocFileAction extends AbstractAction {

                /**
                 * filePath is relative, so java.io.File resolves it against the process working
                 * directory; a manual opens only when data/help exists under that directory.
                 */
                String filePath;

                DocFileAction(String title, String filePath) {
                    super(title);
                    this.filePath = filePath;
                }

                @Override
                public void actionPerformed(ActionEvent event) {
                    // A missing file (IllegalArgumentException from Desktop.open), no registered
                    // viewer (IOException) or no desktop support produces a dialog naming the
                    // path, parented to the menu bar.
                    try {
                        Desktop.getDesktop().open(new File(filePath));
                    } catch (IOException | IllegalArgumentException | UnsupportedOperationException ex) {
                        JOptionPane.showMessageDialog(MenuBar.this, "Cannot open " + filePath);
                    }
                }
            }
            add(new DocFileAction("P3000 User Manual", "data/help/p3userm.pdf"));
            add(new DocFileAction("P2000 User Manual", "data/help/p2userm.pdf"));
            add(new DocFileAction("P1000 User Manual", "data/help/p1userm.pdf"));


            // The ResourceDebugAction class and its eight entries exist only in debug mode.
            if (AdcSystem.isDebugMode()) {
                addSeparator();

                // Debug facilities to trace resource usage
                class ResourceDebugAction extends AbstractAction {

                    int level; // 0-6 print a single report, anything else prints all of them

                    ResourceDebugAction(String title, int level) {
                        super(title);
                        this.level = level;
                    }

                    @Override
                    public void actionPerformed(ActionEvent event) {
                        // Worked example: the entry built with level 7 matches none of 0 to 6,
                        // reaches the final else and prints all seven reports in level order.
                        if (level == 0) {
                            ImageLoader.printSummary();
                        } else if (level == 1) {
                            ImageLoader.printImageDetails();
                        } else if (level == 2) {
                            ImageLoader.printSupportDetails();
                        } else if (level == 3) {
                            ImageLoader.printUsage();
                        } else if (level == 4) {
                            ImageLoader.printFiles();
                        } else if (level == 5) {
                            ImageLoader.printImages();
                        } else if (level == 6) {
                            ImageLoader.printSketches();
                        } else {
                            ImageLoader.printSummary();
                            ImageLoader.printImageDetails();
                            ImageLoader.printSupportDetails();
                            ImageLoader.printUsage();
                            ImageLoader.printFiles();
                            ImageLoader.printImages();
                            ImageLoader.printSketches();
                        }
                    }
                }
                // Levels 0 to 6 each select one ImageLoader report; 7 lies outside that range and
                // selects all of them.
                add(new ResourceDebugAction("Print Resource Summary", 0));
                add(new ResourceDebugAction("Print Resource Image Details", 1));
                add(new ResourceDebugAction("Print Resource Support Details", 2));
                add(new ResourceDebugAction("Print Resource Usage", 3));
                add(new ResourceDebugAction("Print Resource Files", 4));
                add(new ResourceDebugAction("Print Resource Images", 5));
                add(new ResourceDebugAction("Print Resource Sketches", 6));
                add(new ResourceDebugAction("Print ALL Resource Data", 7));
            }

            addSeparator();
            add(SystemReportAction.getInstance());
            addSeparator();
            add(HelpAboutAction.getInstance());
        }
    }

    /**
     * Base class for every menu here except the nested plain JMenu. JMenu.add(Action) obtains its
     * item from createActionComponent, so each Action added directly to an ActionMenu gets the
     * wrapping item below. The constructor is private, so only classes nested in MenuBar can
     * extend or build it.
     */
    private class ActionMenu extends JideMenu {

        private ActionMenu(String title) {
            super(title);
        }

        @Override
        protected JMenuItem createActionComponent(Action a) {
            // The anonymous item changes only how the click is fired; the Action is attached to it
            // by the adding code after this method returns.
            return new JMenuItem() {
                @Override
                protected void fireActionPerformed(ActionEvent evt) {
                    // Shortcuts stay off for the whole synchronous run of the listeners that
                    // super.fireActionPerformed calls on this thread.
                    ShortCutAction.setShortCutEnabled(false);
                    // The re-enable is queued twice. The outer task runs after everything already
                    // on the event queue, including tasks the handler posted, and only then queues
                    // the inner task. Example: the handler posts A, and A posts B while it runs;
                    // the queue goes A, outer, then outer, B, then B, inner, so both A and B
                    // finish before shortcuts return.
                    super.fireActionPerformed(evt);
                    // Re-enable shortcuts only after tasks queued by the action handler have run
                    SwingUtilities.invokeLater(() -> SwingUtilities.invokeLater(() -> ShortCutAction.setShortCutEnabled(true)));
                }
            };
        }
    }
}
