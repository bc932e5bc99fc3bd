/*
 * Identifies a block by row, column and slot, plus an optional memory type whose enum carries the
 * alignment unit TagBlock rounds to. Keys compare field by field in that order, with the type
 * last.
 */
package unnamed;

/**
 * A position-based identifier for memory blocks, encoding row, column, slot,
 * and an optional memory type (DI, DO, AI, AO). Implements comparison
 * in lexicographic order (row, column, slot, then type).
 */
public class BlockKey implements Comparable {
	/**
	 * Memory type (DI, DO, AI, AO) with its unit size in bytes.
	 */
	public enum MemoryType {
		/**
		 * The unit is the byte boundary TagBlock rounds its total size to: 8 for DI and DO, 4 for
		 * AI and AO.
		 */
		DI(8),
		DO(8),
		AI(4),
		AO(4);

		private int unitInBytes;

		MemoryType(int input) {
			this.unitInBytes = input;
		}

		public int getUnitInBytes() {
			return this.unitInBytes;
		}
	}

	private int row;
	private int column;
	private int slot;
	private MemoryType type;

	public BlockKey(int row, int col, int slot, MemoryType input) {
		this.row = row;
		this.column = col;
		this.slot = slot;
		this.type = input;
	}

	/**
	 * Leaves the type null; such keys equal only other untyped keys at the same position and sort
	 * before typed ones there.
	 */
	public BlockKey(int row, int col, int slot) {
		this.row = row;
		this.column = col;
		this.slot = slot;
	}

	@Override
	public int hashCode() {
		return (this.row << 20) + (this.column << 12) + (this.slot << 4)
				+ (this.type == null ? 0 : this.type.hashCode());
	}

	public int getRow() {
		return this.row;
	}

	public int getColumn() {
		return this.column;
	}

	public int getSlot() {
		return this.slot;
	}

	public MemoryType getType() {
		return this.type;
	}

	/**
	 * Two keys are equal if all four fields (row, column, slot, type) match.
	 *
	 * @param input the object to compare against
	 * @return true if both objects are BlockKey instances with identical field values
	 */
	@Override
	public boolean equals(Object input) {
		BlockKey node;
		if ((input instanceof BlockKey) && (node = (BlockKey) input) != null) {
			if (this.row == node.row && this.column == node.column && this.slot == node.slot
					&& this.type == node.type)
				return true;
		}
		return false;
	}

	/**
	 * Compares two keys in lexicographic order: row, then column, then slot, then type.
	 * A null type is considered less than a non-null type.
	 *
	 * @param input the other key to compare with
	 * @return negative, zero, or positive integer (lexicographic field ordering)
	 */
	public int compareKeys(BlockKey input) {
		if (this.row != input.row)
			return this.row - input.row;
		if (this.column != input.column)
			return this.column - input.column;
		if (this.slot != input.slot)
			return this.slot - input.slot;
		// Types compare by declaration order, so at one position DI < DO < AI < AO; for example,
		// (1,2,3,DO) against (1,2,3,AI) gives 1 - 2 = -1.
		return (this.type == input.type)?
				0 : ((this.type == null)?
						-1 : ((input.type == null)?
								1 : this.type.ordinal() - input.type.ordinal()));
	}

	@Override
	public int compareTo(Object input) {
		// Throws ClassCastException for anything but a BlockKey.
		return compareKeys((BlockKey) input);
	}
}
