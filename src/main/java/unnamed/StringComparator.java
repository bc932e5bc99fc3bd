/*
 * Orders objects by a string taken from each: by default its toString, or the key a function
 * picks, such as a tag's name. An alphabetizing comparator ignores case first, so "alpha" sorts
 * before "Beta", and falls back to the exact text only to order names that differ in case alone;
 * otherwise the exact text is compared. Null objects and keys sort first.
 */
package unnamed;

import java.util.Comparator;
import java.util.function.Function;

public class StringComparator<T> implements Comparator<T> {

    private final Function<? super T, String> key;
    private final boolean alphabetize;

    public StringComparator(boolean alphabetize) {
        this(o -> o.toString(), alphabetize);
    }

    public StringComparator(Function<? super T, String> key, boolean alphabetize) {
        this.key = key;
        this.alphabetize = alphabetize;
    }

    @Override
    public int compare(T o1, T o2) {
        String s1 = o1 == null ? null : key.apply(o1);
        String s2 = o2 == null ? null : key.apply(o2);
        if (s1 == null || s2 == null) {
            return s1 == null ? (s2 == null ? 0 : -1) : 1;
        }
        if (alphabetize) {
            int result = String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
            if (result != 0) {
                return result;
            }
        }
        return s1.compareTo(s2);
    }
}
