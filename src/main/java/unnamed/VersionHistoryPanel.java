/*
 * Shows a repository's commit history in three stacked sections: the commit table, the selected
 * commit's message, and the files that commit changed. loadCommits fills the commit table,
 * optionally filtered to the project's path. Selecting a row runs showCommit, which asks the
 * repository for the diff against that commit and fills the file table. Right-click menus on both
 * tables build action objects bound to the current repository and the selected commit. In editable
 * mode the panel reloads on update and project-state events and re-resolves the repository from
 * the open project on every reload; in read-only mode it keeps what it was given.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.UpdateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.util.NodeFactory;
import com.renlalio.common.model.project.AdcProject;
import com.jidesoft.swing.JideSplitPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * UI to display the list of commit messages, the list of files associated to 
 * each commit, and functionality like diffs and comparison views
 */
public class VersionHistoryPanel extends JPanel implements ViewListener {
    
    /**
     * The package name is also the Preferences node under which saveState and restoreState keep
     * the divider positions.
     */
    private static final String packageName = VersionHistoryPanel.class.getPackageName();
    
    // Ordered properties of the commit table
    private static final int[] commitColumnWidths = {135, 135, -1};
    
    // Ordered properties of the files table
    private static final int[] fileColumnWidths = {-1, 100, 100};
    
    // Color of the message background when no message is available
    private static final Color messageBackground = new Color(240, 240, 240);
    
    
    
    /**
     * The project file's path inside the repository working tree, used both to filter commits and
     * to build the commit menu. It is null when no project or repository is available.
     */
    private String projectPath;
    /**
     * Null when no version-controlled project is open; loadCommits then shows an empty table.
     */
    private GitRepo repository;
    
    private JideSplitPane splitPane;
    private JTable commitTable;
    private JTable fileTable;
    private JTextArea messageArea;
    
    private JRadioButton onlyProjectRadio;
    
    private CommitTableModel commitModel;
    private FileTableModel fileModel;
    
    /**
     * When true, the panel registers no event listeners, offers no commit menu, disables the
     * filter radios and never re-resolves the repository from the open project.
     */
    private boolean readOnly;
    
    
    public VersionHistoryPanel() {
        // The default form has no fixed repository or path and is editable, so both come from the
        // currently open project.
        this(null, null, false);
    }
    
    /**
     * Initialize the global variables, register the view change listeners,
     * and create the UI components
     * 
     * @param path The project path of the currently open project
     * @param repo The git repository of a project's commit history
     */
    public VersionHistoryPanel(String path, GitRepo repo, boolean readOnly) {
        super(new GridBagLayout());
        
        // Check if a repository is available for the currently open project
        AdcProject project = ProjectContext.getProject();
        
        // An explicit repository takes precedence. Otherwise one is opened from the open project's
        // version-control path, but only when that project is version controlled.
        if (repo != null) {
            repository = repo;
        }
        else if (project != null && project.isVersionControlled()) {
            String repoLocation = project.getVersionControlPath();
            repository = RepoRegistry.openRepository(repoLocation);
        }
        else {
            repository = null;
        }
        
        // An explicit path takes precedence; otherwise it is derived from the project and
        // repository, giving null if either is missing.
        projectPath = path != null ? path : resolveProjectPath(project, repository);
        
        this.readOnly = readOnly;
        
        // Required listeners for when workspace changes can happen
        if (!readOnly) {
            // viewChanged reloads on either event type, so the list follows saves and project
            // switches.
            ViewEventBus.register(UpdateEvent.class, this);
            ViewEventBus.register(ProjectStateEvent.class, this);
        }
        
        
        // Split pane to separate the three sections
        splitPane = new JideSplitPane();
        splitPane.setOpaque(false);
        splitPane.setDoubleBuffered(true);
        splitPane.setShowGripper(true);
        splitPane.setOneTouchExpandable(false);
        splitPane.setEnabled(true);
        splitPane.setProportionalLayout(false);
        splitPane.setOrientation(JideSplitPane.VERTICAL_SPLIT);
        splitPane.setDividerSize(8);
        
        
        // Table of commits along with associated users and commit times
        commitModel = new CommitTableModel(new ArrayList<>());
        commitTable = new JTable(commitModel);
        commitTable.setName("VersionHistoryCommitTable");
        commitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        CommitCellRenderer commitRenderer = new CommitCellRenderer();
        commitTable.setDefaultRenderer(Object.class, commitRenderer);
        commitTable.setDefaultRenderer(String.class, commitRenderer);
        commitTable.setDefaultRenderer(Number.class, commitRenderer);
        
        // Show the selected commit when a different commit is selected
        commitTable.getSelectionModel().addListSelectionListener((ListSelectionEvent e) -> {
            // Intermediate events while a selection drag is in progress are ignored. A cleared
            // selection gives row -1, which getCommit maps to null, blanking the details. Display
            // is queued with invokeLater, so it runs after the current event finishes.
            if (!e.getValueIsAdjusting()) {
                CommitInfo info = commitModel.getCommit(commitTable.getSelectedRow());
                SwingUtilities.invokeLater(() -> showCommit(info));
            }
        });
        
        // If prompting for actions, add the right click menu options
        if (!readOnly) {
            commitTable.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent me) {
                    if (me.isPopupTrigger()) {
                        mouseReleased(me);
                    }
                }

                @Override
                public void mouseReleased(MouseEvent me) {
                    // The row under the pointer is selected first so the menu acts on that commit.
                    // A release below the last row clears the selection, and no menu is shown.
                    if (me.isPopupTrigger()) {
                        int row = commitTable.rowAtPoint(me.getPoint());
                        if (row >= 0 && row < commitTable.getRowCount()) {
                            commitTable.setRowSelectionInterval(row, row);
                        } 
                        else {
                            commitTable.clearSelection();
                        }

                        int rowindex = commitTable.getSelectedRow();
                        if (rowindex < 0) {
                            return;
                        }

                        if (me.isPopupTrigger()) {
                            JPopupMenu menu = createCommitMenu(commitModel.getCommit(rowindex));
                            menu.show((Component) me.getSource(), me.getX(), me.getY());
                        }
                    }
                }
            });
        }
        
        
        // Details that show the commit message and the files affected by that commit
        messageArea = new JTextArea();
        messageArea.setEditable(false);
        messageArea.setBackground(messageBackground);
        
        // Starts with a null status list, which FileTableModel turns into an empty list, so the
        // file table begins with no rows.
        fileModel = new FileTableModel(null);
        fileTable = new JTable(fileModel);
        fileTable.setName("VersionHistoryFilesTable");
        fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileTable.setRowHeight(20);
        
        FileCellRenderer fileRenderer = new FileCellRenderer();
        fileTable.setDefaultRenderer(Object.class, fileRenderer);
        fileTable.setDefaultRenderer(String.class, fileRenderer);
        fileTable.setDefaultRenderer(Number.class, fileRenderer);
        
        // An action to view, compare, or export a given file version
        fileTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent me) {
                if (me.isPopupTrigger()) {
                    mouseReleased(me);
                }
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                // Take the following actions on a right-click
                if (me.isPopupTrigger()) {
                    // Highlight the row associated to the right-click
                    int row = fileTable.rowAtPoint(me.getPoint());
                    // Same selection rule as the commit table: the clicked row is selected before
                    // the menu opens, and clicks outside any row show nothing.
                    if (row >= 0 && row < fileTable.getRowCount()) {
                        fileTable.setRowSelectionInterval(row, row);
                    } 
                    else {
                        fileTable.clearSelection();
                    }
                    
                    // Open the popup menu at the associated row
                    int rowindex = fileTable.getSelectedRow();
                    if (rowindex >= 0) {
                        JPopupMenu menu = createFileMenu(fileModel.getFile(rowindex));
                        menu.show((Component) me.getSource(), me.getX(), me.getY());
                    }
                }
                // Double-click default action is to view the version
                else if (me.getClickCount() == 2) {
                    // A double-click acts on the already selected file row and the commit selected
                    // in the commit table, running the view action directly with a null event.
                    int row = fileTable.getSelectedRow();
                    if (row >= 0) {
                        CommitInfo commit = commitModel.getCommit(commitTable.getSelectedRow());
                        StatusList.StatusEntry file = fileModel.getFile(row);
                        ViewFileRevisionAction viewFileAction = new ViewFileRevisionAction(repository, commit, file);
                        viewFileAction.performAction((ActionEvent) null);
                    }
                }
            }
        });
        
        
        // Panel, scroll pane, and label for the commit table
        JPanel commitPanel = new JPanel(new GridBagLayout());
        JScrollPane commitScroll = new JScrollPane(commitTable);
        
        // Filter which files are displayed in the commit table
        onlyProjectRadio = new JRadioButton("Only this project");
        // The project-only filter is the default, and reload reads it to choose the first listing.
        onlyProjectRadio.setSelected(true);
        // Each radio reloads with its own filter value; the button group keeps exactly one of them
        // selected.
        onlyProjectRadio.addActionListener((ActionEvent ae) -> {
            loadCommits(true);
        });
        
        JRadioButton allFilesRadio = new JRadioButton("All files");
        allFilesRadio.addActionListener((ActionEvent ae) -> {
            loadCommits(false);
        });
        
        ButtonGroup group = new ButtonGroup();
        group.add(onlyProjectRadio);
        group.add(allFilesRadio);
        
        // If create a separate, read-only instance, disable overall file options
        if (readOnly) {
            onlyProjectRadio.setEnabled(false);
            allFilesRadio.setEnabled(false);
        }
        
        // Use commitPanel to add all commit panel elements to the split pane
        commitPanel.add(new JLabel("Show for:"), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
        commitPanel.add(onlyProjectRadio, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        commitPanel.add(allFilesRadio, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The title label spans columns 1–2 and rows 1–2, so the two radios fit beside it in
        // column 3. The table below spans all three columns.
        commitPanel.add(new JLabel("<html>Commit History&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "<span color='gray'>(Right-click a commit entry for more options)</span></html>"), new GridBagConstraints(1, 1, 2, 2, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        commitPanel.add(commitScroll, new GridBagConstraints(1, 3, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        
        // Show the message panel as well as the ability to scroll
        JPanel messagePanel = new JPanel(new GridBagLayout());
        JScrollPane messageScroll = new JScrollPane(messageArea);
        messagePanel.add(new JLabel("Commit Message"), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        messagePanel.add(messageScroll, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
        
        
        // Show the file panel as well as the ability to scroll
        JPanel filePanel = new JPanel(new GridBagLayout());
        JScrollPane fileScroll = new JScrollPane(fileTable);
        filePanel.add(new JLabel("<html>Files Affected by Commit&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "<span color='gray'>(Right-click a file entry for more options)</span></html>"), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        filePanel.add(fileScroll, new GridBagConstraints(1, 2, 1, 1, 1.0, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        
        // Add all elements to the base layout
        splitPane.add(commitPanel, "flexible");
        splitPane.add(messagePanel, "flexible");
        splitPane.add(filePanel, "flexible");
        add(splitPane, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 20, 20, 20), 0, 0));
        
        // In editable mode reload re-resolves the repository and projectPath from the open
        // project, replacing any values passed in. Read-only instances keep them.
        reload();
    }
    
    /**
     * Maps the project's file path to its place in the repository. Paths outside a Windows temp
     * folder are returned unchanged. Temp paths are rebuilt on the version-control path: the
     * folder right under Temp is dropped, any subfolders are kept, and the first nine characters
     * of the file name are cut. For example, ...\AppData\Local\Temp\t1\sub\abcdefghiProj.adc
     * becomes vcPath\sub\Proj.adc, and ...\Temp\t1\abcdefghiProj.adc becomes vcPath\Proj.adc.
     */
    public static String resolveProjectPath(AdcProject project, GitRepo repo) {
        // Current project path in the repository
        if (project == null || repo == null) {
            return null;
        }
        
        String toPath = project.getPathName();
        
        // Handle when the current copy points to a temporary folder
        if (toPath.contains("\\AppData\\Local\\Temp\\")) {
            // Start from the root of the temp folder
            final String rootPath = "\\AppData\\Local\\Temp\\";
            int index = toPath.indexOf(rootPath);
            toPath = toPath.substring(index + rootPath.length());

            // Select the contiguous folder within the temp folder
            index = toPath.indexOf("\\");
            toPath = toPath.substring(index + 1);

            // Select the parent folder, if necessary
            String parent = "";
            if (toPath.indexOf("\\") >= 0) {
                int slash = toPath.lastIndexOf("\\");
                parent = toPath.substring(0, slash + 1);
            }

            // Splice out the project path, parent folder, and selected folders
            int folderLength = 9;
            toPath = project.getVersionControlPath() + "\\" + parent 
                    + toPath.substring(folderLength + parent.length());
        }
        
        return toPath;
    }
    
    public void reload() {
        // Reads the current filter choice, so event-driven reloads keep whichever filter the user
        // picked.
        loadCommits(onlyProjectRadio.isSelected());
    }
    
    private void refreshRepository() {
        // Read-only panels skip this, so a repository or path passed to the constructor survives
        // every reload.
        if (!readOnly) {
            AdcProject project = ProjectContext.getProject();

            if (project != null && project.isVersionControlled()) {
                String repoLocation = project.getVersionControlPath();
                repository = RepoRegistry.openRepository(repoLocation);
            }
            else {
                repository = null;
            }
            
            projectPath = resolveProjectPath(project, repository);
        }
    }
    
    /**
     * (Re)load and display the list of relevant commits
     * 
     * @param showOnlyProject whether to show commits that include the current 
     *      project, or to show all commits
     */
    private void loadCommits(boolean showOnlyProject) {
        // Refreshing first makes each reload reflect the currently open project, including one
        // that was closed or switched since the last load.
        refreshRepository();
        
        List<CommitInfo> commits = null;
        
        if (repository != null) {
            // If filtering, find which commits include the current project
            if (showOnlyProject) {
                // Skip computing the relative path when the project path doesn't exist
                if (!new File(projectPath).exists()) {
                    // If the project file does not exist on disk, the list is left empty instead
                    // of asking the repository about that path.
                    commits = new ArrayList<>();
                }
                else {
                    commits = repository.getCommitsForPath(repository.toRelativePath(projectPath));
                }
            }
            // If not filtering, list every commit
            else {
                commits = repository.getAllCommits();
            }
        }
        else {
            commits = new ArrayList<>();
        }
        
        // Replacing the model data recreates the table columns, which drops the fixed widths, so
        // they are applied again. The details are cleared because any earlier selection no longer
        // applies.
        commitModel.setCommits(commits);
        applyColumnWidths();
        showCommit(null);
    }
    
    private void showCommit(CommitInfo commit) {
        // Blank the message to indicate nothing was loaded
        if (commit == null) {
            // The grey background and empty tooltip mark that no commit is loaded.
            messageArea.setText("");
            messageArea.setBackground(messageBackground);
            messageArea.setToolTipText("");
            
            fileModel.setFiles(null);
        }
        // Populate the message and source files for the selected commit
        else {
            // Add the commit message
            messageArea.setText(commit.getMessage());
            // A white background shows a message is loaded. The caret moves to the start so long
            // messages show from the top. The tooltip shows the commit id.
            messageArea.setBackground(Color.WHITE);
            messageArea.setCaretPosition(0);
            messageArea.setToolTipText("SHA-1: " + commit.getId().getName());

            // Set the table to the list of files modified in this commit
            StatusList statuses = repository.getDiffAgainst(commit.getId().getName());
            // The changed files come from getDiffAgainst with the commit id's name. containsFile
            // makes the same call to decide which commit-menu items are enabled.
            fileModel.setFiles(statuses);
        }
        
        // Widths are applied again because setFiles also rebuilds the file table's columns.
        applyColumnWidths();
        repaint();
    }
    
    /**
     * The currently selected commit from the commit table
     * 
     * @return The currently selected commit
     */
    public CommitInfo getSelectedCommit() {
        // Returns null when no row is selected, since getSelectedRow gives -1.
        int row = commitTable.getSelectedRow();
        return row >= 0 ? commitModel.getCommit(row) : null;
    }
    
    private void applyColumnWidths() {
        for (int i = 0; i < commitColumnWidths.length; i ++) {
            // -1 leaves a column free to stretch. Other columns are pinned by equal minimum and
            // maximum widths; for example the commit table's date and author stay at 135 pixels,
            // and the message column takes the rest.
            if (commitColumnWidths[i] != -1) {
                commitTable.getColumnModel().getColumn(i).setMinWidth(commitColumnWidths[i]);
                commitTable.getColumnModel().getColumn(i).setMaxWidth(commitColumnWidths[i]);
            }
        }
        
        for (int i = 0; i < fileColumnWidths.length; i ++) {
            if (fileColumnWidths[i] != -1) {
                fileTable.getColumnModel().getColumn(i).setMinWidth(fileColumnWidths[i]);
                fileTable.getColumnModel().getColumn(i).setMaxWidth(fileColumnWidths[i]);
            }
        }
    }
    
/* RIGHT CLICK ACTIONS */
    
    /**
     * Define the popup menu options for a commit
     * @param commit selected commit
     * @return list of popup menu items
     */
    private JPopupMenu createCommitMenu(CommitInfo commit) {
        // Every item receives fileInCommit, so the project-specific actions can tell whether this
        // commit changed the project's file.
        JPopupMenu menu = new JPopupMenu();
        
        // Converts projectPath to the repository-relative form the diff entries use, so
        // containsFile can match names exactly.
        String toFile = repository.toRelativePath(projectPath);
        boolean fileInCommit = containsFile(commit, toFile);
        
        menu.add(new CompareWorkspaceToVersionAction(commit, fileInCommit));
        menu.add(new ComparePreviousVersionAction(repository, commit, fileInCommit));
        menu.add(new CompareAnotherVersionAction(commit, fileInCommit));
        menu.add(new CompareWithDiskAction(commit, fileInCommit));
        menu.add(new CompareHistoryAction(commit, fileInCommit));
        
        menu.addSeparator();
        menu.add(createOpenCopyItem(commit, toFile, fileInCommit));
        menu.add(createRevertItem(commit, toFile, fileInCommit));

        return menu;
    }
    
    private boolean containsFile(CommitInfo commit, String fileName) {
        // Runs one diff per menu opening and compares names exactly. It returns true at the first
        // match and false for a commit whose diff has no entries.
        StatusList statuses = repository.getDiffAgainst(commit.getId().getName());
        for (StatusList.StatusEntry status : statuses.getEntries()) {
            if (status.getFileName().equals(fileName)) {
                return true;
            }
        }
        return false;
    }
    
    private OpenProjectVersionAction createOpenCopyItem(CommitInfo commit, String fileName, boolean enabled) {
        // When the project did not change in this commit, the action is disabled and its
        // description says why.
        OpenProjectVersionAction copy = new OpenProjectVersionAction(repository, commit, fileName);
        copy.setEnabled(enabled);
        copy.setDescription(enabled 
                ? "Open a temporary copy of the historical project version" 
                : "This project was not changed in this commit");
        return copy;
    }
    
    private RevertProjectVersionAction createRevertItem(CommitInfo commit, String fileName, boolean enabled) {
        RevertProjectVersionAction revert = new RevertProjectVersionAction(repository, commit, fileName);
        revert.setEnabled(enabled);
        revert.setDescription(enabled 
                ? "Revert this project to its state at the time of this commit" 
                : "This project was not changed in this commit");
        return revert;
    }
    
    private JPopupMenu createFileMenu(StatusList.StatusEntry status) {
        JPopupMenu menu = new JPopupMenu();
        
        // Menu actions bind the commit selected when the menu opens. The mouse listener has
        // already selected the clicked file row.
        CommitInfo commit = commitModel.getCommit(commitTable.getSelectedRow());
        
        menu.add(new ViewFileRevisionAction(repository, commit, status));
        menu.add(new ExportFileRevisionAction(repository, commit, status));
        
        return menu;
    }
    
/* DIVIDER LOCATIONS */
    
    /**
     * Save the split pane locations to the preferences
     */
    public void saveState() {
        // The two divider positions are stored as strings under separate keys.
        Preferences preferences = NodeFactory.getPreferences(packageName);
        int commitLocation = splitPane.getDividerLocation(0);
        int messageLocation = splitPane.getDividerLocation(1);
        
        preferences.put("Key_vcLogSplitPaneCommitList", commitLocation + "");
        preferences.put("Key_vcLogSplitPaneCommitMsg", messageLocation + "");
    }
    
    /**
     * Load and apply the persisted split pane locations
     */
    public void restoreState() {
        Preferences preferences = NodeFactory.getPreferences(packageName);
        // Defaults of 180 and 245 pixels apply when nothing was saved. parseInt throws
        // NumberFormatException if a stored value is not numeric.
        int commitLocation = Integer.parseInt(preferences.get("Key_vcLogSplitPaneCommitList", "180"));
        int messageLocation = Integer.parseInt(preferences.get("Key_vcLogSplitPaneCommitMsg", "245"));
        
        splitPane.setDividerLocation(1, messageLocation);
        splitPane.setDividerLocation(0, commitLocation);
        splitPane.revalidate();
    }

    
/* VIEW CHANGED EVENT OVERRIDE */
    
    @Override
    public void viewChanged(ViewEvent<?> ve) {
        // Reload the commits on either registered event
        if (ve instanceof UpdateEvent) {
            // Both registered event types lead to the same full reload, which re-resolves the
            // repository and keeps the current filter.
            reload();
        }
        else if (ve instanceof ProjectStateEvent) {
            reload();
        }
    }
    
    
/* COMMIT TABLE RENDERERS AND MODELS */
    
    static class CommitTableModel extends DefaultTableModel {
        /**
         * Row i of the table is commits.get(i), because no row sorter is installed. That is what
         * lets getCommit map a selected row back to its CommitInfo.
         */
        private List<CommitInfo> commits;
    
        CommitTableModel(List<CommitInfo> commits) {
            setCommits(commits);
        }
        
        void setCommits(List<CommitInfo> commits) {
            this.commits = commits;
            
            String[] columnNames = {
                "Date",
                "Author",
                "Commit Message"
            };
            
            // commits must be non-null; the constructor and loadCommits always pass a list,
            // possibly empty.
            Object[][] rows = new Object[commits.size()][columnNames.length];
            
            for (int i = 0; i < commits.size(); i ++) {
                CommitInfo commit = commits.get(i);
                rows[i][0] = commit.getFormattedDate();
                rows[i][1] = commit.getAuthorName();
                rows[i][2] = commit.getMessage();
            }
            
            // setDataVector replaces rows and column names together and fires a structure change,
            // which is why callers reapply column widths.
            setDataVector(convertToVector(rows), convertToVector(columnNames));
        }
        
        CommitInfo getCommit(int row) {
            // Out-of-range rows, including -1 for no selection, return null instead of throwing.
            return (row >= 0 && row < commits.size()) ? commits.get(row) : null;
        }
        
        @Override
        public boolean isCellEditable(int row, int col) {
            // All cells are read-only, so double-clicks reach the mouse listener instead of
            // starting an edit.
            return false;
        }
    }
    
    static class FileTableModel extends DefaultTableModel {
        private List<StatusList.StatusEntry> files;
        
        public FileTableModel(StatusList catalog) {
            setFiles(catalog);
        }
        
        void setFiles(StatusList statuses) {
            // A null status list becomes an empty list, so getFile and the row loop never see
            // null.
            files = statuses != null 
                    ? statuses.getEntries() 
                    : new ArrayList<>();
            
            String[] columnNames = {
                "File",
                "Extension",
                "Status"
            };
            
            Object[][] rows = new Object[files.size()][columnNames.length];
            
            for (int i = 0; i < files.size(); i ++) {
                StatusList.StatusEntry file = files.get(i);
                rows[i][0] = file.getFileName();
                rows[i][1] = file.getExtension();
                // The status column shows the state's label; FileCellRenderer also uses the state
                // to pick the text colour.
                rows[i][2] = file.getState().label;
            }
            
            setDataVector(convertToVector(rows), convertToVector(columnNames));
        }
        
        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }
        
        public StatusList.StatusEntry getFile(int row) {
            return (row >= 0 && row < files.size()) ? files.get(row) : null;
        }
    }
    
    public static class CommitCellRenderer extends DefaultTableCellRenderer {
        private static final Border leftPadBorder = new EmptyBorder(0, 5, 0, 0);
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, boolean hasFocus, int row, int col) {
            
            JLabel item = (JLabel)super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, col);
            // Center the date column
            if (col == 0) {
                // The date column is centred. Other columns get a five-pixel left inset so their
                // text does not touch the grid line.
                item.setHorizontalAlignment(JLabel.CENTER);
            }
            // Slightly indent elements for all other columns
            else {
                item.setHorizontalAlignment(JLabel.LEFT);
                item.setBorder(leftPadBorder);
            }

            return item;
        }
    }
    
    abstract static class FileIconCellRenderer extends DefaultTableCellRenderer {
        /**
         * iconCache is static and keyed by extension, so every file table shares one icon per
         * extension, and each extension is looked up from the system only once.
         */
        protected static final Border paddingBorder = new EmptyBorder(2, 5, 2, 0);
        protected static final HashMap<String, Icon> iconCache = new HashMap<>();
        protected int iconColumn;
        
        public FileIconCellRenderer(int iconColumn) {
            this.iconColumn = iconColumn;
        }
        
        /**
         * On a cache miss, creates an empty file with the entry's base name in a new temp
         * directory and asks FileSystemView for its system icon. The icon is cached under the
         * extension and the empty file deleted. If the file cannot be created, or creation throws
         * IOException, it returns null and caches nothing, so the lookup repeats on the next
         * render.
         */
        protected Icon getFileIcon(StatusList.StatusEntry file) {
            if (iconCache.containsKey(file.getExtension())) {
                return iconCache.get(file.getExtension());
            }
            
            File tempDir = FileUtils2.createTempDir();
            String fileName = file.getBaseName();
            
            // Create an empty file to ask the system for its icon
            File dummyFile = new File(tempDir.getPath() + "\\" + fileName);
            
            try {
                if (dummyFile.createNewFile()) {
                    Icon icon = FileSystemView.getFileSystemView().getSystemIcon(dummyFile);
                    iconCache.put(file.getExtension(), icon);
                    return icon;
                }
                return null;
            }
            catch (IOException ioe) {
                return null;
            }
            finally {
                dummyFile.delete();
                tempDir.delete();
            }
        }
    }
    
    static class FileCellRenderer extends FileIconCellRenderer {
        public FileCellRenderer() {
            // Show the file icon in the first column
            super(0);
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, boolean hasFocus, int row, int col) {
            
            // The entry is fetched by row to colour the text by its state; selected rows use white
            // text instead.
            StatusList.StatusEntry file = ((FileTableModel)table.getModel()).getFile(row);
            
            JLabel item = (JLabel)super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, col);
            
            item.setHorizontalAlignment(JLabel.LEFT);
            item.setForeground(isSelected ? Color.WHITE : file.getState().getColor());
            item.setBorder(paddingBorder);

            // Add file icon to the icon column
            if (col == this.iconColumn) {
                // The icon is set only in the icon column and cleared elsewhere, because the same
                // renderer component is reused for every cell.
                item.setIcon(getFileIcon(file));
            }
            else {
                item.setIcon(null);
            }

            return item;
        }
    }
    
}
