/*
 * Builds lookup maps over a collection of tags. The maps are made fresh on every call, so they
 * reflect the tags as they are at that moment.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TagIndexes {

    /**
     * Maps each tag name, case included, to its tag; when two tags share a name the first wins.
     */
    public static <T extends AdcAbstractTag> Map<String, T> indexTagsByName(Collection<T> tags) {
        Map<String, T> index = new HashMap<>();
        tags.forEach(t -> index.putIfAbsent(t.getTagName(), t));
        return index;
    }

    private TagIndexes() {
    }
}
