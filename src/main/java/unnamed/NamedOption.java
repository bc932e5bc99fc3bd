/*
 * Contract for an option that can refresh itself and supply a display name.
 */
package unnamed;

public interface NamedOption {
    void refresh();
    String getDisplayName();

    /** The name as edited, or an empty string when it did not change. */
    String getChangedName();

    /** Tells the user that the edited name is taken. */
    void showNameExistsError();

    /** Checks the edited name, and shows what is wrong with it. */
    boolean validateName();
}
