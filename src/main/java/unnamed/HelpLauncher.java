/*
 * The name some dialogs use for LegacyHmiApp; it adds nothing to it.
 */
package unnamed;

public class HelpLauncher extends LegacyHmiApp {

	private HelpLauncher() {
	}
}
