/*
 * Lets the user pick two project sources (the open workspace project, its file on disk, another
 * file on disk, or a commit from either one's Git history) and runs a ProjectAnalogy between them,
 * showing the results in Tag DB, Task and UDI tabs. buildLayout creates the controls, and the
 * listeners on the type combos call updateFieldStates. That method enables the path and commit
 * controls from the chosen ProjectSourceType's flags and reloads the commit lists through
 * refreshCommits. runComparison turns the selections into paths, replacing history selections with
 * a file extracted from the chosen commit by resolveCommitPath, then hands a CompareTask to
 * ProgressDialog. Extracted files are kept in a static cache shared by every panel instance.
 */
package unnamed;

import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import org.eclipse.jgit.lib.ObjectLoader;

public class ComparePanel extends ProjectComparePanel {

    /**
     * Cache of previously extracted project files by their path and commit.
     */
    private static HashMap<String, File> extractedFileCache = new HashMap<>();

    private JPanel baseSelectionPanel;
    private ValueComboBox baseTypeCombo;
    /**
     * Commit combos hold CommitInfo items filled by refreshCommits or browseCommit; runComparison
     * reads one only when its side's type is a history type, and a null selection means that
     * side's plain path is used.
     */
    private CommitCombo baseCommitCombo, compCommitCombo;
    private JButton baseCommitBrowseBtn, compCommitBrowseBtn;

    // type of project source for comparison.
    // isFieldEnabled signals whether the path field and its browse button are enabled.
    // isVersionControlEnabled signals whether a version dropdown is enabled.
    public enum ProjectSourceType {
        THIS_PROJ_WORKSPACE("The Current Project in Workspace", false, false),
        THIS_PROJ_ON_DISK("The Current Project on Disk", false, false),
        /**
         * Only the two history types set isVersionControlEnabled, so only they send their path
         * through resolveCommitPath; only the two OTHER_ types set isFieldEnabled, letting the
         * user type or browse a path.
         */
        THIS_PROJ_HIST("The Current Project's History", false, true),
        OTHER_PROJ_ON_DISK("A Project on Disk", true, false),
        OTHER_PROJ_HIST("A Project's History", true, true);

        String label;
        boolean isFieldEnabled, isVersionControlEnabled;
        ProjectSourceType(String label, boolean isFieldEnabled, boolean isVersionControlEnabled) {
            this.label = label;
            this.isFieldEnabled = isFieldEnabled;
            this.isVersionControlEnabled = isVersionControlEnabled;
        }
        /**
         * The label is what both type combos display, and updateFieldStates also writes it into a
         * disabled path field.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Builds the controls and layout of the comparison panel.
     */
    @Override
    protected void buildLayout() {
        JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The toolbar takes grid row 0, the card panel row 1 and the result tabs row 3; only the
        // tabs get weight in both directions, so they absorb all extra space when the frame is
        // resized.
        add(toolbarPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        saveButton = new JButton("Save");
        // Save, Close and Print start disabled; CompareTask.run enables Save and Print once a
        // comparison has been built.
        saveButton.setEnabled(false);
        saveButton.setToolTipText("Save comparison results");
        toolbarPanel.add(saveButton);
        openButton = new JButton("Open");
        openButton.setToolTipText("Open previous comparison");
        toolbarPanel.add(openButton);
        closeButton = new JButton("Close");
        closeButton.setEnabled(false);
        closeButton.setToolTipText("Close comparison report");
        toolbarPanel.add(closeButton);
        printButton = new JButton("Print");
        printButton.setEnabled(false);
        printButton.setToolTipText("Print active report");
        toolbarPanel.add(printButton);
        helpButton = new JButton("Help");
        ActionRegistry.registerHelp(toolbarPanel, helpButton, helpTopic);
        toolbarPanel.add(helpButton);

        // selection panel to compare two projects
        baseSelectionPanel = new JPanel(new GridBagLayout());
        baseSelectionPanel.setBorder(BorderFactory.createTitledBorder((String) null));
        // base project selection
        baseLabel = new JLabel("Base Project");
        baseSelectionPanel.add(baseLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        baseTypeCombo = new ValueComboBox();
        baseTypeCombo.setName("baseTypeCombo");
        // Both type combos start with all five ProjectSourceType values; updateControls later
        // passes a per-side list of types to setSelectedValues.
        baseTypeCombo.setLabelsAsValues(List.of(ProjectSourceType.values()));
        baseTypeCombo.setRestricted(true);
        baseTypeCombo.setSelectedItem(ProjectSourceType.THIS_PROJ_WORKSPACE);
        // Changing the base type resets the base path field and base commit list (checkField true,
        // isQuickClick true) and then refreshes both sides' controls.
        baseTypeCombo.addActionListener(event -> { updateFieldStates(true, true); });
        baseSelectionPanel.add(baseTypeCombo, new GridBagConstraints(1, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        baseField = new ValueTextField(0);
        baseField.setName("basePathField");
        // Path fields: a path is no tag name (its '.' and ':' would be refused with structures on).
        ((LimitedDocument) baseField.getDocument()).setValidateContent(false);
        // Pinning the preferred size to the minimum stops the text length from widening the
        // column, so the field's width comes from its 0.6 weight against the commit combo's 0.4.
        baseField.setPreferredSize(baseField.getMinimumSize());
        baseField.setHorizontalAlignment(SwingConstants.LEFT);
        baseSelectionPanel.add(baseField, new GridBagConstraints(2, 0, 1, 1, 0.6, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        browseBaseButton = new JButton("Browse");
        browseBaseButton.setName("basePathBrowseBtn");
        baseSelectionPanel.add(browseBaseButton, new GridBagConstraints(3, 0, 1, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        // CommitCombo fixes its display width with a 20-character prototype, so long commit labels
        // do not resize the row.
        baseCommitCombo = new CommitCombo();
        baseCommitCombo.setName("baseCommitCombo");
        baseCommitCombo.setRestricted(false);
        baseSelectionPanel.add(baseCommitCombo, new GridBagConstraints(4, 0, 1, 1, 0.4, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        baseCommitBrowseBtn = new JButton("Browse");
        baseCommitBrowseBtn.setName("baseCommitBrowseBtn");
        // Each commit Browse button passes which side it belongs to, so browseCommit reads that
        // side's type and path and writes only to that side's combo.
        baseCommitBrowseBtn.addActionListener(event -> browseCommit(true));
        baseSelectionPanel.add(baseCommitBrowseBtn, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        // comparing to
        compareToLabel = new JLabel("Comparing To");
        baseSelectionPanel.add(compareToLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        compareToCombo = new ValueComboBox();
        compareToCombo.setName("compTypeCombo");
        compareToCombo.setLabelsAsValues(List.of(ProjectSourceType.values()));
        compareToCombo.setRestricted(true);
        // The default pair compares the workspace project against its saved file on disk;
        // updateControls switches both combos to OTHER_PROJ_ON_DISK when no project is open.
        compareToCombo.setSelectedItem(ProjectSourceType.THIS_PROJ_ON_DISK);
        // Changing the comparing-to type resets only the comparing-to field and commit list
        // (isQuickClick false).
        compareToCombo.addActionListener(event -> { updateFieldStates(true, false); });
        baseSelectionPanel.add(compareToCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        compareToField = new ValueTextField(0);
        compareToField.setName("compPathField");
        ((LimitedDocument) compareToField.getDocument()).setValidateContent(false);
        compareToField.setPreferredSize(compareToField.getMinimumSize());
        compareToField.setHorizontalAlignment(SwingConstants.LEFT);
        baseSelectionPanel.add(compareToField, new GridBagConstraints(2, 1, 1, 1, 0.6, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        browseCompareButton = new JButton("Browse");
        browseCompareButton.setName("compPathBrowseBtn");
        baseSelectionPanel.add(browseCompareButton, new GridBagConstraints(3, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        compCommitCombo = new CommitCombo();
        compCommitCombo.setName("compCommitCombo");
        compCommitCombo.setRestricted(false);
        baseSelectionPanel.add(compCommitCombo, new GridBagConstraints(4, 1, 1, 1, 0.4, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        compCommitBrowseBtn = new JButton("Browse");
        compCommitBrowseBtn.setName("compCommitBrowseBtn");
        compCommitBrowseBtn.addActionListener(event -> browseCommit(false));
        baseSelectionPanel.add(compCommitBrowseBtn, new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        JPanel workingPanel = new JPanel(new GridBagLayout());
        workingPanel.add(baseSelectionPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        compareButton = new JButton("Compare");
        workingPanel.add(compareButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 10), 0, 0));

        JPanel savedPanel = new JPanel(new GridBagLayout());
        savedPanel.add(new JLabel("Saved Result: "), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        savedResultLabel = new JLabel();
        savedResultLabel.setName("SavedResultPath");
        savedPanel.add(savedResultLabel, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        savedPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

        // add display panel to show working and saved labels.
        cardPanel = new JPanel(new CardLayout());
        // Cards are keyed by ViewMode names, so the CardLayout can swap the working selection row
        // and the saved-result label by name.
        cardPanel.add(workingPanel, ViewMode.working.name());
        cardPanel.add(savedPanel, ViewMode.saved.name());
        add(cardPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

        // tab panel with views for results visualization
        JTabbedPane pane = new JTabbedPane(SwingConstants.TOP);
        add(pane, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));

        // Tag Database comparison view.
        tagDbPanel = new TagDbPanel(analogyOptions);
        pane.addTab("Tag DB", null, tagDbPanel, null);

        // Task comparison view.
        Map options = new LinkedHashMap<>();
        // LinkedHashMap keeps the entries in scanOptionOrder, which is the order the task view
        // receives them; each label is looked up by its option key.
        for(Integer option : ProjectAnalogy.scanOptionOrder) {
            options.put(option, ProjectAnalogy.scanOptionLabels.get(option));
        }
        taskPanel = new ComparisonController(analogyOptions, options);
        pane.addTab("Task", null, taskPanel, null);

        // UDI comparison view.
        Map definitions = new HashMap<>();
        definitions.put(0, "Definitions");
        udiPanel = new ProjectAnalogyView(analogyOptions, definitions);
        // udiPanel is always created and always receives the analogy in CompareTask.run; the
        // feature flag only decides whether its tab is shown.
        if (FirmwareFeatures.Feature.UDI.isEnabled()) {
            pane.addTab("UDI", null, udiPanel, null);
        }

        AdcProject project = ProjectContext.getProject();
        // Initial control state follows whether a project is open; resetDefaultSelection is false,
        // so nothing is cleared here.
        updateControls(project != null, project != null && project.isSavable(), false);
    }

    /**
     * Sets the compare panel's selection.
     * @param baseSelectionType base project's type of selection
     * @param baseCommit base commit, if any
     * @param compSelectionType comparing to type of selection
     * @param compCommit comparing to commit, if any
     * @param runNow true to run comparison
     */
    public void setSelection(ProjectSourceType baseSelectionType, CommitInfo baseCommit,
            ProjectSourceType compSelectionType, CommitInfo compCommit, boolean runNow) {
        // A null argument leaves that combo's current selection untouched.
        if (baseSelectionType != null) {
            baseTypeCombo.setSelectedItem(baseSelectionType);
        }
        if (compSelectionType != null) {
            compareToCombo.setSelectedItem(compSelectionType);
        }
        // Commits are applied after the types because a type change can run updateFieldStates,
        // whose refreshCommits rebuilds the commit list and selects its first entry; setting
        // commits first would let that rebuild replace them.
        if (baseCommit != null) {
            baseCommitCombo.setSelectedItem(baseCommit);
        }
        if (compCommit != null) {
            compCommitCombo.setSelectedItem(compCommit);
        }
        // With runNow, the comparison runs on the selections just applied, including its
        // validation dialogs.
        if (runNow) {
            runComparison();
        }
    }

    @Override
    protected void browseFile(ValueTextField field) {
        super.browseFile(field);
        // After a file is chosen, checkField is false so the new path is kept rather than cleared,
        // and refreshCommits reloads the commit list from that path when the side is
        // OTHER_PROJ_HIST.
        updateFieldStates(false, field.equals(baseField));
    }

    /**
     * Executes the project comparison. If fields are valid run the comparison task, otherwise
     * display a dialog to inform the user.
     */
    @Override
    protected void runComparison() {
        AdcProject currentProj = ProjectContext.getProject();
        ProjectSourceType baseType = ((ProjectSourceType) baseTypeCombo.getSelectedItem()),
            compType = ((ProjectSourceType) compareToCombo.getSelectedItem());
        String basePath = null, comparePath;
        // A workspace base reaches CompareTask as a flag with a null path; the task then uses the
        // project it captured when constructed instead of opening a file.
        boolean baseInWorkspace = baseType.equals(ProjectSourceType.THIS_PROJ_WORKSPACE);
        if (!baseInWorkspace) {
            // Both current-project types resolve to the open project's file path; the other types
            // take the trimmed field text.
            basePath = (baseType.equals(ProjectSourceType.THIS_PROJ_ON_DISK)
                || baseType.equals(ProjectSourceType.THIS_PROJ_HIST)) ? currentProj.getPathName() : baseField.getText().trim();
        }
        comparePath = (compType.equals(ProjectSourceType.THIS_PROJ_ON_DISK)
            || compType.equals(ProjectSourceType.THIS_PROJ_HIST)) ? currentProj.getPathName() : compareToField.getText().trim();

        // replace with path of extracted commit file
        if (baseType.isVersionControlEnabled) {
            // For history types the path is replaced by the extracted commit file; it stays
            // unchanged when no commit is selected and becomes null when the project is not found
            // at that commit or extraction fails.
            basePath = resolveCommitPath(basePath, baseCommitCombo);
        }
        if (compType.isVersionControlEnabled) {
            comparePath = resolveCommitPath(comparePath, compCommitCombo);
        }
        CompareTask compareTask = new CompareTask(baseInWorkspace, basePath, comparePath);
        // The base is validated first and && short-circuits, so at most one error dialog appears
        // and the task starts only when both checks pass.
        if (compareTask.validatePath(true) && compareTask.validatePath(false)) {
            ProgressDialog.runWithProgress(AdcSwingUtil.windowOf(this), "Comparing Projects", true, compareTask);
        }
    }

    /**
     * Opens a commit picker for one side's repository and copies the chosen commit into that
     * side's combo.
     */
    private void browseCommit(boolean base) {
        AdcProject currentProj = ProjectContext.getProject();
        ProjectSourceType type = (ProjectSourceType) (base ? baseTypeCombo.getSelectedItem() : compareToCombo.getSelectedItem());
        String path = base ? baseField.getText() : compareToField.getText();
        // For the current project's history the repository is opened at the open project's path;
        // otherwise the side's field text is used as typed, without trimming.
        if (type.equals(ProjectSourceType.THIS_PROJ_HIST)) {
            path = currentProj.getPathName();
        }

        GitRepo repo = RepoRegistry.openRepository(path);
        CommitSelectDialog commitSelectDialog = new CommitSelectDialog(path, repo);
        commitSelectDialog.setVisible(true);
        // The selection is read after setVisible returns; a null result leaves the combo as it
        // was.
        CommitInfo commitInfo = commitSelectDialog.getSelectedCommit();
        if (commitInfo != null) {
            if (base) {
                baseCommitCombo.setSelectedItem(commitInfo);
            }
            else {
                compCommitCombo.setSelectedItem(commitInfo);
            }
        }
    }

    /**
     * Extracts project file from commit and returns path, otherwise returns input path if there is no selected commit.
     * @param path raw path
     * @param commitCombo combo box with commits...
     * @return path or newly extracted commit path
     */
    private String resolveCommitPath(String path, ValueComboBox commitCombo) {
        CommitInfo commitInfo = (CommitInfo) commitCombo.getSelectedItem();
        if (commitInfo == null) {
            return path;
        }

        // The cache key joins the source path and the full commit id, so the same file at two
        // commits gets two entries; an entry is reused only while its temp file still exists,
        // otherwise the file is extracted again.
        String cacheKey = path + "|" + commitInfo.getId().getName();
        if (extractedFileCache.containsKey(cacheKey) && extractedFileCache.get(cacheKey).exists()) {
            return extractedFileCache.get(cacheKey).getPath();
        }

        // find file based on base project name
        String baseName = new File(path).getName();
        // The project's file name is matched against the base names in the repository's diff
        // against the commit, and the first match wins.
        GitRepo repo = RepoRegistry.openRepository(path);
        StatusList statusList = repo.getDiffAgainst(commitInfo.getId().getName());
        StatusList.StatusEntry matchedStatus = null;
        for(StatusList.StatusEntry status : statusList.getEntries()) {
            if (status.getBaseName().equals(baseName)) {
                matchedStatus = status;
                break;
            }
        }

        // A missing match shows an error dialog and returns null, which runComparison passes on as
        // the path.
        if (matchedStatus == null) {
            // file was not found at this commit
            JOptionPane.showMessageDialog(AdcSwingUtil.mainFrame(),
                String.format("The system couldn't find a project with the name '%s'\nat this commit.", baseName),
                "Project Retrieval Failed", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // extract commit file to temp location
        String tempFileName = commitInfo.getId().getName().substring(0, 8) + "_" + matchedStatus.getBaseName();
        // The temp name is the first 8 characters of the commit id, an underscore and the matched
        // base name; for example, an id starting 1a2b3c4d with Plant.prj gives 1a2b3c4d_Plant.prj,
        // placed in the directory returned by FileUtils2.createTempDir.
        File tempFile = new File(FileUtils2.createTempDir().getPath() + "/" + tempFileName);
        // The file's content at that commit is loaded by the matched entry's file name and copied
        // in full, replacing any existing file; only a successful copy is cached.
        ObjectLoader loader = repo.loadFile(commitInfo.getId().getName(), matchedStatus.getFileName());
        try {
            try (ByteArrayInputStream bis = new ByteArrayInputStream(loader.getBytes())) {
                Files.copy(bis, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                extractedFileCache.put(cacheKey, tempFile); // cache temp file
                return tempFile.getPath();
            }
        }
        catch(IOException e) {
            // An IO failure is logged and yields null, and nothing is cached, so the next attempt
            // extracts again.
            ErrorLogger.log(e);
            return null;
        }
    }

    @Override
    protected void updateControls(boolean clear, boolean isSavable, boolean resetDefaultSelection) {
        // Results are cleared on a reset only while the Close button is disabled.
        if (resetDefaultSelection && !closeButton.isEnabled()) {
            clear();
        }

        AdcProject currentProj = ProjectContext.getProject();
        List<ProjectSourceType> baseSelectionTypes = new ArrayList<>(), comparingToSelectionTypes = new ArrayList<>();
        comparingToSelectionTypes.add(ProjectSourceType.THIS_PROJ_WORKSPACE); // always in selection
        // With no open project, all three current-project types go into both lists and both combos
        // switch to OTHER_PROJ_ON_DISK. With a project that is not version controlled, only
        // THIS_PROJ_HIST is added. With a version-controlled project, nothing is added beyond the
        // comparing-to list's workspace entry.
        if (currentProj == null) {
            // no project...
            baseSelectionTypes.add(ProjectSourceType.THIS_PROJ_WORKSPACE);
            baseSelectionTypes.add(ProjectSourceType.THIS_PROJ_ON_DISK);
            baseSelectionTypes.add(ProjectSourceType.THIS_PROJ_HIST);
            comparingToSelectionTypes.add(ProjectSourceType.THIS_PROJ_ON_DISK);
            comparingToSelectionTypes.add(ProjectSourceType.THIS_PROJ_HIST);
            baseTypeCombo.setSelectedItem(ProjectSourceType.OTHER_PROJ_ON_DISK);
            compareToCombo.setSelectedItem(ProjectSourceType.OTHER_PROJ_ON_DISK);
        } else {
            if(!currentProj.isVersionControlled()) {
                baseSelectionTypes.add(ProjectSourceType.THIS_PROJ_HIST);
                comparingToSelectionTypes.add(ProjectSourceType.THIS_PROJ_HIST);
            }
        }
        // The built lists are passed as arrays to setSelectedValues of the matching type combo.
        baseTypeCombo.setSelectedValues(baseSelectionTypes.toArray());
        compareToCombo.setSelectedValues(comparingToSelectionTypes.toArray());
        // An opened project resets the default pair, which a start with no project had switched to
        // two projects on disk (with an empty base path).
        if (currentProj != null && resetDefaultSelection) {
            baseTypeCombo.setSelectedItem(ProjectSourceType.THIS_PROJ_WORKSPACE);
            compareToCombo.setSelectedItem(ProjectSourceType.THIS_PROJ_ON_DISK);
        }
    }

    /**
     * Updates the grid controls based on the project source type and current value of text fields.
     * @param checkField true to reset the text field and commit list of the changed selection
     * @param isQuickClick true if the base selection changed, false if the comparing to selection changed
     */
    private void updateFieldStates(boolean checkField, boolean isQuickClick) {
        // Both sides are recomputed on every call, whichever combo changed.
        ProjectSourceType baseType = ((ProjectSourceType) baseTypeCombo.getSelectedItem()),
            compType = ((ProjectSourceType) compareToCombo.getSelectedItem());
        // The path field and its browse button follow isFieldEnabled; the commit controls are
        // first set from isVersionControlEnabled, but refreshCommits below sets them again from
        // whether any commits were found.
        baseField.setEnabled(baseType.isFieldEnabled);
        browseBaseButton.setEnabled(baseType.isFieldEnabled);
        baseCommitCombo.setEnabled(baseType.isVersionControlEnabled);
        baseCommitBrowseBtn.setEnabled(baseType.isVersionControlEnabled);

        compareToField.setEnabled(compType.isFieldEnabled);
        browseCompareButton.setEnabled(compType.isFieldEnabled);
        compCommitCombo.setEnabled(compType.isVersionControlEnabled);
        compCommitBrowseBtn.setEnabled(compType.isVersionControlEnabled);

        if (checkField) {
            if (isQuickClick) {
                // Editable types start with an empty path, while fixed types show their label in
                // the disabled field with the caret at 0 so the start of the text is visible; the
                // old commit list is discarded.
                baseField.setText(baseType.isFieldEnabled ? "" : baseType.label);
                baseField.setToolTipText(baseField.getText());
                baseField.setCaretPosition(0);
                baseCommitCombo.removeAllItems();
            } else {
                compareToField.setText(compType.isFieldEnabled ? "" : compType.label);
                compareToField.setToolTipText(compareToField.getText());
                compareToField.setCaretPosition(0);
                compCommitCombo.removeAllItems();
            }
        }
        // Commit lists are reloaded for both sides, so a history side with no commits ends with
        // its commit controls disabled.
        refreshCommits(baseType, baseField, baseCommitCombo, baseCommitBrowseBtn);
        refreshCommits(compType, compareToField, compCommitCombo, compCommitBrowseBtn);
        // CommitCombo ignores setPrototypeValue, so these calls leave the fixed prototype width in
        // place.
        baseCommitCombo.setPrototypeValue(null);
        compCommitCombo.setPrototypeValue(null);
    }

    /**
     * Finds commits if there are any and updates the specified combo/grid controls.
     * @param type project source type
     * @param field text field for path
     * @param commitCombo commit combo box
     * @param browseButton button to browse commits
     */
    private void refreshCommits(ProjectSourceType type, ValueTextField field, ValueComboBox commitCombo, JButton browseButton) {
        // if there are any commits, setup the combo box for commits
        GitRepo repo = null;
        String relPath = null;
        // For the current project's history, the repository is opened at the project's
        // version-control path and the project file's path is made relative to it; with no open
        // project or no repository, the list stays empty.
        if (type.equals(ProjectSourceType.THIS_PROJ_HIST)) {
            AdcProject project = ProjectContext.getProject();
            repo = project != null ? RepoRegistry.openRepository(project.getVersionControlPath()) : null;
            relPath = repo != null ? repo.toRelativePath(project.getPathName()) : null;
        } else if (type.equals(ProjectSourceType.OTHER_PROJ_HIST)) {
            // For another project's history, the trimmed field text serves both as the repository
            // lookup path and as the file made relative; an empty field skips the lookup.
            String text = field.getText().trim();
            if (text.length() > 0) {
                repo = RepoRegistry.openRepository(text);
                relPath = repo != null ? repo.toRelativePath(text) : null;
            }
        }

        // Any other type, or a missing repository or relative path, gives an empty list: index -1
        // and combo and browse button disabled with a no-history tooltip. With three commits, for
        // example, the first one returned is selected and both controls are enabled.
        List<CommitInfo> commits = repo != null && relPath != null ? repo.getCommitsForPath(relPath) : new ArrayList<>();
        commitCombo.setLabelsAsValues(commits);
        commitCombo.setSelectedIndex(commits.size() > 0 ? 0 : -1);
        commitCombo.setEnabled(commits.size() > 0);
        commitCombo.setToolTipText(commits.size() > 0 ? "Select a project commit" : "No project commit history");
        browseButton.setEnabled(commits.size() > 0);
        browseButton.setToolTipText(commits.size() > 0 ? "Browse to select a project commit" : "No project commit history");
    }

    /**
     * Runs {@link ProjectAnalogy} in a {@link Runnable} utilized by the {@link ProgressDialog}.
     */
    class CompareTask implements Runnable {
        /**
         * Initialised when the task is constructed, so a workspace base is the project open when
         * runComparison ran, even if the context changes before run.
         */
        AdcProject baseProject = ProjectContext.getProject();
        String baseProjectPath = baseProject == null ? null : baseProject.getPathName();
        // selects either the current project or browsed project
        boolean baseInWorkspace;
        String basePath, comparePath;

        /**
         * Instantiates a new compare task.
         * @param baseInWorkspace true to use the project open in the workspace as base
         * @param basePath path of the base project
         * @param comparePath path of the project to compare to
         */
        CompareTask(boolean baseInWorkspace, String basePath, String comparePath) {
            this.baseInWorkspace = baseInWorkspace;
            this.basePath = basePath;
            this.comparePath = comparePath;
        }

        /**
         * Checks validity of paths to use.
         * @param base base path
         * @return true, if valid... false otherwise.
         */
        boolean validatePath(boolean base) {
            String path = base ? basePath : comparePath;
            // A non-empty path must name an existing, readable file. An empty or null path passes
            // only for a workspace base, and only when a project was open at construction; a null
            // comparing-to path always fails with an Invalid Comparing To Project dialog.
            if (path != null && !path.isEmpty()) {
                File projectFile = new File(path);
                if (!projectFile.exists() || !projectFile.canRead()) {
                    JOptionPane.showMessageDialog(ComparePanel.this, "Path '" + path + "' does not exist.", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            else if (!base || !baseInWorkspace || baseProject == null) {
                String label = !base ? "Comparing To" : "Base";
                JOptionPane.showMessageDialog(ComparePanel.this, "Invalid " + label + " Project", "Error.", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        }

        @Override
        public void run() {
            // Previous results are cleared before any project is opened, so a failed open leaves
            // the views empty.
            ComparePanel.this.clear();
            AdcProject base = baseProject;
            // A non-workspace base is opened from the trimmed path inside
            // ProjectDataUtils.runIsolated; a null project ends the run without a message here.
            if (!baseInWorkspace) {
                ProgressDialog.setMessage("Opening Base Project...");
                base = ProjectDataUtils.runIsolated(() -> {
                    return new ProjectStore().openProject(basePath.trim(), false, false);
                });
            }
            if (base == null) {
                return;
            }

            ProgressDialog.setMessage("Opening Comparing To Project...");
            final AdcProject compareProject = ProjectDataUtils.runIsolated(() -> {
                return new ProjectStore().openProject(comparePath, false, false);
            });
            if (compareProject == null) {
                return;
            }

            ProgressDialog.setMessage("Comparing Projects...");
            // The third argument is whether the base path field is enabled, which
            // updateFieldStates sets from isFieldEnabled and is true for the two OTHER_ base
            // types.
            comparison = new ProjectAnalogy(base, compareProject, baseField.isEnabled(), analogyOptions);
            // All three views receive the same ProjectAnalogy object.
            taskPanel.setAnalogy(comparison);
            udiPanel.setAnalogy(comparison);
            tagDbPanel.setAnalogy(comparison);
            saveButton.setEnabled(true);
            printButton.setEnabled(true);
        }
    }

    private class CommitCombo extends ValueComboBox {
        public CommitCombo() {
            super();
            setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXX");
        }

        /**
         * Overridden to do nothing, so the calls in updateFieldStates cannot replace the prototype
         * set in the constructor.
         */
        @Override
        public void setPrototypeValue(Object protoType) {
            // keeps the fixed prototype display value
        }
    }
}
