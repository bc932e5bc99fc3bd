/*
 * Chooses which values of a dictionary are offered by name, and under which names. A subclass says
 * whether a value matches; a value is offered under its text unless the subclass expands it into
 * other names (array templates, bit-of-word names, shortcuts).
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class NameFilter
{
	public abstract boolean matches(Object value);

	/**
	 * The names a value is offered under.
	 */
	public List<String> getNames(Object value)
	{
		return expandNames(value, null);
	}

	/**
	 * The names a value is offered under, with index segments put into array templates; the base
	 * offers the value's text alone.
	 */
	public List<String> expandNames(Object value, List<String> segments)
	{
		return Arrays.asList(String.valueOf(value));
	}
}
