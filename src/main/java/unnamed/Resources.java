/*
 * Looks up UI strings in property bundles and loads images from disk or the classpath. getText
 * keeps each section's bundle in bundleCache after its first successful load. It reports any
 * lookup failure as the text "UI Text Not Found" rather than as an exception. setLocale changes
 * the default locale used by later bundle loads, and both image paths end in loadImage, which
 * blocks until the image is loaded.
 */
package unnamed;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class Resources {

	 /**
	  * Keyed by section name; only bundles that loaded successfully are stored, so a missing
	  * section is tried again on every call.
	  */
	 private static HashMap<String, PropertyResourceBundle> bundleCache = new HashMap<String, PropertyResourceBundle>();
	/*
	 *   Set the default locale if it is one of the available locales.
	 *   Returns whether the locale was found.
	 */
	public static boolean setLocale(Locale l) {
		Locale available[] = Locale.getAvailableLocales();
		boolean localeFound = false;
		for (int i=0; i<available.length; i++) {
			if (available[i].equals(l)) {
				Locale.setDefault(l);
				localeFound = true;
			}
		}
		return localeFound;
	}

	public static Image loadImageFile(final String name) {
		return imageFromFile(name);
	}

	public static Image loadImageResource(final String name) {
		return imageFromResource(name);
	}

	public static Image getImageResource(final String name) {
		return imageFromResource(name);
	}

	public static Image loadIcon(final String name) {
		return imageFromResource(name);
	}

	public static String getString(final String section, final String key, Object ... params) {
		return getText(section, key, params);
	}

	public static InputStream openResource(final String name) {
		return Resources.class.getClassLoader().getResourceAsStream(name);
	}

	public static URL getResource(final String name) {
		return Resources.class.getClassLoader().getResource(name);
	}

	public static String getText(final String section, final String key, Object ... params) {
		// Any failure below, such as a missing bundle or key, leaves this sentinel in place, and
		// ResourceLookup checks for it.
		String text = "UI Text Not Found";
		try {
			PropertyResourceBundle rb = null;
			if (bundleCache.containsKey(section)) {
				rb = bundleCache.get(section);
			}
			else {
				rb = loadBundle(section);
			}

			if (rb != null) {
				text = rb.getString(key);
			}
		} catch (Exception ignored) {}

		// With parameters, the raw text is fetched again and passed to MessageFormat, so "Saved
		// {0} files" with 3 gives "Saved 3 files".
		if (params.length > 0) {
			String preformatText = getText(section, key);
			if (preformatText != null && preformatText.length() != 0)
				return MessageFormat.format(preformatText, params);
			else
				return preformatText;
		}

		return text;

	}

	private static Image imageFromFile(final String name) {
		URL url = null;

		try {
			url = new File(name).toURI().toURL();
		} catch (MalformedURLException ignored) {}
		if (url != null) {
			return loadImage(url);
		}
		return null;
	}

	private static Image imageFromResource(final String name) {
		URL url = Resources.class.getClassLoader().getResource(name);
		if (url != null) {
			return loadImage(url);
		}
		return null;
	}

	private static Image loadImage(final URL url) {
		Image image = Toolkit.getDefaultToolkit().getImage(url);
		// MediaTracker needs a component to track against. waitForAll blocks until loading ends,
		// and if the wait is interrupted the image is returned as it stands.
		MediaTracker mt = new MediaTracker(new JPanel());
		mt.addImage(image, 0);
	    try {	
			mt.waitForAll();
		} catch (Exception ignored) {}
		return image;
	}

	private static PropertyResourceBundle loadBundle(final String key) {

		PropertyResourceBundle rb = null;
		try {
			 rb = (PropertyResourceBundle) ResourceBundle.getBundle(key, Locale.getDefault());
			bundleCache.put(key, rb);
		}
		catch (Exception e) {
		}
		return rb;
	}

}
