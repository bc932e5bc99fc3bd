/*
 * Manages user profiles stored as ".adusr" archives in profileDir, each holding globalCfg.json
 * (settings by scope, then key to value) and layout.xml. saveProfile captures the current settings
 * and main-window layout through UserProfile, writes both files into a temp directory, zips it and
 * deletes the temp directory. loadProfile does the reverse: it unzips, parses the JSON, restores
 * AppSettings, loads the layout, records the profile as last used and broadcasts UI updates
 * through applyProfileToUi. Create, rename and import are user-facing flows that validate names
 * and resolve duplicates against the same directory.
 */
package unnamed;

import com.renlalio.apps.formline.FormLineType;
import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.BooleanEvent;
import com.renlalio.apps.pac.view.ViewEvents.ChangedEvent;
import com.renlalio.apps.pac.view.ViewEvents.IntegerEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.NameInputDialog;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.project.AdcProjectLink;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Window;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

public class ProfileManager {

	/**
	 * Ends with a separator, so profile paths are built by direct concatenation of directory, name
	 * and ".adusr".
	 */
	public static final String profileDir = FileSystemView.getFileSystemView().getDefaultDirectory() + File.separator +
			"ExampleVendor" + File.separator + "Productivity Suite" + File.separator;

	private static final FileFilter profileFileFilter = new FileFilter() {
		@Override
		public boolean accept(File f) {
			// reject non-profile files
			return f != null && f.isFile() && f.getAbsolutePath().toLowerCase().endsWith(".adusr");
		}
	};

	/**
	 * UserProfile.loadPreferences skips these keys, so they are never written into a profile's
	 * settings map.
	 */
	static final List<String> reservedKeys = new ArrayList<>(); // never exported to profile

	static {
		reservedKeys.add("LAST_USER_PROFILE");
		reservedKeys.add("TASK_LIBRARY_STORES");
	}

	public static List<String> listProfiles() {
		List<String> result = new ArrayList<>();

		File profileDirFile = new File(profileDir);
		if (profileDirFile.isDirectory()) {

			for (File f : profileDirFile.listFiles(profileFileFilter)) {
				String fileName = f.getName();
				// Cuts at the lowercased suffix position, so "Work.ADUSR" lists as "Work".
				result.add(fileName.substring(0,  fileName.toLowerCase().lastIndexOf(".adusr")));
			}
		}

		// no profiles yet, so create one
		if (result.size() == 0) {
			// Listing has a side effect: an empty or missing profile directory causes a "Default"
			// profile to be written from the current settings.
			result.add("Default");
			saveProfile("Default", true);
		}

		return result;
	}

	public static String uniqueProfileName(String base) {
		int counter = 1;
		String desiredName = base;
		// Example: if "Default" and "Default 1" exist, the loop tries "Default 1", then returns
		// "Default 2".
		while (profileExists(desiredName)) {
			desiredName = base + " " + counter++;
		}
		return desiredName;
	}

	public static boolean profileExists(String profileName) {
		File f = new File(profileDir + profileName + ".adusr");
		return f.exists() && f.isFile();
	}

	public static void saveProfile(String profileName, boolean isInternal) {

		// get the current settings
		UserProfile profile = UserProfile.fromCurrentSettings(profileName);

		// save the profile
		File tempDir = FileUtils2.createTempDir();

		// write the settings file (JSON file)
		File settingsFile = new File(tempDir, "globalCfg.json");
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String json = gson.toJson(profile.getSettings());

		// A write failure is logged and ends the save before any archive is produced.
		try (FileOutputStream fos = new FileOutputStream(settingsFile)) {
			fos.write(json.getBytes());
			fos.flush();
		} catch (Exception e1) {
			ErrorLogger.log(e1);
			return;
		}

		// save the layout data
		File layoutFile = new File(tempDir, "layout.xml");
		// The persistence object is the main window's own instance, so this switches that shared
		// instance to XML format.
		profile.getLayoutPersistence().setXmlFormat(true);
		profile.getLayoutPersistence().saveLayoutDataToFile(layoutFile.getPath());

		File zipFile = new File(profileDir, profileName + ".adusr");
		// Creates an empty target file and any missing folders before zipping; a failure here is
		// only printed.
		if (!zipFile.exists()) {
			try {
				zipFile.getParentFile().mkdirs();
				zipFile.createNewFile();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		String zipFilePath = zipFile.getPath();
		int res = ZipUtils.zipDirectoryToFile(tempDir.getPath(), zipFilePath, ZipUtils.FileSignature.USER_PROFILE);
		// The temp directory is removed whether or not zipping succeeded; a result of 1 is treated
		// as failure.
		FileUtils2.deleteRecursive(tempDir);
		
		if (res == 1) {
			ErrorLogger.log(ErrorLogger.ERROR, "Failed to save user profile");
		}

		// unless saved internally, load the new profile
		if (!isInternal) {
			loadProfile(profileName);
		}
	}

	public static void loadProfile(String profileName) {
		if (!profileExists(profileName)) {
			throw new IllegalArgumentException("Profile '" + profileName + "' not found");
		}

		// extract all the data
		File tempDir = FileUtils2.createTempDir();
		// An archive that fails to extract (status 1) is logged and leaves all current settings
		// untouched.
		int status = ZipUtils.unzipFile(profileDir + profileName + ".adusr", ZipUtils.FileSignature.USER_PROFILE, tempDir.getPath());
		if (status == 1) {
			ErrorLogger.log(ErrorLogger.ERROR, "Failed to load user profile [" + profileName + "]");
			FileUtils2.deleteRecursive(tempDir);
			return;
		}

		// prepare to load profile data
		UserProfile profile = new UserProfile(profileName);
		File settingsFile = new File(tempDir, "globalCfg.json");
		File layoutFile = new File(tempDir, "layout.xml");

		// read settings
		if (settingsFile.exists() && layoutFile.exists()) {
			Gson gson = new Gson();

			try (FileReader reader = new FileReader(settingsFile)) {
				profile.setSettings(
						gson.fromJson(
								reader,
								new HashMap<AppSettings.Scope, Map<String, String>>(){}.getClass().getGenericSuperclass()
						));
			} catch (Exception e) {
				e.printStackTrace();
				ErrorLogger.log(ErrorLogger.ERROR, "Failed to read user profile [" + profileName + "] config data file");
				FileUtils2.deleteRecursive(tempDir);
				return;
			}

			// Settings are restored before the layout is loaded, and only when both files were
			// present and the JSON parsed.
			AppSettings.restoreAll(profile.getSettings());

		} else {
			ErrorLogger.log(ErrorLogger.ERROR, "User profile [" + profileName + "] missing required files");
			FileUtils2.deleteRecursive(tempDir);
			return;
		}

		// read and apply the layout data
		MainWindow.getInstance().getLayoutPersistence().loadLayoutDataFromFile(layoutFile.getPath());
		FileUtils2.deleteRecursive(tempDir);

		// remember the activer user
		AppSettings.setLastUserProfile(profileName);

		// update the displays
		applyProfileToUi();
	}

	public static void deleteProfile(String profileName) {
		if (profileExists(profileName)) {
			new File(profileDir + profileName + ".adusr").delete();
		}
	}

	public static void applyProfileToUi() {
		ViewEventBus.post(new ChangedEvent(getActiveProfileName(), ChangedEvent.ChangedKind.CHANGED));
		
		ViewEventBus.post(new BooleanEvent(ProjectContext.getProject(), AppSettings.isAutoSave()));
		ViewEventBus.post(new IntegerEvent(ProjectContext.getProject(), AppSettings.getAutoSaveTime()));
		ViewEventBus.post(new ValidationEvent(ProjectContext.getTask(), ValidationEvent.ValidationKind.VALIDATED));
		
		DataViewPanel dataView = (DataViewPanel) DataViewPanel.getInstance();
		dataView.applyOrientation(com.renlalio.apps.util.AppSettings.getDvLayout());
		dataView.setShowForced(com.renlalio.apps.util.AppSettings.isEnhanceDiscretes());
		dataView.setForeColor(com.renlalio.apps.util.AppSettings.getEditStatusColor());
		dataView.setBackColor(com.renlalio.apps.util.AppSettings.getTagDeletedColor());
		dataView.setHighlightColor(com.renlalio.apps.util.AppSettings.getPropsDifferColor());

		LadderDisplaySettings cds = new LadderDisplaySettings(false);
		ViewEventBus.post(new ValidationEvent(cds.collectChangedSettings(true), ValidationEvent.ValidationKind.STYLE));

		if (InstructionsPanel.getInstance().isShowing()) {
			InstructionsPanel.getInstance().refresh();
		}
		
		if (ApplicationToolsWindow.getInstance().isShowing() && !ApplicationToolsWindow.getInstance().isHidden()) {
			ApplicationToolsWindow.getInstance().refresh();
		}
		
		AdcProjectLink projectLink = DeviceRegistry.getProjectLink();
		// Remote comm timeouts are pushed to every client link only when the project link reports
		// link source 1.
		if (projectLink != null && projectLink.getLinkSource() == 1) {
			for (ProjectLink pl : ClientContext.getLinks()) {
				pl.setCommTimeout(AppSettings.getRemoteCommTimeout());
			}
		}
	}

	public static String getActiveProfileName() {

		// get the current profile
		String activeUser = AppSettings.getLastUserProfile();

		// if it does not exist, fall back to the default profile
		if (!profileExists(activeUser)) {
			// Falls back to the name "Default" without checking that such a file exists.
			activeUser = "Default";
		}

		return activeUser;
	}

	public static String getOrCreateActiveProfile() {

		// get the current profile
		String activeUser = AppSettings.getLastUserProfile();

		// if it does not exist, create a new default profile
		if (!profileExists(activeUser)) {
			// Unlike getActiveProfileName, this picks an unused name and schedules the save on the
			// event thread, so the returned profile file may not exist yet when the caller gets
			// the name.
			activeUser = uniqueProfileName("Default");
			String finalActiveUser = activeUser;
			SwingUtilities.invokeLater(() -> saveProfile(finalActiveUser, true));
		}

		return activeUser;
	}

	public static String createProfile() {
		FormLineType type = new FormLineType(32);
		NameInputDialog nid = new NameInputDialog(WindowUtil.mainFrame(), "New User Profile", "Enter Profile Name", type);

		nid.setOnOk(() -> {
			try {
				// Validation failures are shown as a warning and then rethrown to the dialog's OK
				// handler; a valid name is saved and loaded.
				validateAndSave(nid.getName());
			} catch (IllegalArgumentException e) {
				MessageDialogs.showWarningMessage(WindowUtil.mainFrame(), e.getMessage(), "Invalid Profile Name");
				throw e;
			}
		});

		nid.setVisible(true);
		return nid.getName();
	}

	public static String renameProfile(final String oldName) {

		FormLineType type = new FormLineType(32);
		NameInputDialog nid = new NameInputDialog(WindowUtil.mainFrame(), "Rename User Profile", "Enter Profile Name", type, oldName);

		nid.setOnOk(() -> {
			try {
				// Checked before renaming, because once the old file is gone getActiveProfileName
				// would fall back to "Default".
				boolean wasActive = getActiveProfileName().equals(oldName);
				doRename(oldName, nid.getName());
				if (wasActive) {
					AppSettings.setLastUserProfile(nid.getName());
					ViewEventBus.post(new ChangedEvent(nid.getName(), ChangedEvent.ChangedKind.CHANGED));
				}
			} catch (IllegalArgumentException e) {
				MessageDialogs.showWarningMessage(WindowUtil.mainFrame(), e.getMessage(), "Invalid Profile Name");
				throw e;
			}
		});

		nid.setVisible(true);
		return nid.getName();
	}

	public static boolean isProfileLimitReached() {
		int i = listProfiles().size();
		// Counting goes through listProfiles, so an empty directory yields 1 after a Default
		// profile is created.
		return i >= 16;
	}

	private static void validateAndSave(String profileName) {

		if (profileName != null) {
			validateName(profileName);
			saveProfile(profileName, false);
		}
	}

	private static void doRename(String oldName, String newName) {

		// A null name makes this a no-op; otherwise the new name is validated before the old file
		// is checked.
		if (newName != null) {
			validateName(newName);

			File file = new File(profileDir + oldName + ".adusr");
			if (!file.exists()) {
				throw new IllegalArgumentException("Cannot rename profile '" + oldName + "': Profile does not exist");
			}

			if (!file.renameTo(new File(profileDir + newName + ".adusr"))) {
				throw new IllegalArgumentException("Cannot rename profile '" + oldName + "' to '" + newName + "'");
			}
		}
	}

	/**
	 * Checks run in order: characters, then length, then name clash; the first failure throws an
	 * HTML-formatted message for the dialog.
	 */
	private static void validateName(String name) {
		boolean validChars = NameValidator.hasValidCharacters(name);
		boolean validLength = NameValidator.hasValidLength(name);

		if (!validChars) {
			throw new IllegalArgumentException("<html>Cannot use name '" + name + "' because the name contains invalid " +
					"characters.<br/><br/>Please use only letters, numbers, spaces, hyphens, or underscores.</html>");
		}

		if (!validLength) {
			throw new IllegalArgumentException("<html>Profile name is too long (" + name.length() + " characters)." +
					"<br/><br/>Please limit names to 32 characters.</html>");
		}
		
		if (profileExists(name)) {
			throw new IllegalArgumentException("<html>A profile with the name '" + name + "' already exists.<br/>Please " +
					"choose another name.</html>");
		}
	}

	/**
	 * Copies profile archives into destinationPath and returns how many were copied. Once the user
	 * picks an "all" option, its flag applies to every later clash without asking again.
	 */
	public static int importProfiles(final File[] files, final String destinationPath, final Window owner) {

		int result = 0;

		boolean replaceAll = false;
		boolean ignoreAll = false;
		boolean renameAll = false;

		String[] options = { "Skip this profile", "Replace this profile", "Rename this profile",
				"Skip all duplicates", "Replace all duplicates", "Rename all duplicates"
		};

		try {
			for (File file : files) {
				String profileName = file.getName();
				// The profile name is the file name up to the first ".adusr".
				profileName = profileName.substring(0, profileName.toLowerCase().indexOf(".adusr"));
				File destinationFile = new File(destinationPath + File.separator + profileName + ".adusr");

				if (!destinationFile.exists() || replaceAll) {
					Files.copy(file.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
					result++;
				} else if (ignoreAll) {
					// pass
				} else if (renameAll) {
					// The replacement name is chosen by probing profileDir for existing names.
					profileName = uniqueProfileName(profileName);
					destinationFile = new File(destinationPath + File.separator + profileName + ".adusr");
					Files.copy(file.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
					result++;
				} else {
					// The returned index maps to the options array: 0 to 2 act on this file only,
					// 3 to 5 also set the matching "all" flag.
					Integer choice = JOptionPane.showOptionDialog(owner,
							"A profile with the name '" + profileName + "' already exists.\n\n" +
									"Would you like the system to skip this profile, replace the existing profile with" +
									" the imported one, or rename the imported profile?\n\n",
							"Profile Already Exists",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null, options, options[0]
					);

					// Closing the dialog stops the import; files already copied
					// stay and are counted.
					if (choice.equals(JOptionPane.CLOSED_OPTION)) {
						// user canceled, stop processing
						break;
					}

					if (choice.equals(0) || choice.equals(3)) {
						// skip
						ignoreAll = choice.equals(3);

					} else if (choice.equals(1) || choice.equals(4)) {
						// replace
						replaceAll = choice.equals(4);
						Files.copy(file.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
						result++;

					} else if (choice.equals(2) || choice.equals(5)) {
						// rename
						renameAll = choice.equals(5);
						profileName = uniqueProfileName(profileName);
						destinationFile = new File(destinationPath + File.separator + profileName + ".adusr");
						Files.copy(file.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
						result++;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
}
