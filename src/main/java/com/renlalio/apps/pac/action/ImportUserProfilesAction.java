/*
 * Lets the user pick several .adusr files and imports them into the profile directory, keeping the
 * total at 16 profiles. It then remembers the folder, reports how many were imported and calls the
 * callback when at least one was imported.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AppSettings;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.function.Consumer;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import unnamed.Resources;
import unnamed.ProfileManager;

/**
 * Action that initiates the import of user profiles
 */
public class ImportUserProfilesAction extends StatefulAction {

	private Window owner;
	private Consumer<String> profileCallback;

	public ImportUserProfilesAction(Window owner, Consumer<String> profileConsumer) {
		super("User Profiles...", new ImageIcon(Resources.loadImageResource("apps/images/profile_many.png")));
		this.owner = owner;
		this.profileCallback = profileConsumer;
	}

	@Override
	public void performAction(ActionEvent event) {
		JFileChooser chooser = new JFileChooser(AppSettings.getImportExportUserProfileDir());
		chooser.setFileFilter(new FileNameExtensionFilter("ADC User Profiles (*.adusr)", "adusr"));
		chooser.setMultiSelectionEnabled(true);
		// The existing profiles are counted before the chooser opens, and this count is used for
		// the limit check.
		int profileCount = ProfileManager.listProfiles().size();
		if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
			String firstProfile = null;
			File[] files = chooser.getSelectedFiles();
			// Example: with 12 profiles and 6 files chosen, 18 is over 16, so after OK only the
			// first 4 files are kept. Cancel imports nothing.
			if (profileCount + files.length > 16) {
				if (JOptionPane.showConfirmDialog(owner,
						"Importing the selected number of profiles will\n" +
								"cause the profile count to exceed the maximum (16).\n\n" +
								"Only a number of profiles up to the max will be imported. Proceed?",
						"Profile Limit Exceeded",
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
					File[] count16 = new File[16 - profileCount];
					for (int i = 0; i < count16.length; i++) {
						count16[i] = files[i];
					}
					files = count16;
				} else {
					return;
				}
			}
			// importProfiles returns the number of profiles it actually imported, which is the
			// count reported below.
			int count = ProfileManager.importProfiles(files, ProfileManager.profileDir, owner);
			if (files.length > 0) {
				// The folder remembered for next time is the parent of the first chosen file.
				AppSettings.setImportExportUserProfileDir(files[0].getParent());
				firstProfile = files[0].getName().substring(0, files[0].getName().toLowerCase().indexOf(".adusr"));
			}
			JOptionPane.showMessageDialog(owner, count > 0 ? "Successfully imported " + count + " profile(s)." : "No profiles imported.");
			// The callback runs only when something was imported and a callback was supplied.
			if (count > 0 && profileCallback != null) {
				profileCallback.accept(firstProfile);
			}
		}
	}

}
