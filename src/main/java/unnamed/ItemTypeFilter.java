/*
 * Passes the high-speed channel keys whose item is of a given class and, optionally, meets a
 * further test; a passing key is offered under its channel's name.
 */
package unnamed;

import com.renlalio.common.model.plc.HsItemKey;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class ItemTypeFilter<K extends HsItemKey> extends NameFilter
{
	private Class<?> itemClass;
	private Predicate<K> test;

	public ItemTypeFilter(Class<?> itemClass)
	{
		this(itemClass, key -> true);
	}

	public ItemTypeFilter(Class<?> itemClass, Predicate<K> test)
	{
		this.itemClass = itemClass;
		this.test = test;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean matches(Object value)
	{
		return value instanceof HsItemKey && itemClass.isInstance(((HsItemKey) value).getItem()) && test.test((K) value);
	}

	@Override
	public List<String> getNames(Object value)
	{
		return Arrays.asList(((HsItemKey) value).getItem().getChannelName());
	}
}
