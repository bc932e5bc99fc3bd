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
        // No name orders before every name, so a lookup of no name finds nothing.
        return Comparator.nullsFirst(ignoreCase ? String.CASE_INSENSITIVE_ORDER : Comparator.<String>naturalOrder()).compare(name1, name2);
    }
}
