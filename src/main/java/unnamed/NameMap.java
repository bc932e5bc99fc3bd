/*
 * A TreeMap from names to values, ordered by a NameComparator built with the ignoreCase flag, with
 * helpers that list names, filter them by prefix or NameFilter, and find a free name. The
 * list-based constructors always ignore case.
 */
package unnamed;

import java.util.List;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class NameMap<T> extends TreeMap<String, T>
{
    protected boolean ignoreCase;

    public NameMap(boolean ignoreCase)
    {
        super(new NameComparator(ignoreCase));
        this.ignoreCase = ignoreCase;
    }

    /**
     * Pairs by index up to the shorter list; String.valueOf turns a null key into "null", and a
     * later equal key replaces the earlier value.
     */
    public NameMap(List<?> keyList, List<T> valueList)
    {
        this(true);
        IntStream.range(0, Math.min(keyList.size(), valueList.size())).
                forEach(i -> this.put(String.valueOf(keyList.get(i)), valueList.get(i)));
    }

    public NameMap(List<T> list, Function<T, String> keyMap)
    {
        this(true);
        list.stream().forEach(t -> this.put(keyMap.apply(t), t));
    }

    public boolean ignoresCase()
    {
        return ignoreCase;
    }

    public List<String> getNameList()
    {
        // Unmodifiable, in comparator order.
        return keySet().stream().toList();
    }

    public List<String> getNameList(NameFilter filter)
    {
        List<String> nameList = getNameList();

        return filter == null ? nameList : values().stream().filter(filter::matches).flatMap(v -> filter.getNames(v).stream()).collect(Collectors.toList());
    }


    /**
     * Both sides are lowercased when ignoring case; the filter sees the value stored under the name.
     */
    public List<String> getNameList(String start, NameFilter filter)
    {
        String s2 = ignoreCase ? start.toLowerCase() : start;

        return getNameList().stream().filter(s -> {
            String s1 = ignoreCase ? s.toLowerCase() : s;
            return s1.startsWith(s2) && (filter == null || filter.matches(get(s)));
        }).collect(Collectors.toList());
    }


    /**
     * Get a name which is unique for this NameMap which either equals name or is formatted
     * like name + "_" + attachNum.
     */
    public String getUniqueName(Object obj, String name)
    {
        String s1 = name;

        if (s1 != null)
        {
            int attachNum = 1;
            Object obj2;

            // A key that is absent, mapped to null or mapped to obj counts as free; the suffix
            // goes on the original name, so "Tag", "Tag_1", "Tag_2" are tried in turn.
            while ((obj2 = get(s1)) != null && !obj2.equals(obj))
            {
                s1 = name + "_" + attachNum++;
            }
        }

        return s1;
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    public void clearLastKey()
    {
    }
}
