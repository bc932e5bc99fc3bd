/*
 * The kinds of difference between two compared sequences, as a comparison reports them for each
 * pair of items: the same on both sides, only on the right (INSERT), only on the left (DELETE), or
 * on both sides but different (CHANGE).
 */
package unnamed;

public interface Diff {

	enum Kind {
		EQUAL,
		INSERT,
		DELETE,
		CHANGE
	}
}
