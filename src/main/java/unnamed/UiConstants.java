/*
 * Common type of the dialogs that list devices found on the network; the HMI displays dialog
 * implements it. It declares no members.
 */
package unnamed;

public interface UiConstants {
}
