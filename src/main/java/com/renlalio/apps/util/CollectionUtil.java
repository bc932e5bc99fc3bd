/*
 * Small collection helpers.
 */
package com.renlalio.apps.util;

import java.util.Collection;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * @return true when the collection holds an item equal to the given one; a null collection
     *         holds nothing
     */
    public static <T> boolean containsItem(Collection<T> items, T item) {
        return items != null && items.contains(item);
    }
}
