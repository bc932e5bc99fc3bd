/*
 * Contract for an option that can refresh itself and supply a display name.
 */
package unnamed;

public interface NamedOption {
    void refresh();
    String getDisplayName();
}
