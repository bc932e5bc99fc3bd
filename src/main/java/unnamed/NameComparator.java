/*
 * Orders names, either exactly or ignoring case; ignoring case, names that differ only in case
 * compare equal, so a map ordered by it holds one entry for both.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

/** Serializable, as the NameMaps it orders are copied by serialization (task copy/paste). */
public class NameComparator implements Comparator<String>, Serializable {

    private final boolean ignoreCase;

    public NameComparator(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compare(String name1, String name2) {
        // a null name (an axis or channel that has none) sorts first, so looking it up finds nothing
        if (name1 == null || name2 == null)
            return name1 == name2 ? 0 : name1 == null ? -1 : 1;
        return ignoreCase ? name1.compareToIgnoreCase(name2) : name1.compareTo(name2);
    }
}
