/*
 * Holds one block's key, size and base address. Ordering and equality use only the key, so blocks
 * at the same position compare equal whatever their size or address. Subclasses override
 * setAddress to place their contents once the base is known.
 */
package unnamed;

/**
 * Represents a memory block with an address and size,
 * identified by a {@link BlockKey}. Implements comparison and
 * equality based on the key.
 */
public class MemoryBlock implements Comparable {
	private long address;
	private int size;
	private BlockKey key;

	/**
	 * Creates a memory block with the specified position and size.
	 *
	 * @param row  row position of the block
	 * @param col  column position of the block
	 * @param slot slot position of the block
	 * @param input size of the block
	 */
	public MemoryBlock(int row, int col, int slot, int input) {
		// This constructor builds a three-part key, so the key's type stays null and sorts before
		// typed keys at the same position.
		this.size = input;
		this.key = new BlockKey(row, col, slot);
	}

	/**
	 * Computes the address of an offset within this block.
	 *
	 * @param input the offset from the block start
	 * @return the absolute address
	 */
	protected long offsetOf(int input) {
		// Example: base 0x100 and offset 5 give 0x105; before setAddress the base is 0.
		return (address + input);
	}

	/**
	 * Sets the block base address, only if the block has a positive size.
	 *
	 * @param input the address to set
	 */
	public void setAddress(long input) {
		// A block of size zero or less keeps its previous address, which is 0 unless set earlier.
		if (size > 0)
			address = input;
	}

	/**
	 * Returns the block key.
	 *
	 * @return the BlockKey
	 */
	public BlockKey getKey() {
		return key;
	}

	/**
	 * Returns the block base address as a 32-bit integer (truncated from long).
	 *
	 * @return the block address
	 */
	public int getAddress() {
		return (int) address;
	}

	/**
	 * Returns the block size.
	 *
	 * @return the block size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Two memory blocks are equal if their keys are equal.
	 *
	 * @param input the object to compare against
	 * @return true if both objects are MemoryBlock instances with equal keys
	 */
	@Override
	public boolean equals(Object input) {
		if (input instanceof MemoryBlock q)
			return key.equals(q.key);
		return false;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	/**
	 * Compares two blocks by their keys (row, column, slot, type).
	 *
	 * @param input the other block to compare with
	 * @return negative, zero, or positive integer (lexicographic key ordering)
	 */
	public int compareKeys(MemoryBlock input) {
		return key.compareKeys(input.key);
	}

	@Override
	public int compareTo(Object input) {
		// Throws ClassCastException when given anything other than a MemoryBlock.
		return compareKeys((MemoryBlock) input);
	}
}
