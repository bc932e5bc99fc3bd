/*
 * Typed wrappers over Resources.getText that turn its "UI Text Not Found" result, or null, into a
 * caller-chosen default and parse found text as int or boolean.
 */
package unnamed;

public class ResourceLookup {

	public static String getString(String section, String key) {
		return Resources.getText(section, key);
	}
	
	public static String getStringOrNull(String section, String key) {
		return getStringOrDefault(section, key, null);
	}

	public static String getStringOrDefault(String section, String key, String defaultValue) {
		String text = Resources.getText(section, key);

		if (text != null && text.compareTo("UI Text Not Found") != 0) {
			return text;
		}
		else {
			return defaultValue;
		}
	}

	public static int getInt(String section, String key) {
		// A missing key gives -1.
		return getIntOrDefault(section, key, -1);
	}
	
	public static int getIntOrDefault(String section, String key, int defaultValue) {
		String text = Resources.getText(section, key);

		if (text != null && text.compareTo("UI Text Not Found") != 0) {
			// Non-numeric text throws NumberFormatException here rather than falling back to the
			// default.
			return Integer.valueOf(text);
		}
		else {
			return defaultValue;
		}
	}

	public static boolean getBoolean(String section, String key) {
		return getBooleanOrDefault(section, key, false);
	}
	
	public static boolean getBooleanOrDefault(String section, String key, boolean defaultValue) {
		String text = Resources.getText(section, key);

		if (text != null && text.compareTo("UI Text Not Found") != 0) {
			// Only off, false and no, in any case, mean false; any other found text, such as "0"
			// or "yes", is true.
			if (text.equalsIgnoreCase("off") || text.equalsIgnoreCase("false") || text.equalsIgnoreCase("no")) {
				return false;
			}
			else {
				return true;
			}
		}
		else {
			return defaultValue;
		}
	}
}
