/*
 * A name map whose names can be searched: by prefix for type-ahead pickers, by NameFilter over the
 * stored values, or through snapshots of its entries that callers may walk while they edit the
 * map. Names are ordered by the map's NameComparator, which keyComparator exposes for sorting
 * name lists built elsewhere.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SearchableDictionary<T> extends NameMap<T>
{
    /**
     * The comparator the map orders its names with.
     */
    protected final Comparator<String> keyComparator;

    public SearchableDictionary()
    {
        this(true);
    }

    @SuppressWarnings("unchecked")
    public SearchableDictionary(boolean ignoreCase)
    {
        super(ignoreCase);
        keyComparator = (Comparator<String>) comparator();
    }

    /**
     * A copy of the entries in name order, so the map may be changed while the list is walked.
     */
    public List<Map.Entry<String, T>> getDictEntryList()
    {
        return entrySet().stream().map(e -> Map.entry(e.getKey(), e.getValue())).collect(Collectors.toList());
    }

    /**
     * The values in name order that the filter matches; a null filter takes every value.
     */
    /**
     * @return the value stored under the name when the filter, if any, accepts it; else null
     */
    public T get(String name, NameFilter filter)
    {
        T value = get(name);
        return value != null && (filter == null || filter.matches(value)) ? value : null;
    }

    public List<T> getValueList(NameFilter filter)
    {
        return values().stream().filter(v -> filter == null || filter.matches(v)).collect(Collectors.toList());
    }

    /**
     * The names that start with the given text, in name order.
     */
    public List<String> getNameList(String start)
    {
        return getNameList(start == null ? "" : start, null);
    }
}
