package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** User profiles, imported into the profile folder up to the limit of 16. */
class ProfileManagerTest {

	@TempDir
	Path dir;
	private final List<File> imported = new ArrayList<>();

	@AfterEach
	void removeImported() {
		imported.forEach(File::delete);
	}

	/** An exported profile: the .adusr archive of globalCfg.json and layout.xml. */
	private File exported(String name) throws IOException {
		Path content = Files.createDirectories(dir.resolve(name));
		Files.writeString(content.resolve("globalCfg.json"), "{}");
		Files.writeString(content.resolve("layout.xml"), "<layout/>");
		String path = dir.resolve(name + ".adusr").toString();
		assertEquals(0, ZipUtils.zipDirectoryToFile(content.toString(), path, ZipUtils.FileSignature.USER_PROFILE));
		return new File(path);
	}

	private int importProfile(String name) throws IOException {
		File file = exported(name);
		imported.add(new File(ProfileManager.profileDir, file.getName()));
		return ProfileManager.importProfiles(new File[] { file }, ProfileManager.profileDir, null);
	}

	@Test
	void importedProfilesAreListedUntilTheLimit() throws IOException {
		Files.createDirectories(Path.of(ProfileManager.profileDir)); // made by the first start
		String name = "Commissioning " + System.nanoTime();
		assertEquals(1, importProfile(name));
		List<String> profiles = ProfileManager.listProfiles();
		assertTrue(profiles.contains(name));
		assertEquals(profiles.size() >= 16, ProfileManager.isProfileLimitReached());

		for (int i = profiles.size(); i < 16; i++)
			importProfile(name + " " + i);
		assertTrue(ProfileManager.isProfileLimitReached());
	}

	/** The file chooser offers .ADUSR files too; they import under their name. */
	@Test
	void profileWithUpperCaseExtensionIsImported() throws IOException {
		Files.createDirectories(Path.of(ProfileManager.profileDir));
		String name = "Night Shift " + System.nanoTime();
		File upper = new File(dir.toFile(), name + ".ADUSR");
		assertTrue(exported(name).renameTo(upper));
		imported.add(new File(ProfileManager.profileDir, name + ".adusr"));
		assertEquals(1, ProfileManager.importProfiles(new File[] { upper }, ProfileManager.profileDir, null));
		assertTrue(ProfileManager.listProfiles().contains(name));
	}
}
