/*
 * Supplies a searchable dictionary of T through a single load call.
 */
package unnamed;

/**
 * Produces a {@link SearchableDictionary}.
 *
 * @param <T> the element type stored in the dictionary
 */
public interface Loader<T> {
	SearchableDictionary<T> load();
}
