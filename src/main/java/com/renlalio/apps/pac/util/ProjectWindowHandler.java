/*
 * Tracks the application's registered frames and handles their closing: it offers save or
 * version-control commit for the current project, then closes the project and disposes the frame.
 * When the last registered frame closes, the application shuts down. If a PLC link is open at
 * close time, disposal goes through the connect dialog, with this handler as its listener. One
 * shared instance serves all frames, and setEnabled toggles its close handling.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.pac.action.SaveAction;
import com.renlalio.apps.pac.desktop.AutohideToggle;
import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.ui.CommitPendingDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AppLifecycle;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.CommitAction;
import unnamed.ConnectionListener;
import unnamed.GitRepo;
import unnamed.RepoRegistry;
import unnamed.Resources;
import unnamed.VersionControlPrompts;

public class ProjectWindowHandler extends WindowAdapter implements ConnectionListener {

    /**
     * The only instance; frames must both add it as their window listener and call register for
     * their close to be tracked.
     */
    public static ProjectWindowHandler INSTANCE = new ProjectWindowHandler();

    boolean enabled = true;
    /**
     * Holds only the frames passed to register; windowClosed removes them and uses the count to
     * decide on shutdown.
     */
    private Vector<JFrame> openWindows;

    private ProjectWindowHandler() {
        super();
        this.openWindows = new Vector<JFrame>();
    }

    public static void setEnabled(boolean flag) {
        INSTANCE.enabled = flag;
    }

    @Override
    public void windowActivated(WindowEvent evt) {
    }

    @Override
    public void windowClosing(WindowEvent evt) {
        // When disabled, a close request is ignored here and the frame's own close operation
        // applies.
        if (INSTANCE.enabled) {
            closeWindow((JFrame) evt.getWindow());
        }
    }

    @Override
    public void windowClosed(WindowEvent evt) {
        // Frames that were never registered are not released, but an empty list still leads to
        // shutdown.
        JFrame window = (JFrame) evt.getWindow();
        if (INSTANCE.openWindows.contains(window)) {
            INSTANCE.openWindows.remove(window);
            ProjectContext.release(window);

        }
        if (INSTANCE.openWindows.size() == 0) {
            AppLifecycle.shutdown();
        }
    }

    public static void closeAllWindows() {
        // Iterates over a copy so that removals made while windows close do not disturb the loop.
        for (JFrame window : new Vector<JFrame>(INSTANCE.openWindows)) {
            closeWindow(window);
        }
    }

    public static void closeWindow(final JFrame window) {
        // The project comes from the main frame's context, not from the window being closed.
        final AdcProject project = ProjectContext.getProject();
        if (project != null
            && ProjectContext.isDirty()
            && ProjectContext.allowsProjectChange()) {
            int choice = JOptionPane.NO_OPTION;
            boolean doCommit = false;
            if (project.isVersionControlled()) {
                CommitPendingDialog dialog = new CommitPendingDialog(true);
                dialog.setVisible(true);
                choice = dialog.getExitStatus();
                int v = dialog.getResult();
                // COMMIT and SAVE_AND_COMMIT both request a commit after the save.
                doCommit = (v == CommitPendingDialog.COMMIT || v == CommitPendingDialog.SAVE_AND_COMMIT);
            } else {
                choice = Dialogs.askQuestion(window,
                    Resources.getText("apps/uilabels/AdcActions", "CONFIRM_PROJ_SAVE"),
                    Resources.getText("apps/uilabels/AdcActions", "SAVE_CURRENT_PROJ"), JOptionPane.YES_NO_CANCEL_OPTION);
            }
            // Cancelling or dismissing the dialog leaves the window and project open; a No answer
            // falls through to disposal without saving.
            if (choice == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION) {
                return;
            } else if (choice == JOptionPane.YES_OPTION) {
                final boolean commitAfterSave = doCommit;
                // Saving is queued on the event thread and the method returns at once. Disposal
                // happens there only if the project is clean after the save. A successful commit
                // after the save keeps the window open.
                SwingUtilities.invokeLater(() -> {
                    SaveAction saveAction = SaveAction.getSaveMenuInstance();
                    if (saveAction != null) {
                        saveAction.save(new ActionEvent(window, 1, "Select"), false);
                        if (!ProjectContext.isDirty()) {
                            if (commitAfterSave && commitProject(project)) {
                                return;
                            } 
                            disposeProject(window, project);
                        }
                    }
                });

                return;
            }
        } else if (project != null
            && !ProjectContext.isDirty()
            && project.isVersionControlled()
            && AppSettings
                .getVcUncommittedOnCloseCode() != VersionControlPrompts
                    .CommitPromptAction.DO_NOTHING
                    .getCode()) {
            GitRepo repo = RepoRegistry.openRepository(project.getVersionControlPath());
            if (repo != null && repo.isFileTracked(project.getPathName())) {
                boolean doCommit = false;
                int choice = JOptionPane.NO_OPTION;
                if (AppSettings
                    .getVcUncommittedOnCloseCode() == VersionControlPrompts
                        .CommitPromptAction.PROMPT_TO_COMMIT
                        .getCode()) {
                    CommitPendingDialog dialog = new CommitPendingDialog(false);
                    dialog.setVisible(true);
                    choice = dialog.getExitStatus();
                    int v = dialog.getResult();
                    doCommit = (v == CommitPendingDialog.COMMIT || v == CommitPendingDialog.SAVE_AND_COMMIT);
                    if (choice == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION) {
                        return;
                    }
                }
                // With OPEN_COMMIT_DIALOG the commit runs without asking; with the prompt it runs
                // only when the user chose to commit. In both cases a successful commit returns
                // without disposing.
                if (AppSettings
                    .getVcUncommittedOnCloseCode() == VersionControlPrompts
                        .CommitPromptAction.OPEN_COMMIT_DIALOG
                        .getCode() || doCommit) {
                    if (commitProject(project)) {
                        return;
                    }
                }
            }
        }
        disposeProject(window, project);
    }

    /**
     * Runs the commit action and reports whether it produced a commit.
     */
    private static boolean commitProject(AdcProject project) {
        CommitAction action = CommitAction.getInstance();
        action.actionPerformed(null);
        return action.isCommitted();
    }

    private static void disposeProject(JFrame window, AdcProject project) {
        // Window layout and settings are saved only when the last registered window closes; this
        // requires the window to be a MainWindow.
        if (INSTANCE.openWindows.size() == 1) {
            AutohideToggle.getInstance().setSelected(false);
            ((MainWindow) window).saveNamedLayout();
            AppSettings.flushAll();
        }
        DataViewPanel panel = (DataViewPanel) DataViewPanel.getInstance();
        if (panel != null) {
            panel.stopMonitoring();
        }
        ProjectContext.closeProject(project);
        // With a PLC link still present, the connect dialog takes over and the window is disposed
        // by handlePlcDisconnect; otherwise it is disposed here.
        if (DeviceRegistry.getCommLink() != null) {
            PlcConnectDialog.showConnectDialog(window, null, INSTANCE);
        }else {
            window.dispose();
        }

    }

    @Override
    public void handlePlcConnect(Window hostWindow, Object connection,
        int action) {
    }

    @Override
    public void handlePlcDisconnect(Window hostWindow, Object connection,
        int action) {
        // Disposal is queued on the event thread and skipped for a window that is already gone or
        // not displayable.
        if (hostWindow != null
            && hostWindow.isDisplayable()) {
            final Window window2 = hostWindow;
            SwingUtilities.invokeLater(() -> window2.dispose());
        }

    }

    /**
     * Duplicates are not checked, so registering a frame twice adds it twice to the list.
     */
    public static void register(final JFrame window) {
        INSTANCE.openWindows.add(window);
    }

}
