/*
 * Holds one profile's captured state: a settings map keyed by scope and then by key, plus a layout
 * persistence object. ProfileManager fills it from the live settings before saving, or from parsed
 * JSON before restoring.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.util.AppSettings;
import com.jidesoft.swing.LayoutPersistence;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class UserProfile {

	private String name;
	private Map<AppSettings.Scope, Map<String, String>> settings;
	private LayoutPersistence layoutPersistence;

	public UserProfile() {
	}

	public UserProfile(String profileName) {
		name = profileName;
		settings = new HashMap<>();
	}

	/**
	 * The layout persistence is the main window's own object, referenced rather than copied, so
	 * saving reads the live layout.
	 */
	public static UserProfile fromCurrentSettings(String profileName) {

		// current gui settings and layout
		UserProfile result = new UserProfile(profileName);
		result.loadPreferences(AppSettings.getNodeCache());
		result.setLayoutPersistence(MainWindow.getInstance().getLayoutPersistence());

		return result;
	}

	public Map<AppSettings.Scope, Map<String, String>> getSettings() {
		return settings;
	}

	/**
	 * Builds a fresh map per scope and copies every key except ProfileManager.reservedKeys. A
	 * backing-store error for one scope is printed and leaves that scope's map partly filled.
	 */
	public void loadPreferences(Map<AppSettings.Scope, Preferences> prefs) {
		settings = new HashMap<>();

		for (AppSettings.Scope s : prefs.keySet()) {
			settings.put(s, new HashMap<>());
			Map<String, String> values = settings.get(s);
			Preferences pref = prefs.get(s);

			try {
				for (String key : pref.keys()) {
					if (! ProfileManager.reservedKeys.contains(key)) {
						values.put(key, pref.get(key, null));
					}
				}
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies only the outer map; each scope's inner map is the same object that was passed in.
	 */
	public void setSettings(Map<AppSettings.Scope, Map<String, String>> map) {
		settings = new HashMap<>();
		for (AppSettings.Scope s : map.keySet()) {
			settings.put(s, map.get(s));
		}
	}

	public LayoutPersistence getLayoutPersistence() {
		return layoutPersistence;
	}

	public void setLayoutPersistence(LayoutPersistence lp) {
		layoutPersistence = lp;
	}
}
