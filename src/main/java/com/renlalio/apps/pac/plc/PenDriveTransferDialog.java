/*
 * Builds and shows a modal dialog that opens a project archive from a portable-media folder and
 * makes it the current project. The user picks a base folder and a CPU type. isSelectionValid()
 * resolves the archive in a subfolder named after the type's first part number and stores it in
 * selectedFile, and only then does loadProject() run on a new thread to open it. The combo box
 * lists CPU models that support portable media, grouped by their equivalent model. The dialog is
 * built once and reused, so its field values persist between showings.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.formline.FormLine;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.FileChooser;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.ActionRegistry;
import unnamed.ProjectArchive;
import unnamed.ProjectOpener;
import unnamed.Resources;

public class PenDriveTransferDialog implements ActionListener
{
    /**
     * Created lazily by showDialog() and kept after dispose(), so a later showDialog() shows the
     * same window with its earlier entries.
     */
    private BaseDialog dialog;
    private JButton closeButton;
    private JButton helpButton;
    private JButton transferButton;
    private JButton browseButton;
    private JComboBox<String> cpuTypeBox;
    private FormLine pathField;
    /**
     * Archive resolved by the last successful isSelectionValid(); loadProject() reads it, so it
     * must be set before that thread starts.
     */
    private File selectedFile;

    public void showDialog()
    {
        if (dialog == null)
        {
            dialog = createDialog();
            // Help is bound only once, when the dialog is first built; helpButton gets no
            // ActionListener from this class.
            ActionRegistry.registerHelp(
                    dialog.getRootPane(), 
                    helpButton, 
                    "XFER_FROM_USB_DRIVE");
        }
        dialog.setVisible(true);
    }

    //-------------------------------------------------------------------------    
    /**
     *  ActionListener routine for the download dialog
     */
    @Override
    public void actionPerformed(final ActionEvent ae)
    {
        if (ae.getSource() == closeButton)
        {
            dialog.dispose();
        }
        else if (ae.getSource() == transferButton)
        {
            // Validation runs on the calling thread and may show error dialogs. The wait cursor is
            // reset here only on failure; on success, loadProject() either disposes the dialog or
            // resets the cursor itself.
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (isSelectionValid())
            {
                // The project is opened on a separate thread; the modal dialog stays open until
                // loadProject() disposes it.
                new Thread(() -> loadProject()).start();
            }
            else
            {
                dialog.setCursor(Cursor.getDefaultCursor());
            }
        }
        else if (ae.getSource() == browseButton)
        {
            // Browse for location of zip file
            File dir = FileChooser.chooseDirectory(
                    AdcSwingUtil.mainFrame());

            // A cancelled chooser returns null and leaves the current path unchanged; the chosen
            // directory is the base folder, not the archive itself.
            if (dir != null)
            {
                pathField.setValue(dir.getPath());
            }
        }
    }
    
    private BaseDialog createDialog()
    {
        BaseDialog displayDialog = new BaseDialog(AdcSwingUtil.mainFrame());
        displayDialog.setTitle(
                Resources.getText(
                        "apps/uilabels/AdcPenDriveTransfer",
                        "TRANSFER_FROM_TITLE"));
        displayDialog.setModal(true);
        // prevent a single extra mouse exit event from getting into the 
        // components of this dialog
        displayDialog.getRootPane().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseExited(final MouseEvent e)
            {
                e.consume();
            }
        });

        // create the buttons
        helpButton = new JButton(Resources.getText(
                "apps/uilabels/AdcPenDriveTransfer",
                "HELP"));
        displayDialog.addButton(helpButton);

        closeButton = new JButton(Resources.getText(
                "apps/uilabels/AdcPenDriveTransfer",
                "CLOSE"));
        closeButton.addActionListener(this);
        displayDialog.addButton(closeButton);
        displayDialog.setCancelButton(closeButton);

        transferButton = new JButton(Resources.getText(
                "apps/uilabels/AdcPenDriveTransfer",
                "TRANSFER"));
        transferButton.addActionListener(this);
        displayDialog.addButton(transferButton);
        displayDialog.setDefaultButton(transferButton);

        // the dialog panel with everything else on it
        JPanel pandlPanel = new JPanel(new GridBagLayout());
        pandlPanel.add(createPanel(), new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
        
        displayDialog.getContentPane().add(pandlPanel, BorderLayout.CENTER);

        displayDialog.pack();
        
        return displayDialog;
    }
    
    private JPanel createPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        
        // FormLine built with the argument 16; its label and field components go separately into
        // columns 0 and 1 of row 0, with Browse in column 2.
        pathField = new FormLine(
                16);
        pathField.setLabel(Resources.getText(
                "apps/uilabels/AdcPenDriveTransfer",
                "TRANSFER_FROM_FILE_NAME"));


        panel.add(pathField.getLabelComponent(), new GridBagConstraints(0, 0, 1, 1, 0, 0, 
                GridBagConstraints.EAST, 
                GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));

        panel.add(pathField.getFieldComponent(), new GridBagConstraints(1, 0, 1, 1, 0, 0, 
                GridBagConstraints.EAST, 
                GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));

        browseButton = new JButton(Resources.getText(
                "apps/uilabels/AdcPenDriveTransfer",
                "BROWSE"));

        browseButton.addActionListener(this);
        
        panel.add(browseButton, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 3, 5), 0, 0));

        JLabel cpuComboBoxName = new JLabel("CPU Type");
        panel.add(cpuComboBoxName, new GridBagConstraints(0, 1, 1, 1, 0, 0, 
                GridBagConstraints.EAST, 
                GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));

        // group the part numbers of CPUs supporting portable media by their
        // equivalent model, ordered by the equivalent's part number
        Map<Object, TreeSet<String>> cpuPartNums = new TreeMap<>((def1, def2)->
                ((AdcModuleDefine.PlcModelDef)def1).getPartNumber()
                        .compareTo(((AdcModuleDefine.PlcModelDef)def2).getPartNumber()));
        // For each equivalent of a qualifying model, the set already stored under it is looked up.
        // Stream.of with a lone null still yields one element, so an absent key reaches the
        // collector. That set, or a new TreeSet when none exists, receives the model's part number
        // and is put back. Keys are ordered by the equivalent's part number, so equivalents with
        // equal part numbers share one entry, and each key must be a PlcModelDef for the
        // comparator's cast.
        AdcModuleDefine.getModelDefList(AdcCpuModule.class).stream()
                .filter(def->((AdcModuleDefine.PlcModelDef)def).supportsPortableMedia())
                .forEach(def->Stream.of(def.getEquivalent())
                        .forEach(equiv->Stream.of(cpuPartNums.get(equiv))
                                .forEach(cpuPartNumList->cpuPartNums.put(equiv,
                                Stream.of(def.getPartNumber())
                                .collect(Collectors.toCollection(()->
                                (cpuPartNumList != null) ? cpuPartNumList : new TreeSet<String>()))))));

        // Each set becomes one display string, its part numbers in ascending string order joined
        // by " / "; for example, models A2 and A1 with the same equivalent give "A1 / A2". Entries
        // keep the map's key order.
        Vector<String> displayNames = cpuPartNums.values().stream()
                .map(defList->defList.stream()
                        .collect(Collectors.joining(" / ")))
                .collect(Collectors.toCollection(Vector::new));
        cpuTypeBox = new JComboBox<String>(displayNames);
        // Preselects the last entry, the group whose equivalent has the greatest part number; with
        // an empty map the index is -1, which leaves no selection.
        cpuTypeBox.setSelectedIndex(cpuPartNums.size() - 1);

        panel.add(cpuTypeBox, new GridBagConstraints(1, 1, 1, 1, 0, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));
        
        return panel;
    }
    
    //-------------------------------------------------------------------------
    /**
     *  Load the project from the zip file found in the chosen
     *  folder location.
     */
    private void loadProject()
    {
        ProjectOpener projectOpener = new ProjectOpener();

        // A null result means nothing was opened: the dialog stays up and only the cursor is
        // restored.
        AdcProject project = projectOpener.open(selectedFile, true);
        
        if (project != null)
        {
            // A project without a last file name gets "No Name" before it is opened.
            if (project.getLastFileName() == null)
            {
                project.setLastFileName("No Name");
            }

            // Subscriptions and runtime edit memory units are reset even when openProject() then
            // returns false.
            DeviceRegistry.clearSubscriptions(); 
            project.getRuntimeEditMemMap().resetAllUnits();
            // Only when openProject() accepts the project are the OPENED, EDITED and LADDER events
            // posted, the devices refreshed and the stored user accounts applied, in that order.
            if (ProjectContext.openProject(project))
            {
                ViewEventBus.post(new ProjectStateEvent(project, 
                        ProjectStateEvent.ProjectState.OPENED));
                ViewEventBus.post(new ProjectStateEvent(project, 
                        ProjectStateEvent.ProjectState.EDITED));
                ViewEventBus.post(new ProjectEvent(this, 
                        ProjectEvent.ProjectSection.LADDER));
                
                ProjectContext.refreshDevices(
                        project);
                DeviceRegistry.applyUserAccounts(project, DeviceRegistry.getUserAccounts());
            }
            // The data view is loaded whether or not openProject() succeeded, and the project's
            // copy is cleared afterwards.
            DataViewPanel dataViewPanel = (DataViewPanel)DataViewPanel.getInstance();
            dataViewPanel.loadData(project.getDataView2Data());
            project.setDataView2Data(null);
            // Reached on every non-null open, including when openProject() returned false.
            dialog.dispose();
            
        }
        else
        {
            dialog.setCursor(Cursor.getDefaultCursor());
        }
    }
    
    //-------------------------------------------------------------------------
    /**
     *  Check for valid path and filename
     */
    protected boolean isSelectionValid()
    {
        // Returns true only when the path is non-empty, checkDirectory() accepts it, and the CPU
        // subfolder holds an existing archive file; each failure after the directory check shows
        // its own error here.
        boolean isValid = false;

        Object fileName = pathField.getValue();

        // A null value or an empty string counts as no folder; a whitespace-only path is not
        // rejected at this step.
        if ((fileName != null) && (String.valueOf(fileName).length() > 0))
        {
            File enteredFile = new File(String.valueOf(fileName));
            // When checkDirectory() returns false, isValid stays false and this method shows no
            // further error.
            if (FileChooser.checkDirectory(enteredFile, AdcSwingUtil.mainFrame()))
            {
                isValid = true;
                String cpuName = (String)cpuTypeBox.getSelectedItem();
                // The subfolder is the display name up to the first " / ", which is the group's
                // lowest part number. For example, "A1 / A2" under base D resolves to D/A1, while
                // a single-entry name is used whole.
                int firstChar = cpuName.indexOf(" / ");
                File zipDir = new File(enteredFile, 
                        (firstChar < 0) ? cpuName : cpuName.substring(0, firstChar));
                if (zipDir.exists() && zipDir.isDirectory())
                {
                    // ProjectArchive chooses the archive's name inside the subfolder; that file
                    // must exist and must not be a directory.
                    File zipFile = ProjectArchive.getZipFile(zipDir);
                    if (zipFile.exists() && !zipFile.isDirectory())
                    {
                        // selectedFile changes only on full success, so after a failed check it
                        // still holds any earlier archive.
                        selectedFile = zipFile;
                    }
                    else
                    {
                        isValid = false;
                        Dialogs.showError(
                                AdcSwingUtil.activeWindow(),
                                Resources
                                        .getText(
                                                "apps/uilabels/AdcPenDriveTransfer",
                                                "MISSING_ZIP_FILE"), Resources
                                        .getText(
                                                "apps/uilabels/AdcPenDriveTransfer",
                                                "TRANSFER_FROM_TITLE"));
                    }
                }
                else
                {
                    isValid = false;
                    // The error text is filled in with the full display name, not the resolved
                    // subfolder name.
                    Dialogs.showError(
                            AdcSwingUtil.activeWindow(),
                            Resources
                                    .getText(
                                            "apps/uilabels/AdcPenDriveTransfer",
                                            "FOLDER_NOT_EXIST", cpuName),
                            Resources
                                    .getText(
                                            "apps/uilabels/AdcPenDriveTransfer",
                                            "TRANSFER_FROM_TITLE"));
                }
            }
        }
        else
        {
            Dialogs.showError(
                    AdcSwingUtil.activeWindow(),
                    Resources.getText(
                            "apps/uilabels/AdcPenDriveTransfer",
                            "NO_FOLDER"),
                    Resources.getText(
                            "apps/uilabels/AdcPenDriveTransfer",
                            "TRANSFER_FROM_TITLE"));
        }

        return isValid;
    }
}
