/*
 * Front for the UI text bundles and images that every window and action uses. All text lookups go
 * to Resources.getText, so a missing section or key gives "UI Text Not Found" and parameters are
 * filled in with MessageFormat. All image lookups load a classpath resource through
 * Resources.loadImageResource and give null when the resource does not exist. The several names
 * of each lookup are the ones the callers use.
 */
package unnamed;

import java.awt.Image;
import java.io.InputStream;

public class ResourceLoader {

	protected ResourceLoader() {
	}

	public static String getString(String section, String key, Object... params) {
		return Resources.getText(section, key, params);
	}

	public static String getText(String section, String key, Object... params) {
		return Resources.getText(section, key, params);
	}

	public static String getLabel(String section, String key, Object... params) {
		return Resources.getText(section, key, params);
	}

	public static Image loadImageResource(String name) {
		return Resources.loadImageResource(name);
	}

	public static Image loadImage(String name) {
		return Resources.loadImageResource(name);
	}

	public static Image load(String name) {
		return Resources.loadImageResource(name);
	}

	public static Image loadIcon(String name) {
		return Resources.loadImageResource(name);
	}

	public static Image getImage(String name) {
		return Resources.loadImageResource(name);
	}

	public static Image getImageResource(String name) {
		return Resources.loadImageResource(name);
	}

	public static Image getIcon(String name) {
		return Resources.loadImageResource(name);
	}

	public static Image getResource(String name) {
		return Resources.loadImageResource(name);
	}

	public static InputStream openResource(String name) {
		return Resources.openResource(name);
	}
}
