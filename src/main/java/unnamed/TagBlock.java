/*
 * Lays out a run of equally sized slots, one per added tag, under a typed block key. Tags are
 * added first, and then setAddress gives each one an address in insertion order. getTotalBytes and
 * getCount report the aligned footprint, and a reserved size replaces the tag-based size. Ordering
 * and equality use the key only.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents a tag-based memory block, grouping multiple tags
 * into an address range with a uniform unit size. Each tag
 * within the block is assigned an individual address.
 */
public class TagBlock implements Comparable {
	private BlockKey key;
	private HashMap<AdcTag, Long> addressMap;
	private long address;
	private int baseOffset;
	private int unitSize;
	private int reservedSize;
	private Vector<AdcTag> tags;

	/**
	 * Creates a new tag block with the specified parameters and sizing.
	 *
	 * @param row   row position of the block
	 * @param col   column position of the block
	 * @param slot  slot position of the block
	 * @param type  memory type (DI, DO, AI, or AO)
	 * @param bytes bytes added to the size to form the unit size
	 * @param size  size added to the bytes to form the unit size
	 */
	public TagBlock(int row, int col, int slot, BlockKey.MemoryType type, int bytes, int size) {
		this.unitSize = 0;
		this.tags = new Vector<AdcTag>();
		this.addressMap = new HashMap<AdcTag, Long>();
		this.baseOffset = 0;
		this.key = new BlockKey(row, col, slot, type);
		// unitSize is bytes plus size, while baseOffset keeps the bytes part; for example, bytes 2
		// and size 4 give a 6-byte unit.
		this.baseOffset = bytes;
		this.unitSize = this.baseOffset + size;
	}

	/**
	 * Returns the block key.
	 *
	 * @return the BlockKey
	 */
	public BlockKey getKey() {
		return this.key;
	}

	/**
	 * Returns the memory type (DI, DO, AI, AO) of this block.
	 *
	 * @return the MemoryType
	 */
	public BlockKey.MemoryType getType() {
		return this.key.getType();
	}

	/**
	 * Adds a tag to this block's tag list.
	 *
	 * @param input the tag to add
	 */
	public void addTag(AdcTag input) {
		this.tags.add(input);
	}

	/**
	 * Sets the base address of this block and assigns individual addresses
	 * to each tag based on the block's unit size.
	 *
	 * @param base the base address for the block
	 */
	public void setAddress(long base) {
		// Addresses follow the order tags were added, one unit apart: base 1000, unit 6 and three
		// tags give 1000, 1006 and 1012. Tags added later get no address until this runs again.
		// Existing map entries are overwritten, not cleared.
		this.address = base;
		Iterator<AdcTag> iterator = this.tags.iterator();
		while (iterator.hasNext()) {
			this.addressMap.put(iterator.next(), base);
			base += unitSize;
		}
	}

	/**
	 * Sets the reserved size for this block, which overrides the size computed from the tags.
	 *
	 * @param input the reserved size in bytes
	 */
	public void setReserved(int input) {
		this.reservedSize = input;
	}

	/**
	 * Returns the size of each unit in this block.
	 *
	 * @return the unit size
	 */
	public int getUnitSize() {
		return this.unitSize;
	}

	/**
	 * Returns the block base address as a 32-bit integer (truncated from long).
	 *
	 * @return the address value
	 */
	public int getAddressValue() {
		return (int) this.address;
	}

	/**
	 * Returns the number of units in this block (total bytes divided by unit size).
	 *
	 * @return the count of units
	 */
	public int getCount() {
		// The aligned byte total is divided by the unit and truncated, so 20 bytes with a 6-byte
		// unit give 3. A zero unit size makes this throw ArithmeticException.
		return getTotalBytes() / this.unitSize;
	}

	/**
	 * Returns the total block size in bytes, aligned to the memory type's unit boundary.
	 *
	 * @return the total byte count (rounded up to memory type unit alignment)
	 */
	public int getTotalBytes() {
		// A positive reserved size takes precedence; with no tags the block still occupies one
		// unit.
		int size = (this.reservedSize > 0)?
				this.reservedSize : ((this.tags.isEmpty())?
						this.unitSize : this.tags.size() * this.unitSize);
		int unit = this.key.getType().getUnitInBytes();
		// Rounds up to the type's unit: three 6-byte tags in an AI block give 18 bytes, and (18 +
		// 3) / 4 * 4 = 20.
		return (size + unit - 1) / unit * unit;
	}

	/**
	 * Returns a map of tags to their allocated addresses.
	 *
	 * @return the address map for all tags in this block
	 */
	public HashMap<AdcTag, Long> getAddressMap() {
		return this.addressMap;
	}

	/**
	 * Returns a map of all tags to the block's unit size.
	 *
	 * @return the size map of tags to their unit size
	 */
	public HashMap<AdcTag, Integer> getSizeMap() {
		// Every tag gets the same unit size, whether or not setAddress has run.
		HashMap<AdcTag, Integer> sizeMap = new HashMap<AdcTag, Integer>();
		Integer value = this.unitSize;
		Iterator<AdcTag> iterator = this.tags.iterator();
		while (iterator.hasNext())
			sizeMap.put(iterator.next(), value);
		return sizeMap;
	}

	/**
	 * Two tag blocks are equal if their keys are equal.
	 *
	 * @param input the object to compare against
	 * @return true if both objects are TagBlock instances with equal keys
	 */
	@Override
	public boolean equals(Object input) {
		TagBlock node;
		if ((input instanceof TagBlock) && (node = (TagBlock) input) != null && this.key.equals(node.getKey()))
			return true;
		return false;
	}

	/**
	 * Compares two tag blocks by their keys (row, column, slot, type).
	 *
	 * @param input the other tag block to compare with
	 * @return negative, zero, or positive integer (lexicographic key ordering)
	 */
	public int compareKeys(TagBlock input) {
		return this.key.compareKeys(input.getKey());
	}

	@Override
	public int compareTo(Object input) {
		return compareKeys((TagBlock) input);
	}
}
