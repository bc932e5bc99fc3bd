/*
 * Modal dialog that imports the tags of a CSV file written by another program into the current
 * project's tag database. The file holds the columns of the project's own tag CSV files; a file
 * without a version line is read as the version AppSettings keeps for third-party files. I/O rows
 * are left out, rows that cannot be read are listed after the import, and all other tags are added
 * (or update the tag of the same name) in one undoable step. The last file used is remembered.
 */
package com.renlalio.apps.pac.tools;

import com.renlalio.apps.formline.FormLine;
import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.pac.util.ProjectContext;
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
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import unnamed.ActionRegistry;
import unnamed.ModelParseException;
import unnamed.Resources;
import unnamed.TagDatabase;
import unnamed.TagOperations;

public class ThirdPartyTagsDialog extends BaseDialog {

    private final FormLine locationField = new FormLine();
    private final ExtensionFileFilter fileFilter = new ExtensionFileFilter();

    public ThirdPartyTagsDialog(Frame parent) {
        super(parent, Resources.getText("apps/uilabels/AdcActions", "IMPORT_THIRD_PARTY_TAGS"), true, false);

        JPanel rootPanel = new JPanel(new GridBagLayout());
        locationField.setLabel(Resources.getText("apps/uilabels/AdcUserToolActions", "FROM_LOC"));
        locationField.setValue(AppSettings.getImportThirdPartyTagFile());
        locationField.setEditable(true);
        rootPanel.add(locationField.getLabelComponent(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        rootPanel.add(locationField.getFieldComponent(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        JButton browseButton = new JButton(Resources.getText("apps/uilabels/AdcUserToolActions", "BROWSE"));
        browseButton.addActionListener(e -> chooseFile());
        rootPanel.add(browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        getContentPane().add(rootPanel, BorderLayout.CENTER);

        JButton importButton = new JButton(Resources.getText("apps/uilabels/AdcUserToolActions", "IMPORT"));
        importButton.addActionListener(e -> importTags());
        addOkButton(importButton);
        setDefaultButton(importButton);
        JButton closeButton = new JButton(Resources.getText("apps/uilabels/AdcUserToolActions", "CLOSE"));
        closeButton.addActionListener(e -> dispose());
        addCancelButton(closeButton);
        JButton helpButton = new JButton(Resources.getText("apps/uilabels/AdcUserToolActions", "HELP"));
        addButton(helpButton);
        ActionRegistry.registerHelp(getRootPane(), helpButton, "IMP_TAGS");

        pack();
        setLocationRelativeTo(parent);
    }

    private void chooseFile() {
        SwitchInputField chooser = new SwitchInputField(AppSettings.getImportThirdPartyTagFile(),
                Resources.loadImageResource("apps/images/import.png"));
        File file = new File(String.valueOf(locationField.getValue()));
        if (file.isDirectory()) {
            chooser.setCurrentDirectory(file);
        } else {
            chooser.setSelectedFile(file);
        }
        chooser.setFileFilter(fileFilter);
        chooser.setDialogType(SwitchInputField.OPEN_DIALOG);
        chooser.setDialogTitle(Resources.getText("apps/uilabels/AdcUserToolActions", "IMPORT_CHOOSER_TITLE"));
        if (chooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
            locationField.setValue(chooser.getSelectedFile().getPath());
        }
    }

    private void importTags() {
        String fileName = String.valueOf(locationField.getValue()).trim();
        if (!new File(fileName).isFile()) {
            Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcUserToolActions", "CANNOT_OPEN_FILE", fileName),
                    Resources.getText("apps/uilabels/AdcUserToolActions", "IMPORT_FAILED"));
            return;
        }
        AdcProject project = ProjectContext.getProject();
        List<String> problems = new ArrayList<>();
        AdcTagList imported;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            imported = new TagOperations().readThirdPartyTags(project, fileName,
                    AppSettings.getImportThirdPartyFormat(), problems);
        } catch (IOException | ModelParseException ex) {
            setCursor(Cursor.getDefaultCursor());
            Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcUserToolActions", "CANNOT_OPEN_FILE", fileName)
                    + "\n" + ex.getMessage(), Resources.getText("apps/uilabels/AdcUserToolActions", "IMPORT_FAILED"));
            return;
        }
        AppSettings.setImportThirdPartyTagFile(fileName);

        TagDatabase tagDb = TagDatabase.getInstance();
        UndoManager.beginGroup();
        UndoManager.addStep(() -> tagDb.lock(true), () -> tagDb.fireTagsChanged());
        UndoManager.addStep(() -> tagDb.setNotifyEnabled(false), () -> tagDb.setNotifyEnabled(true));
        UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit());
        AdcTag.resetRetentiveStatus();
        int added = 0;
        for (AdcAbstractTag abstractTag : imported.getTags()) {
            AdcTag importedTag = (AdcTag) abstractTag;
            try {
                if (importedTag.isStructure() && !project.isStructuresEnabled()) {
                    throw new IllegalArgumentException(Resources.getText("apps/uilabels/AdcUserToolActions",
                            "IMPORT_STRUCTURE_NOT_ENABLED", importedTag.getStructureName()));
                }
                AdcTag existing = tagDb.findTagByName(importedTag.getTagName());
                if (existing != null) {
                    existing.setAll(importedTag);
                } else {
                    if (importedTag.getTagSystemId() == null) {
                        importedTag.basicSetTagSystemId(new AdcTagSystemId(importedTag.getDataType()));
                    }
                    if (!importedTag.isStructure()) {
                        importedTag.allocateModbusAddresses();
                    }
                    tagDb.addTag(importedTag);
                }
                added++;
            } catch (IllegalArgumentException ex) {
                problems.add("'" + importedTag.getTagName() + "': " + ex.getMessage());
            }
        }
        // Too much retentive memory is told by the retentive size check itself; nothing is kept.
        if (added == 0 || !AdcTag.verifyRetentiveSize()) {
            UndoManager.cancelGroup();
            setCursor(Cursor.getDefaultCursor());
            if (added == 0) {
                problems.add(0, Resources.getText("apps/uilabels/AdcUserToolActions", "IMPORT_EMPTY"));
                Dialogs.showErrorIn(this, String.join("\n", problems),
                        Resources.getText("apps/uilabels/AdcUserToolActions", "IMPORT_FAILED"));
            }
            return;
        }
        UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
        UndoManager.addStep(() -> tagDb.setNotifyEnabled(true), () -> tagDb.setNotifyEnabled(false));
        UndoManager.addStep(() -> tagDb.fireTagsChanged(), () -> tagDb.lock(true));
        UndoManager.endGroup();
        project.syncAllocators();
        setCursor(Cursor.getDefaultCursor());

        String message = Resources.getText("apps/uilabels/AdcUserToolActions", "IMPORT_SUCCEEDED");
        if (problems.isEmpty()) {
            Dialogs.showInfoIn(this, message,
                    Resources.getText("apps/uilabels/AdcUserToolActions", "IMPORT_SUCCEEDED_TITLE"));
        } else {
            problems.add(0, message);
            Dialogs.showWarningIn(this, String.join("\n", problems),
                    Resources.getText("apps/uilabels/AdcUserToolActions", "IMPORT_SUCCEEDED_TITLE"));
        }
        dispose();
    }
}
