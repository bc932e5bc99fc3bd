/*
 * Builds the address layout of one indexed tag group from an ordered tag list, then serves the
 * resulting entries and the address and size maps. The constructor does all the work. It walks the
 * tags, leaves room for gaps between indices, warns about tags whose index does not increase, and
 * sums the total size including paddings. Equality and ordering use the group index only.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A group of tags with their addresses in memory.
 * The group is identified by an index and a type code.
 */
public class TagGroup implements Comparable {
	private int index;
	private int typeCode;
	private TreeSet<TagEntry> tagSet;
	private int lastIndex = 0;
	private int totalSize = 0;
	private long address;

	/**
	 * Constructs a tag group from a list of tags and a list of extra sizes.
	 * Computes each tag's starting address by accumulating data sizes from the initial address,
	 * and builds a sorted set of tag entries. Tags with an invalid system ID are reported
	 * as warnings and skipped.
	 */
	public TagGroup(int index, int typeCode, List<AdcAbstractTag> tags, long address, List<Integer> paddings) {
		this.tagSet = new TreeSet<TagEntry>();
		this.index = index;
		this.typeCode = typeCode;
		this.address = address;
		if (tags != null && tags.size() > 0) {
			boolean isArray = TagUtil.isArrayDataType(this.typeCode);
			boolean shouldUseSize = isArray ||
					(TagUtil.isStringType(this.typeCode) && !TagUtil.isSystemOrStructType(this.typeCode));
			int nextIndex = 1;
			for (AdcAbstractTag entry : tags) {
				AdcTag tag = (AdcTag) entry;
				int elementSize = tag.getElementSize();
				long systemId = tag.getTagSystemId().getLongValue();
				int tagIndex = BitFields.extractMiddle(systemId);
				// Each tag's index, taken from its system ID, must exceed the last accepted one;
				// otherwise a warning is logged and the tag is left out of the set.
				if (tagIndex < nextIndex) {
					CompilerException ex = new CompilerException(null, CompilerException.ErrorCode.INVAL_TAG_SYS_ID,
							CompilerException.ErrorLevel.warning, tag.getTagName(), tag.getSystemId());
					ErrorLogger.log(ex);
				} else {
					this.lastIndex = tagIndex;
					// Leave room for skipped indices
					if (!shouldUseSize) {
						// Example: address 100, element size 2, next expected index 2 and a tag at
						// index 4 move the address by 2 * 2 = 4, to 104, before the entry is
						// placed.
						address += ((this.lastIndex - nextIndex) * elementSize);
					}
					TagEntry tagEntry = isArray
							? new TagEntry(tag, systemId, address, elementSize, tag.getNumRows(), tag.getNumCols())
							: new TagEntry(tag, systemId, address, elementSize);
					this.tagSet.add(tagEntry);
					nextIndex = this.lastIndex + 1;
					address += tag.getDataSize();
				}
			}
			this.totalSize = (int) (address - this.address);
			// Paddings are read only when tags exist; each one adds its bytes to the total and
			// counts as one more index.
			for (Integer pad : paddings) {
				this.totalSize += pad.intValue();
				++this.lastIndex;
			}
		}
	}

	public int getIndex() {
		return this.index;
	}

	public int getAddressValue() {
		return (int) this.address;
	}

	public int getLastIndex() {
		return this.lastIndex;
	}

	public int getTotalSize() {
		return this.totalSize;
	}

	public SortedSet<TagEntry> getTagSet() {
		return this.tagSet;
	}

	/** Returns a map of each tag to its address as an unsigned 32-bit value. */
	public HashMap<AdcAbstractTag, Long> getAddressMap() {
		HashMap<AdcAbstractTag, Long> addrMap = new HashMap<AdcAbstractTag, Long>();
		for (TagEntry entry : this.tagSet) {
			long addr = entry.getAddress();
			// The mask makes the address an unsigned 32-bit value, so -16 becomes 0xFFFFFFF0.
			addrMap.put(entry.getTag(), addr & 0xFFFFFFFFL);
		}
		return addrMap;
	}

	/** Returns a map of each tag to its total size. */
	public HashMap<AdcAbstractTag, Integer> getSizeMap() {
		HashMap<AdcAbstractTag, Integer> sizeMap = new HashMap<AdcAbstractTag, Integer>();
		for (TagEntry entry : this.tagSet)
			sizeMap.put(entry.getTag(), entry.getTotalSize());
		return sizeMap;
	}

	public int compareIndex(TagGroup input) {
		return this.index - input.index;
	}

	@Override
	public boolean equals(Object input) {
		TagGroup node;
		if ((input instanceof TagGroup) && null != (node = (TagGroup) input)) {
			return (this.index == node.index);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.index;
	}

	@Override
	public int compareTo(Object input) {
		return compareIndex((TagGroup) input);
	}
}
