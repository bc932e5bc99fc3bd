/*
 * Orders tags by the name they are shown under, ignoring case first so that "motor" and "Motor"
 * sit together, then by exact spelling so that distinct names never compare equal.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Comparator;

public class TagDisplayNameComparator<T extends AdcAbstractTag> implements Comparator<T> {

    @Override
    public int compare(T left, T right) {
        String l = left.getDisplayTagName();
        String r = right.getDisplayTagName();
        int result = String.CASE_INSENSITIVE_ORDER.compare(l, r);
        return result != 0 ? result : l.compareTo(r);
    }
}
