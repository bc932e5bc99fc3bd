/*
 * Contract for a value that can be checked, verified, applied and list its tag items.
 */
package unnamed;

import java.util.List;

public interface EditableValue {
    boolean isValid();
    boolean verify();
    /** Checks the entries the user must fill in, and shows what is wrong. */
    boolean validateInput();
    void apply();

    List<TagItem> getItems();
}
