/*
 * Scans the sources for the UI text lookups that name their section and key as literals (the
 * section may also be a String constant of the same file), and for the image paths written as
 * literals, and checks that each one resolves on the class path the way Resources loads it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class ResourceKeysTest {

	private static final Pattern LOOKUP = Pattern.compile(
			"\\b(?:Resources|ResourceLoader|ResourceLookup)\\s*\\.\\s*(?:getText|getString|getLabel|getStringOrNull"
					+ "|getStringOrDefault|getInt|getIntOrDefault|getBoolean|getBooleanOrDefault)\\s*\\(\\s*"
					+ "(\"[^\"]*\"|\\w+)\\s*,\\s*\\(?\\s*\"([^\"]*)\"(?=\\s*\\)?\\s*[,)])");
	private static final Pattern IMAGE = Pattern.compile("\"/?(apps/[^\"]*\\.(?:png|gif))\"");

	@Test
	void everyLiteralKeyIsInItsBundle() throws IOException {
		List<String> missing = new ArrayList<>();
		for (Path file : sources()) {
			String text = source(file);
			Matcher m = LOOKUP.matcher(text);
			while (m.find()) {
				String section = m.group(1).startsWith("\"") ? m.group(1).replace("\"", "") : constant(text, m.group(1));
				if (section == null) {
					continue;
				}
				try {
					ResourceBundle.getBundle(section).getString(m.group(2));
				} catch (MissingResourceException e) {
					missing.add(file.getFileName() + ": " + section + " " + m.group(2));
				}
			}
		}
		assertTrue(missing.isEmpty(), "missing UI text: " + missing);
	}

	@Test
	void everyLiteralImagePathExists() throws IOException {
		TreeSet<String> missing = new TreeSet<>();
		for (Path file : sources()) {
			Matcher m = IMAGE.matcher(source(file));
			while (m.find()) {
				if (getClass().getClassLoader().getResource(m.group(1)) == null) {
					missing.add(m.group(1));
				}
			}
		}
		assertTrue(missing.isEmpty(), "missing images: " + missing);
	}

	private static List<Path> sources() throws IOException {
		List<Path> files = new ArrayList<>();
		for (String root : new String[] { "src/main/java", "stubs" }) {
			if (Files.isDirectory(Paths.get(root))) {
				try (Stream<Path> walk = Files.walk(Paths.get(root))) {
					walk.filter(p -> p.toString().endsWith(".java")).forEach(files::add);
				}
			}
		}
		return files;
	}

	/** The file's text without its block comments and whole-line comments. */
	private static String source(Path file) throws IOException {
		return new String(Files.readAllBytes(file), "UTF-8").replaceAll("(?s)/\\*.*?\\*/", "")
				.replaceAll("(?m)^\\s*//.*$", "");
	}

	/** The value of a String constant written as NAME = "value"; in the same file, or null. */
	private static String constant(String text, String name) {
		Matcher m = Pattern.compile("\\bString\\s+" + name + "\\s*=\\s*\"([^\"]*)\"\\s*;").matcher(text);
		return m.find() ? m.group(1) : null;
	}
}
