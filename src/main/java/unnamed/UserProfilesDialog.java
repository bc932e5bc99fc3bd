/*
 * Modal dialog that lists saved user profiles and lets the user switch, reload, delete, rename,
 * import, export and save settings into them, all through ProfileManager. The table shows each
 * name with an " (active)" suffix on the active one. getSelectedProfileNames strips that suffix
 * before names reach ProfileManager, and refreshAndSelect matches either form when it reloads the
 * table and restores a selection. Every selection change runs updateButtonStates, which enables
 * only the actions valid for the current selection, so single-profile actions read the first
 * selected name without checking for an empty list.
 */
package unnamed;

import com.renlalio.apps.pac.action.ImportUserProfilesAction;
import com.renlalio.apps.pac.action.UserProfilesAction;
import com.renlalio.apps.ui.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class UserProfilesDialog extends BaseDialog {
    /**
     * Shared by all instances and only read.
     */
    private static Insets noInsets = new Insets(0, 0, 0, 0);

    private JPanel mainPanel;
    private JTable profileTable;
    private JButton switchButton, deleteButton, renameButton, importButton, exportButton, saveToProfileButton, saveToNewProfileButton;

    private ProfileTableModel tableModel;

    /**
     * Empty constructor.
     */
    public UserProfilesDialog() {
    }

    /**
     * The table and every button are created before the final updateButtonStates call, which reads
     * all the button fields.
     */
    public UserProfilesDialog(Window owner) {
        super(owner, "User Profiles", true);

        setIconImage(Resources.loadImageResource("apps/images/profile_many.png"));

        setMinimumSize(new Dimension(500, 390));

        // The profile list and active name are read once to fill the table; later changes reload
        // them through refreshAndSelect.
        List<String> profiles = ProfileManager.listProfiles();
        String activeProfile = ProfileManager.getActiveProfileName();

        mainPanel = new JPanel(new GridBagLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // create button group
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(event -> dispose());
        addButton(closeButton);
        setDefaultButton(closeButton);
        // Close is also registered as the default and cancel button.
        setCancelButton(closeButton);

        JButton helpButton = new JButton("Help");
        ActionRegistry.registerHelp(getRootPane(), helpButton, "USER_PROFILES");
        addButton(helpButton);

        // populate table
        tableModel = new ProfileTableModel(profiles, activeProfile);
        profileTable = new JTable(tableModel);
        profileTable.setName("UserProfileTable");
        profileTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        profileTable.getSelectionModel().addListSelectionListener(event -> updateButtonStates());

        JScrollPane scroller = new JScrollPane(profileTable);
        scroller.setName("ProfileScroller");
        scroller.setPreferredSize(new Dimension(250, 200));

        // The table fills column 1 across rows 1 to 9 and takes all extra space. The action
        // buttons stack in column 2 beside it, and the two taller save buttons span two rows each.
        mainPanel.add(scroller, new GridBagConstraints(1, 1, 1, 9, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, noInsets, 0, 0));

        Dimension defaultSize = new Dimension(150, 25);
        Dimension tallerSize = new Dimension(150, 50);
        Insets buttonIndent = new Insets(2, 15, 2, 5);

        switchButton = new JButton("Switch to Profile");
        switchButton.setToolTipText("Switch to the selected profile, or reload the profile if the selected profile is active");
        switchButton.setPreferredSize(defaultSize);
        mainPanel.add(switchButton, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, buttonIndent, 0, 0));
        switchButton.addActionListener(event -> switchToSelectedProfile());

        deleteButton = new JButton("Delete Profile");
        deleteButton.setToolTipText("Delete the selected profile");
        deleteButton.setPreferredSize(defaultSize);
        mainPanel.add(deleteButton, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, buttonIndent, 0, 0));
        deleteButton.addActionListener(event -> deleteSelectedProfiles());

        renameButton = new JButton("Rename Profile");
        renameButton.setToolTipText("Rename the selected profile");
        renameButton.setPreferredSize(defaultSize);
        mainPanel.add(renameButton, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, buttonIndent, 0, 0));
        renameButton.addActionListener(event -> renameSelectedProfile());

        importButton = new JButton("Import Profiles");
        importButton.setToolTipText("Import one or more profiles");
        importButton.setPreferredSize(defaultSize);
        mainPanel.add(importButton, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, buttonIndent, 0, 0));
        // Import runs through ImportUserProfilesAction, which receives a callback that reloads the
        // table and selects the profile name passed back.
        importButton.addActionListener(new ImportUserProfilesAction(this, profileName -> refreshAndSelect(profileName)));

        exportButton = new JButton("Export Profiles");
        exportButton.setToolTipText("Export one or more profiles");
        exportButton.setPreferredSize(defaultSize);
        mainPanel.add(exportButton, new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, buttonIndent, 0, 0));
        exportButton.addActionListener(event -> exportSelectedProfiles(event));

        saveToProfileButton = new JButton("<html><center>Save Current Settings</center><center>Into Selected Profile</center></html>");
        saveToProfileButton.setToolTipText("Overwrite the selected profile with the current settings");
        saveToProfileButton.setPreferredSize(tallerSize);
        mainPanel.add(saveToProfileButton, new GridBagConstraints(2, 6, 1, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 15, 0, 5), 0, 0));
        saveToProfileButton.addActionListener(event -> saveSettingsToSelectedProfile());

        saveToNewProfileButton = new JButton("<html><center>Save Current Settings</center><center>Into New Profile</center></html>");
        saveToNewProfileButton.setToolTipText("Create a new profile with the current settings");
        saveToNewProfileButton.setPreferredSize(tallerSize);
        mainPanel.add(saveToNewProfileButton, new GridBagConstraints(2, 8, 1, 2, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, buttonIndent, 0, 0));
        saveToNewProfileButton.addActionListener(event -> saveSettingsToNewProfile());

        updateButtonStates();

        pack();
    }

    private void saveSettingsToNewProfile() {
        // ProfileManager chooses the new profile's name; the table is then reloaded and that name
        // selected.
        String profileName = ProfileManager.createProfile();
        refreshAndSelect(profileName);
    }

    private void saveSettingsToSelectedProfile() {
        List<String> selectedProfileNames = getSelectedProfileNames();
        // This button is enabled only when exactly one row is selected, so the first name is the
        // selected profile.
        String profileName = selectedProfileNames.get(0);
        ProfileManager.saveProfile(profileName, false);
        refreshAndSelect(profileName);
    }

    private void renameSelectedProfile() {
        List<String> selectedProfileNames = getSelectedProfileNames();
        String profileName = selectedProfileNames.get(0);
        // The name returned by renameProfile is the one selected after the reload.
        refreshAndSelect(ProfileManager.renameProfile(profileName));
    }

    private void deleteSelectedProfiles() {
        int[] selectedRows = profileTable.getSelectedRows();
        // Any selected row showing the active suffix aborts the whole delete before confirmation,
        // so nothing is removed while the active profile is in the selection.
        for (int i = 0; i < selectedRows.length; i++) {
            String name = (String) profileTable.getModel().getValueAt(selectedRows[i], 0);
            if (name.endsWith(" (active)")) {
                JOptionPane.showMessageDialog(this, "The active profile cannot be deleted.\n\nPlease switch to another profile before deleting this one.", "Active Profile", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        int buttonID = JOptionPane.showConfirmDialog(this,
            "Are you sure you want to permanently delete the selected profile(s)?",
            "Delete Profile", JOptionPane.OK_CANCEL_OPTION);
        if (buttonID == JOptionPane.OK_OPTION) {
            for (int i = 0; i < selectedRows.length; i++) {
                // The raw table text is used without stripping the suffix; the check above has
                // already excluded the active row, so no selected name carries it.
                String name = (String) profileTable.getModel().getValueAt(selectedRows[i], 0);
                ProfileManager.deleteProfile(name);
            }
            // After a deletion, nothing is reselected.
            refreshAndSelect(null);
        }
    }

    private void switchToSelectedProfile() {
        List<String> selectedProfileNames = getSelectedProfileNames();
        String profileName = selectedProfileNames.get(0);
        // Loading the profile that is already active reloads it, which matches the Reload label
        // shown by updateButtonStates.
        ProfileManager.loadProfile(profileName);
        refreshAndSelect(profileName);
    }

    private void exportSelectedProfiles(ActionEvent evt) {
        List<String> profileNames = getSelectedProfileNames();
        // Export passes all selected names to UserProfilesAction and forwards the triggering event
        // to it.
        new UserProfilesAction(this, profileNames).actionPerformed(evt);
    }

    private void updateButtonStates() {
        int selectedCount = profileTable.getSelectedRows().length;
        int selectedRow = profileTable.getSelectedRow();
        boolean bLimitReached = ProfileManager.isProfileLimitReached();

        // Switch, rename and save-into-selected need exactly one selected row. Delete needs at
        // least one and is off when only one row exists, so the last profile cannot go. Import and
        // save-into-new turn off once ProfileManager reports the profile limit.
        switchButton.setEnabled(selectedCount == 1);
        // The label becomes Reload Profile when the single selected row is the active one, for
        // example when row 2 is both active and selected.
        switchButton.setText(selectedCount == 1 && selectedRow == tableModel.activeRow ? "Reload Profile" : "Switch Profile");
        deleteButton.setEnabled(selectedCount > 0 && profileTable.getRowCount() > 1);
        renameButton.setEnabled(selectedCount == 1);
        importButton.setEnabled(!bLimitReached);
        importButton.setToolTipText(bLimitReached ? "Maximum number of profiles has been reached" : "Import one or more profiles");
        exportButton.setEnabled(true);
        saveToProfileButton.setEnabled(selectedCount == 1);
        saveToNewProfileButton.setEnabled(!bLimitReached);
        saveToNewProfileButton.setToolTipText(bLimitReached ? "Maximum number of profiles has been reached" : null);
    }

    private List<String> getSelectedProfileNames() {
        List<String> selectedProfileNames = new ArrayList<>();
        int[] selectedRows = profileTable.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            String profileName = (String) profileTable.getModel().getValueAt(selectedRows[i], 0);
            // The appended suffix is cut from the end, so "Work (active)" becomes "Work".
            if (profileName.endsWith(" (active)"))
                profileName = profileName.substring(0, profileName.length() - " (active)".length());
            selectedProfileNames.add(profileName);
        }
        return selectedProfileNames;
    }

    private void refreshAndSelect(String nameToSelect) {
        ProfileTableModel tableModel = (ProfileTableModel) profileTable.getModel();
        // Rebuilding the model from ProfileManager keeps the rows and activeRow matched to the
        // stored profiles; a null name skips reselection.
        tableModel.reload(ProfileManager.listProfiles(), ProfileManager.getActiveProfileName());
        if (nameToSelect == null)
            return;
        for (int i = 0; i < profileTable.getRowCount(); i++) {
            String currentName = (String) profileTable.getValueAt(i, 0);
            // Either the plain or the suffixed form matches, so the active profile can be selected
            // by its plain name; only the first matching row is selected.
            if (currentName.equals(nameToSelect) || currentName.equals(nameToSelect + " (active)")) {
                profileTable.setRowSelectionInterval(i, i);
                break;
            }
        }
    }

    /**
     * Read-only, single-column model whose activeRow holds the row of the active profile, or -1
     * when that profile is not listed.
     */
    private class ProfileTableModel extends DefaultTableModel {
        int activeRow = -1;

        public ProfileTableModel(List<String> profiles, String activeProfile) {
            reload(profiles, activeProfile);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Replaces all rows and the column header in one setDataVector call; activeRow is reset
         * first, so an active profile missing from the list leaves -1.
         */
        void reload(List<String> profiles, String activeProfile) {
            String[] colName = {"Profile Name"};
            Object[][] data = new Object[profiles.size()][colName.length];

            activeRow = -1;

            for (int i = 0; i < profiles.size(); i++) {
                boolean active = profiles.get(i).equals(activeProfile);
                data[i][0] = profiles.get(i) + (active ? " (active)" : "");
                if (active)
                    activeRow = i;
            }

            setDataVector(convertToVector(data), convertToVector(colName));
        }
    }
}
