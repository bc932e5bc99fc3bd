package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Help > System Report, as its dialog's OK runs it for an offline project. */
class DebugBundleTaskTest {

	@Test
	void reportHoldsTheDebugFiles(@TempDir Path dir) throws Exception {
		ProjectFixtures.newProject("Report");
		new DebugBundleTask(true, true, dir).run();
		ProjectFixtures.awaitSaveJob();

		File[] reports = dir.toFile().listFiles();
		assertEquals(1, reports.length, Arrays.toString(reports));
		assertTrue(reports[0].getName().matches("SystemReport\\.[0-9._]+\\.zip"), reports[0].getName());
		Path unzipped = Files.createDirectory(dir.resolve("unzipped"));
		assertEquals(0, ZipUtils.unzipFile(reports[0].getPath(), null, unzipped.toString()));
		List<String> files;
		try (Stream<Path> walk = Files.walk(unzipped)) {
			files = walk.map(p -> unzipped.relativize(p).toString()).collect(Collectors.toList());
		}
		assertTrue(files.containsAll(List.of("restart.txt", "watchdog.txt", "sw_fw_versions.txt", "hw_config.txt",
				"pac_history.txt", "system_info.txt", "connection_info.txt", "customer_proj.adpro")), files.toString());
	}
}
