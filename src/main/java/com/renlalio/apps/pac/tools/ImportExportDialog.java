/*
 * Modal Swing dialog that imports or exports either tags or rung comments for the current project,
 * as chosen by dataKind and the importing flag fixed at construction. buildUi builds only the
 * import controls or only the export controls, so the other side's buttons and fields stay null,
 * and actionPerformed routes each button press by comparing the event source against those fields.
 * Both directions first normalise the typed location through resolveFileName, then hand off to
 * ProjectTagFacade or ExportFormats and report the result through Dialogs. Tag import runs inside
 * an UndoManager group so a failed import can be cancelled as a whole, and the last used path is
 * written back to AppSettings.
 */
package com.renlalio.apps.pac.tools;

import com.renlalio.apps.formline.FormLine;
import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.SwitchInputField;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.ExtensionFileFilter;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.NoSuchElementException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.ActionRegistry;
import unnamed.ExportFormats;
import unnamed.ProjectTagFacade;
import unnamed.Resources;
import unnamed.TagOperations;
import unnamed.UdsDefinitionsPanel;
import unnamed.TagDatabase;

/**
 * Using this dialog, the user can import/export project I/O tags or rung
 * comments.
 *
 */
public class ImportExportDialog extends BaseDialog implements ActionListener {

    /**
     * Only the buttons for the chosen direction are created, so importButton and
     * browseImportButton stay null in an export dialog and the export ones stay null in an import
     * dialog; a null source never matches an event source.
     */
    JButton importButton;
    JButton exportButton;
    JButton closeButton;
    JButton helpButton;
    JButton browseImportButton;
    JButton browseExportButton;
    /**
     * Like the buttons, only one of the two location fields is created; the other stays null and
     * must not be read outside the matching branch.
     */
    FormLine importLocationField;
    FormLine exportLocationField;
    /**
     * Selects the content: 1 and 2 each have their own title and stored default path, and 2
     * switches every branch to rung comments; any other value gets the I/O title, an empty default
     * path, and takes the tag branches.
     */
    int dataKind;
    /**
     * Used for its default extension, which resolveFileName appends to typed names, and as the
     * filter in both file choosers.
     */
    ExtensionFileFilter fileFilter;
    /**
     * Assigned after buildUi returns, so the layout code cannot rely on it.
     */
    Frame parentFrame;
    JCheckBox exportIoTagsCheckBox;
    JCheckBox importIoTagsCheckBox;
    /**
     * Fixed for the dialog's lifetime; it decides which half of the UI buildUi creates and which
     * help key is registered.
     */
    boolean importing;

    /**
     * Creates an import/export dialog.
     *
     * @param parent Parent frame
     * @param dataKind Kind of data to import/export (2 means rung comments)
     * @param importing If TRUE, then importing is selected; false means
     * exporting
     */
    public ImportExportDialog(Frame parent, int dataKind, boolean importing) {
        // The base dialog must be built before buildUi adds components to its content pane and
        // packs it.
        super(parent);
        this.dataKind = dataKind;
        this.importing = importing;
        this.fileFilter = new ExtensionFileFilter();
        buildUi();

        this.parentFrame = parent;

        String helpKey;

        // The help key mirrors the title choice but only tells rung comments apart, so kinds 1 and
        // 0 share the tag help topics.
        if (dataKind == 2) {
            helpKey = (importing ? "IMP_RUNG_CMT"
                    : "EXP_RUNG_CMT");
        } else {
            helpKey = (importing ? "IMP_TAGS"
                    : "EXP_TAGS");
        }

        // Registered after buildUi because helpButton is created there; calling it earlier would
        // pass a null button.
        ActionRegistry.registerHelp(getRootPane(), helpButton, helpKey);
    }

    /**
     * Constructs the UI with import/export options.
     */
    private void buildUi() {
        // The title key depends on both the kind and the direction, giving six possible titles
        // from the AdcUserToolActions bundle.
        if (dataKind == 1) {
            setTitle(Resources.getText(
                    "apps/uilabels/AdcUserToolActions",
                    (importing ? "IMPORT_INST_TITLE" : "EXPORT_INST_TITLE")));
        } else if (dataKind == 2) {
            setTitle(Resources.getText(
                    "apps/uilabels/AdcUserToolActions",
                    (importing ? "IMPORT_RUNG_CMTS_TITLE" : "EXPORT_RUNG_CMTS_TITLE")));
        } else {
            setTitle(Resources.getText(
                    "apps/uilabels/AdcUserToolActions",
                    (importing ? "IMPORT_IO_TITLE" : "EXPORT_IO_TITLE")));
        }

        setModal(true);
        setResizable(false);

        JPanel rootPanel = new JPanel(new GridBagLayout());

        // Layout for both directions is one GridBag grid: row 0 holds label, field and browse
        // button in columns 0 to 2, and row 1 holds the checkbox spanning all three columns.
        if (importing) {
            this.importLocationField = new FormLine();
            importLocationField.setLabel(Resources.getText(
                    "apps/uilabels/AdcUserToolActions", "FROM_LOC"));
            // The field is prefilled with the path remembered for this kind, which is empty for
            // kinds other than 1 and 2.
            importLocationField.setValue(this.getDefaultPath());
            importLocationField.setEditable(true);
            rootPanel.add(importLocationField.getLabelComponent(), new GridBagConstraints(
                    0, 0, 1, 1,
                    0.0, 0.0, // no resize
                    GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(5, 0, 0, 0),
                    0, 0));
            rootPanel.add(importLocationField.getFieldComponent(), new GridBagConstraints(
                    1, 0, 1, 1,
                    0.0, 0.0, // no resize
                    GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0),
                    0, 0));
            // Browse button edits location text field
            this.browseImportButton = new JButton(Resources.getText(
                    "apps/uilabels/AdcUserToolActions", "BROWSE"));
            this.browseImportButton.addActionListener(this);
            rootPanel.add(browseImportButton, new GridBagConstraints(
                    2, 0, 1, 1,
                    0.0, 0.0, // no resize
                    GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(5, 0, 0, 0),
                    0, 0

            ));
            this.importButton = new JButton(Resources.getText(
                    "apps/uilabels/AdcUserToolActions", "IMPORT"));
            importButton.addActionListener(this);
            addButton(importButton);
            // default button is the first button
            this.setDefaultButton(importButton);

            // Include I/O tags checkbox
            importIoTagsCheckBox = new JCheckBox();
            importIoTagsCheckBox.setText("Include I/O Tags");
            // Rung comments have no I/O tag option, so the row 1 checkbox is only shown for tag
            // kinds.
            if (dataKind != 2) {
                rootPanel.add(importIoTagsCheckBox, new GridBagConstraints(
                        0, 1, 3, 1,
                        0.0, 0.0, // no resize
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 0, 0, 0),
                        0, 0));
            }

        } else { // exporting data
            this.exportLocationField = new FormLine();
            exportLocationField.setLabel(Resources.getText(
                    "apps/uilabels/AdcUserToolActions", "TO_LOC"));
            exportLocationField.setValue(this.getDefaultPath());
            exportLocationField.setEditable(true);
            rootPanel.add(exportLocationField.getLabelComponent(), new GridBagConstraints(
                    0, 0, 1, 1,
                    0.0, 0.0, // no resize
                    GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(5, 0, 0, 0),
                    0, 0));
            rootPanel.add(exportLocationField.getFieldComponent(), new GridBagConstraints(
                    1, 0, 1, 1,
                    0.0, 0.0, // no resize
                    GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0),
                    0, 0));
            // Browse button edits location text field
            this.browseExportButton = new JButton(Resources.getText(
                    "apps/uilabels/AdcUserToolActions", "BROWSE"));
            this.browseExportButton.addActionListener(this);
            rootPanel.add(browseExportButton, new GridBagConstraints(
                    2, 0, 1, 1,
                    0.0, 0.0, // no resize
                    GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0),
                    0, 0
            ));

            this.exportButton = new JButton(Resources.getText(
                    "apps/uilabels/AdcUserToolActions", "EXPORT"));
            exportButton.addActionListener(this);
            addButton(exportButton);
            // default button is the first button
            this.setDefaultButton(exportButton);

            // Include I/O tags checkbox
            this.exportIoTagsCheckBox = new JCheckBox();
            exportIoTagsCheckBox.setText("Include I/O Tags");
            // Selected and disabled, so the user cannot clear it and the export option computed
            // from it is always 0, meaning all tags are exported.
            exportIoTagsCheckBox.setSelected(true);
            exportIoTagsCheckBox.setEnabled(false); // disabled; always include
            if (dataKind != 2) {
                rootPanel.add(exportIoTagsCheckBox, new GridBagConstraints(
                        0, 1, 3, 1,
                        0.0, 0.0, // no resize
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 0, 0),
                        0, 0));
            }
        }

        // Close button
        closeButton = new JButton(Resources.getText(
                "apps/uilabels/AdcUserToolActions", "CLOSE"));
        closeButton.addActionListener(this);
        addButton(closeButton);
        // Escape key invokes close button
        this.setCancelButton(closeButton);

        // Help button
        helpButton = new JButton(Resources.getText(
                "apps/uilabels/AdcUserToolActions", "HELP"));
        addButton(helpButton);

        getContentPane().add(rootPanel, BorderLayout.CENTER);
        // pack sizes the non-resizable dialog to its GridBag contents once; later value changes in
        // the fields do not resize it.
        pack();
    }

    /**
     * Reads the default path from appsettings
     *
     * @return Path stored in appsettings
     */
    private String getDefaultPath() {
        // Returns the empty string rather than null for kinds other than 1 and 2, so callers
        // building a File from it get an empty relative path.
        String path = "";
        if (dataKind == 1) {
            path = AppSettings.getImportExportTagFile();
        } else if (dataKind == 2) {
            path = AppSettings.getImportExportCmtFile();
        }
        return path;
    }

    /**
     * Remembers the last path in application settings so it can be restored
     * later
     *
     * @param path Path to store
     */
    private void rememberPath(String path) {
        // Mirrors getDefaultPath: only kinds 1 and 2 have a stored path, so for other kinds the
        // remembered path is silently dropped.
        if (dataKind == 1) {
            AppSettings.setImportExportTagFile(path);
        } else if (dataKind == 2) {
            AppSettings.setImportExportCmtFile(path);
        }
    }

    /**
     * Handles actions performed (button presses)
     *
     * @param event Action event that needs to be handled
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        String resolvedName;
        String oldName;
        File gotFile;
        // Stays null unless the stored default path names an existing directory or file;
        // resolveFileName then has no directory to fall back on.
        String defaultDir = null;
        Object source = event.getSource();

        if (source == closeButton) {
            this.dispose();
        } else if (source == importButton) {
            // Import file
            oldName = (String) this.importLocationField.getValue();
            // The fallback directory comes from the remembered setting, not from the text field: a
            // stored directory is used as is, and a stored file contributes its parent directory.
            gotFile = new File(getDefaultPath());

            if (gotFile.isDirectory()) {
                defaultDir = gotFile.getPath();
            } else if (gotFile.isFile()) {
                defaultDir = gotFile.getParent();
            }

            resolvedName = resolveFileName(oldName, fileFilter.getDefaultExtension(), defaultDir);
            // The resolved name is written back so the import methods, which read the field, use
            // the normalised path rather than the raw text.
            this.importLocationField.setValue(resolvedName);

            if (dataKind == 2) {
                importRungComments();
            } else {
                // 0 imports all tags, 1 excludes I/O tags
                int importTagsOption = importIoTagsCheckBox.isSelected() ? 0 : 1;
                importTags(importTagsOption);
                // reprime project validation state
                ViewEvents.EditorModeEvent.EditorMode mode = ViewEvents.EditorModeEvent.getLastMode();
                ViewEvents.ProjectEvent.ProjectSection section = ViewEvents.ProjectEvent.getLastSection();
                if (mode == ViewEvents.EditorModeEvent.EditorMode.SETUP
                        && section == ViewEvents.ProjectEvent.ProjectSection.TAG_DB) {
                    ViewEventBus.post(
                            new ViewEvents.ProjectStateEvent(ProjectContext.getProject(),
                                    ViewEvents.ProjectStateEvent.ProjectState.VALIDATED));
                }
            }
        } else if (source == exportButton) {
            // Export file
            oldName = (String) this.exportLocationField.getValue();
            // Same fallback directory logic as the import branch, applied before resolving the
            // export name.
            gotFile = new File(getDefaultPath());

            if (gotFile.isDirectory()) {
                defaultDir = gotFile.getPath();
            } else if (gotFile.isFile()) {
                defaultDir = gotFile.getParent();
            }

            resolvedName = resolveFileName(oldName, fileFilter.getDefaultExtension(), defaultDir);
            exportLocationField.setValue(resolvedName);

            if (dataKind == 2) {
                // Rung comments
                // Check if the file exists
                if (new File(resolvedName).isFile()) {
                    if (JOptionPane.showConfirmDialog(this, Resources.getText(
                            "apps/uilabels/AdcUserToolActions", "EXPORT_OVERWRITE",
                            resolvedName), Resources.getText(
                                    "apps/uilabels/AdcUserToolActions", "EXPORT"),
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        // Don't overwrite file option
                        return;
                    }
                }

                exportRungComments();
            } else { // Tags
                // Create Basic and Extended File Names
                String suffix = getFileExtension(resolvedName);
                if (suffix == null) {
                    return;
                }
                String prefix = resolvedName.substring(0, resolvedName.lastIndexOf(suffix) - 1);
                String basicFileName = prefix + "_basic." + suffix;
                String extendedFileName = prefix + "_extended." + suffix;

                File file1 = new File(basicFileName);
                // Each output file gets its own overwrite prompt; declining the basic file returns
                // before the extended file is checked, and old files are deleted only after both
                // prompts are accepted, before any writing starts.
                if (file1.isFile()) {
                    if (JOptionPane.showConfirmDialog(this, Resources.getText(
                            "apps/uilabels/AdcUserToolActions", "EXPORT_OVERWRITE",
                            basicFileName), Resources.getText(
                                    "apps/uilabels/AdcUserToolActions", "EXPORT"),
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        return;
                    }
                }

                File file2 = new File(extendedFileName);
                if (file2.isFile()) {
                    if (JOptionPane.showConfirmDialog(this, Resources.getText(
                            "apps/uilabels/AdcUserToolActions", "EXPORT_OVERWRITE",
                            extendedFileName), Resources.getText(
                                    "apps/uilabels/AdcUserToolActions", "EXPORT"),
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        return;
                    } else {
                        file2.delete();
                    }
                }
                if (file1.isFile()) {
                    file1.delete();
                }

                // 0 exports all tags, 1 excludes I/O tags
                int exportTagsOption = exportIoTagsCheckBox.isSelected() ? 0 : 1;

                try {
                    // The extended file is only written when the basic export succeeded
                    if (exportFile(ExportFormats.ExportFormat.csvFileBasic, basicFileName, exportTagsOption)
                            && exportFile(ExportFormats.ExportFormat.csvFileExtended, extendedFileName,
                                    exportTagsOption)) {
                        Dialogs.showInfoIn(this,
                                Resources.getText("apps/uilabels/AdcUserToolActions",
                                        "EXPORT_SUCCEEDED"),
                                Resources.getText("apps/uilabels/AdcUserToolActions",
                                        "EXPORT_SUCCEEDED_TITLE"));
                        dispose();
                    }
                } catch (NoSuchElementException exception) {
                    // A NoSuchElementException from either export is reported with its own
                    // message; other exception types are not caught here.
                    Dialogs.showErrorIn(this, exception.getMessage(),
                            Resources.getText("apps/uilabels/AdcUserToolActions",
                                    "EXPORT_FAILED"));
                }
            }
            // Reached after either export branch unless the user declined an overwrite, so the
            // path is remembered even when the export itself reported failure.
            this.rememberPath(resolvedName);
        } else if (source == browseImportButton) {
            chooseImportFile();
        } else if (source == browseExportButton) {
            chooseExportFile();
        }
    }

    /**
     * Using the standard file chooser, the user selects the import file
     */
    private void chooseImportFile() {
        // The chooser starts at the remembered path, then the current field text overrides it: a
        // directory becomes the current folder, anything else becomes the preselected file.
        String startDir = this.getDefaultPath();

        SwitchInputField fc = new SwitchInputField(
                startDir,
                Resources.loadImageResource("apps/images/import.png"));
        File file = new File((String) this.importLocationField.getValue());
        if (file.isDirectory()) {
            fc.setCurrentDirectory(file);
        } else {
            fc.setSelectedFile(file);
        }
        fc.setFileFilter(this.fileFilter);
        fc.setDialogType(SwitchInputField.OPEN_DIALOG);
        fc.setDialogTitle(Resources.getText(
                "apps/uilabels/AdcUserToolActions",
                "IMPORT_CHOOSER_TITLE"));
        // Only an approved choice writes back to the field; cancelling leaves the typed text
        // untouched, and no import runs until importButton is pressed.
        int returnVal = fc.showDialog(this, "Select");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String fileName = fc.getSelectedFile().getPath();
            this.importLocationField.setValue(fileName);
        }
    }

    /**
     * Using the standard file chooser, the user selects the export file
     */
    private void chooseExportFile() {
        // Same start-directory logic as chooseImportFile, but the chooser is set up as a save
        // dialog with the export icon and title.
        String startDir = this.getDefaultPath();

        SwitchInputField fc = new SwitchInputField(
                startDir,
                Resources.loadImageResource("apps/images/export.png"));
        File file = new File((String) this.exportLocationField.getValue());
        if (file.isDirectory()) {
            fc.setCurrentDirectory(file);
        } else {
            fc.setSelectedFile(file);
        }
        fc.setFileFilter(this.fileFilter);
        fc.setDialogType(SwitchInputField.SAVE_DIALOG);
        fc.setDialogTitle(Resources.getText(
                "apps/uilabels/AdcUserToolActions",
                "EXPORT_CHOOSER_TITLE"));
        int returnVal = fc.showDialog(this, "Select");
        // The chosen path is stored unresolved; the extension and directory are only applied by
        // resolveFileName when exportButton is pressed.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String fileName = fc.getSelectedFile().getPath();
            this.exportLocationField.setValue(fileName);
        }
    }

    /**
     * Appends the given extension if the file extension is not specified for
     * import or export
     *
     * @param fileName File name (maybe without the extension)
     * @param extension Extension to append to the file name if it is missing
     * @param defaultDir Default directory
     * @return Resolved file path
     */
    private String resolveFileName(String fileName, String extension, String defaultDir) {

        // Worked cases with extension "csv" and defaultDir "/home/u": "tags" becomes
        // "/home/u/tags.csv"; "notes.txt" becomes "/home/u/notes.txt.csv" since a different
        // extension is kept and the expected one appended; "/data/a.CSV" is left as is because the
        // comparison ignores case.
        String resolvedFileName = fileName;

        // respect the default path
        if (resolvedFileName == null || resolvedFileName.trim().length() == 0) {
            // A blank entry falls back to defaultDir; since defaultDir is always a directory or
            // null, the next check leaves it unchanged, so the result is that directory or null.
            resolvedFileName = defaultDir;
        }

        // We have something in the entry field, or a path from the
        // default path, which could be either a file or directory
        if (resolvedFileName != null && resolvedFileName.trim().length() != 0
                && !new File(resolvedFileName).isDirectory()) {
            String name = resolvedFileName, entryExt = getFileExtension(name);
            if (entryExt == null || !entryExt.equalsIgnoreCase(extension)) {
                // the filename entry does not have an extension, or it isn't
                // the expected extension, so append it.
                resolvedFileName += ("." + extension);
            }

            // if not a full path
            if (!new File(resolvedFileName).isAbsolute()) {
                // Relative names are anchored under defaultDir; with a null defaultDir the File
                // constructor resolves the name on its own, so it stays relative.
                resolvedFileName = (new File(defaultDir, resolvedFileName)).getPath();
            }
        }
        return resolvedFileName;
    }

    /**
     * Returns the file extension
     *
     * @param path File name (maybe without extension)
     * @return File extension
     */
    private String getFileExtension(String path) {
        // Returns null for a null path or one with no dot, which resolveFileName treats as a
        // missing extension.
        String fileExtension = null;
        if (path != null) {
            // The last dot anywhere in the string is used, so for "/a.b/file" the result is
            // "b/file", which will not match the expected extension.
            int index = path.lastIndexOf('.');
            if (index != -1) {
                fileExtension = path.substring(index + 1);
            }
        }
        return fileExtension;
    }

    /**
     * Exports the tags to a file in the given format
     *
     * @param formatId Format ID
     * @param fileName fileName Path for the output file
     * @param excludeTagsOption 0 exports all tags, 1 excludes I/O tags
     * @return success if export succeeds
     */
    private boolean exportFile(ExportFormats.ExportFormat formatId, String fileName, int excludeTagsOption) {
        // A status of 0 from the facade counts as success; any other value makes the caller skip
        // the extended file and the success dialog.
        int exportStatus = 0;
        AdcProject project = ProjectContext.getProject();

        ProjectTagFacade tiFacade = new ProjectTagFacade();
        exportStatus = tiFacade.countFilteredTags(project, fileName, formatId, excludeTagsOption);

        return exportStatus == 0;
    }

    /**
     * Export rung comments
     */
    private void exportRungComments() {
        AdcProject project = ProjectContext.getProject();
        // String.valueOf turns a null field value into the text "null" rather than throwing.
        String exportFileName = String.valueOf(exportLocationField.getValue());
        ExportFormats.ExportFormat exportFormat = ExportFormats.ExportFormat.csvFile;

        // A status of 0 reports success and closes the dialog; any other status keeps the dialog
        // open so the user can correct the path.
        if (new ExportFormats().exportCsv(project, exportFileName, exportFormat) == 0) {
            Dialogs.showInfoIn(this,
                    Resources.getText("apps/uilabels/AdcUserToolActions",
                            "EXPORT_SUCCEEDED"),
                    Resources.getText("apps/uilabels/AdcUserToolActions",
                            "EXPORT_SUCCEEDED_TITLE"));
            dispose();
        } else {
            Dialogs.showErrorIn(this,
                    Resources.getText("apps/uilabels/AdcUserToolActions", "RUNG_EXPORT_FAILED",
                            exportFileName),
                    Resources.getText("apps/uilabels/AdcUserToolActions", "EXPORT_FAILED"));
        }
    }

    /**
     * Imports rung comments
     */
    private void importRungComments() {
        AdcProject project = ProjectContext.getProject();
        String importFileName = String.valueOf(importLocationField.getValue());
        ExportFormats.ExportFormat importFormat = ExportFormats.ExportFormat.csvFile;
        ExportFormats exportFormats = new ExportFormats();

        // check for file existence
        if (!new File(importFileName).isFile()) {
            Dialogs.showErrorIn(this,
                    Resources.getText("apps/uilabels/AdcUserToolActions", "CANNOT_OPEN_FILE",
                            importFileName),
                    Resources.getText("apps/uilabels/AdcUserToolActions", "IMPORT_FAILED"));

        } else {
            // The trailing 0 is passed as the filter option, matching the value that imports
            // everything in the tag path.
            int importStatus = exportFormats.importCsv(project, importFileName, importFormat, 0);

            // Only status 0 and 1 are reported; any other status shows no dialog, but the path is
            // still remembered below.
            if (importStatus == 0) {
                Dialogs.showInfoIn(this,
                        Resources.getText("apps/uilabels/AdcUserToolActions",
                                "IMPORT_SUCCEEDED"),
                        Resources.getText("apps/uilabels/AdcUserToolActions",
                                "IMPORT_SUCCEEDED_TITLE"));
                dispose();
                // After a successful import, the rung comment section is reopened and a VALIDATED
                // event posted so views reload the changed comments.
                ViewEventBus.post(new ViewEvents.ProjectEvent(0,
                        ViewEvents.ProjectEvent.ProjectSection.RUNG_COMMENT));
                ViewEventBus.post(new ViewEvents.ValidationEvent(project,
                        ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
            } else if (importStatus == 1) {
                Dialogs.showErrorIn(this,
                        Resources.getText("apps/uilabels/AdcUserToolActions", "RUNG_IMPORT_FAILED",
                                importFileName),
                        Resources.getText("apps/uilabels/AdcUserToolActions", "IMPORT_FAILED"));
            }
            this.rememberPath(importFileName);
        }
    }

    /**
     * Imports tags
     *
     * @param excludeTagsOption Options for importing tags
     */
    private void importTags(int excludeTagsOption) {
        // Interpret the entry text as a file name
        Object value = importLocationField.getValue();
        String text = (value == null) ? "" : ((String) value).trim();
        // A blank entry does nothing: no undo group is opened and no dialog is shown.
        if (!text.isEmpty()) {
            TagDatabase tagDb = TagDatabase.getInstance();
            // Everything recorded between beginGroup and endGroup forms one undoable unit; the
            // database lock and notification steps are recorded first so they bracket the tag
            // edits.
            UndoManager.beginGroup();

            // Lock and suppress notifications for tag edits
            UndoManager.addStep(() -> tagDb.lock(true), () -> tagDb.fireTagsChanged());
            UndoManager.addStep(() -> tagDb.setNotifyEnabled(false), () -> tagDb.setNotifyEnabled(true));

            // On failure the group is cancelled instead of ended, discarding the opening lock and
            // notification steps together with any tag edits already recorded.
            if (importIoTags(text, excludeTagsOption, tagDb)) {
                // Reverse the above at the end of the group
                UndoManager.addStep(() -> tagDb.setNotifyEnabled(true), () -> tagDb.setNotifyEnabled(false));
                UndoManager.addStep(() -> tagDb.fireTagsChanged(), () -> tagDb.lock(true));
                UndoManager.endGroup();
            } else {
                UndoManager.cancelGroup();
            }
        }
    }

    /**
     * Imports I/O tags and gives them address and save attributes
     *
     * @param fileName Filename path
     * @return true if the import succeeded
     */
    private boolean importIoTags(String fileName, int excludeTagsOption, TagDatabase tagDb) {
        // Starts true, so a null tag list from the facade reports success without any dialog and
        // without remembering the path.
        boolean success = true;
        AdcProject project = ProjectContext.getProject();

        // Begin "processing..." cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Parse and filter tag list from import file
        ProjectTagFacade projectTagFacade = new ProjectTagFacade();
        AdcTagList filteredTagList = projectTagFacade.getFilteredTags(
                project, fileName, ExportFormats.ExportFormat.csvFile, excludeTagsOption);
        if (filteredTagList != null && filteredTagList.sizeOfTags() > 0) {
            // The retentive count is reset before the loop so verifyRetentiveSize afterwards
            // judges the totals built up by this import.
            AdcTag.resetRetentiveStatus();
            // The UndoSyncEdit here and the RedoSyncEdit added after a successful loop bracket the
            // tag edits inside the undo group.
            UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit());

            for (AdcAbstractTag adcAbstractTag : filteredTagList.getTags()) {

                AdcTag importedTag = (AdcTag) adcAbstractTag;
                AdcTag existingImportedTag = null;

                try {

                    // block structure tag import when structures are not enabled
                    if (!project.isStructuresEnabled() && importedTag.isStructure()) {
                        throw new IllegalArgumentException(Resources.getText(
                                "apps/uilabels/AdcUserToolActions",
                                "IMPORT_STRUCTURE_NOT_ENABLED",
                                importedTag.getStructureName()));
                    }

                    // block non-structure tag import when structures are enabled
                    if (project.isStructuresEnabled() && !importedTag.isStructureElement()
                            && hasDottedName(importedTag)) {
                        throw new IllegalArgumentException(Resources.getText(
                                "apps/uilabels/AdcUserToolActions",
                                "IMPORT_NONSTRUCTURE_WITH_DOT",
                                importedTag.getTagName()));
                    }

                    // structure element with a dotted name: update the existing tag of that name
                    if (project.isStructuresEnabled() && importedTag.isStructureElement()
                            && hasDottedName(importedTag)) {
                        existingImportedTag = tagDb.findTagByName(importedTag.getTagName());
                        if (existingImportedTag == null) {
                            throw new IllegalArgumentException(Resources.getText(
                                    "apps/uilabels/AdcUserToolActions",
                                    "IMPORT_NONSTRUCTURE_WITH_DOT",
                                    importedTag.getTagName()));
                        } else {
                            existingImportedTag.setAll(importedTag);
                            continue;
                        }
                    }

                    // Search the tag list for the matching tag
                    AdcTag tag = null;
                    // Search by I/O location first, then unique ID, then tag name
                    if (importedTag.isModuleTag()) {
                        tag = tagDb.findTagByIOAddress(importedTag.getIOAddress());
                    }
                    if (tag == null) {
                        tag = tagDb.findTagBySystemId(importedTag.getTagSystemId());
                    }
                    if (tag == null) {
                        tag = tagDb.findTagByName(importedTag.getTagName());
                    }

                    // If no tag was found, or it can't be set, clone the original so we can set up
                    // its clean state within the tag DB.

                    boolean existingIsStructElement = false;

                    // The assignment inside the condition records whether the match is a structure
                    // element; such a match is not overwritten, and a copy is added as a new tag
                    // instead.
                    if (tag != null && !(existingIsStructElement = tag.isStructureElement())) {
                        // Match found, update its recorded settings (sets dirty)
                        tag.setAll(importedTag);

                    } else {
                        // Add a copy of the imported tag
                        tag = new AdcTag(importedTag);
                        if (existingIsStructElement) {
                            // Give the copy a new system ID so it does not clash with the structure element
                            tag.basicSetTagSystemId(new AdcTagSystemId(tag.getDataType(), false));
                        }
                        if (tag.isStructure()) {
                            // If a structure, give new IDs to all sub-tags whose IDs are already in use
                            tag.getStructureElements()
                                    .stream()
                                    .filter(t -> tagDb.findTagBySystemId(t.getTagSystemId()) != null)
                                    .forEach(t -> t.basicSetTagSystemId(new AdcTagSystemId(t.getDataType(), false)));
                        } else {
                            // Only non-structure tags get Modbus addresses here.
                            tag.allocateModbusAddresses();
                        }
                        tagDb.addTag(tag);
                    }
                } catch (IllegalArgumentException e) {
                    // The message names the first failing tag by name and system ID; tags
                    // processed before it have already been changed, which is why importTags
                    // cancels the undo group when this method returns false.
                    String tagNameOnError = "'" + importedTag.getTagName() + "'" + ", ID '"
                            + importedTag.getSystemId() + "'";
                    Dialogs.showErrorIn(
                            this, Resources.getText("apps/uilabels/AdcUserToolActions",
                                    "IO_TAG_IMPORT_FAILED",
                                    fileName) + "\nERROR in tag named " + tagNameOnError + "\n" + e.getMessage(),
                            Resources.getText(
                                    "apps/uilabels/AdcUserToolActions", "IMPORT_FAILED"));
                    success = false;
                    break;
                }

            } //endfor

            // Even when every tag applied cleanly, the import still fails if the retentive total
            // exceeds its limit, and no success dialog is shown.
            if (success) {
                // Check for too many retentive tags as a result of the import
                success = AdcTag.verifyRetentiveSize();
            }

            if (success) {
                UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
                // Dirty flags on the imported tags are cleared only on success, so after a failure
                // they stay marked.
                TagOperations.clearTagsDirty(filteredTagList.getTags());
                project.syncAllocators();
                UdsDefinitionsPanel.getInstance().refresh();
                Dialogs.showInfoIn(this,
                        Resources.getText("apps/uilabels/AdcUserToolActions",
                                "IMPORT_SUCCEEDED"),
                        Resources.getText("apps/uilabels/AdcUserToolActions",
                                "IMPORT_SUCCEEDED_TITLE"));
            }
            // Close import dialog
            dispose();
            // Remember the import path
            this.rememberPath(fileName);
        } else if (filteredTagList != null && filteredTagList.sizeOfTags() == 0) {
            // An empty result keeps the dialog open, shows a notice, and returns false so the
            // caller cancels the undo group.
            Dialogs.showInfoIn(this,
                    Resources.getText("apps/uilabels/AdcUserToolActions",
                            "IMPORT_EMPTY"),
                    Resources.getText("apps/uilabels/AdcUserToolActions",
                            "IMPORT_EMPTY_TITLE"));
            success = false;
        }
        // Restored on every path out of this method, including the null-list case where nothing
        // was reported.
        setCursor(Cursor.getDefaultCursor());
        return success;
    }

    /**
     * Check tag name for dotted naming pattern indicating reserved structure
     * format elements, except address naming convention (I/O or MST)
     *
     * @param tag Imported tag to check
     * @return Whether the tag has a reserved structure name
     */
    private boolean hasDottedName(AdcTag tag) {
        // For example "Motor.Speed" on a tag that is neither an I/O tag nor an MST tag returns
        // true, while a name without a dot returns false for any tag type.
        return (tag.getTagName().indexOf(".") != -1
                && !tag.isIoTag()
                && !tag.isMstTag());
    }
}
