/*
 * Opens an export dialog that lists all user profiles with the given names preselected. The
 * anonymous subclass supplies the items and the starting folder and remembers the folder used. For
 * each chosen name it builds a path in the profile directory and passes those files to
 * ProfileManager.importProfiles, with the chosen file's path as the destination. It then reports
 * how many were copied.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AppSettings;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.Resources;
import unnamed.ExportDialog;
import unnamed.ProfileManager;

/**
 * Action that initiates the export of user profiles
 */
public class UserProfilesAction extends StatefulAction {

	private Window owner;
	/**
	 * The selection list is stored by reference, and the dialog is handed this same list.
	 */
	private List<String> profileNames = new ArrayList<>();

	public UserProfilesAction(Window owner) {
		this(owner, new ArrayList<>());
	}

	public UserProfilesAction(Window owner, List<String> profileNames) {
		super("User Profiles...", new ImageIcon( Resources.loadImageResource("apps/images/profile_many.png")));
		this.owner = owner;
		this.profileNames = profileNames;
	}

	@Override
	public void performAction(ActionEvent event) {
		new ExportDialog(owner, "User Profiles") {
			@Override
			protected List<String> getAllItems() {
				return ProfileManager.listProfiles();				
			}

			@Override
			protected List<String> getSelectedItems() {
				return UserProfilesAction.this.profileNames;
			}

			@Override
			protected String getDefaultPath() {
				return AppSettings.getImportExportUserProfileDir();
			}

			@Override
			protected void onExported(String path) {
				AppSettings.setImportExportUserProfileDir(path);
			}

			@Override
			protected int exportItems(File file, List<String> items) {
				File[] source = new File[items.size()];
				int i = 0;
				for (String name : items) {
					// Example: the name Operator becomes profileDir followed by Operator.adusr. No
					// separator is added here.
					source[i++] = new File(ProfileManager.profileDir + name + ".adusr");
				}
				int count = ProfileManager.importProfiles(source, file.getPath(), this);
				JOptionPane.showMessageDialog(this, count > 0 ? ("Successfully exported " + count + " profile(s).") : "No profiles exported.");
				// Always returns 0, whatever count importProfiles reported.
				return 0;
			}
		};
	}

}
