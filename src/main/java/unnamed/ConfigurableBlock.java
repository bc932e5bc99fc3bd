/*
 * Adds a module's tags to a memory block and, once the base address is set, places each tag at an
 * offset taken from its system ID. The block also records whether the module is an
 * AdcConfigurableModule. That flag takes part in equality and, for non-zero slots, in ordering.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a memory block for a module and its tags.
 * Tag addresses are derived from the system ID of each tag.
 */
public class ConfigurableBlock extends MemoryBlock {
	private boolean configurable;
	private ArrayList<AdcTag> tags;
	private HashMap<AdcTag, Long> addressMap;

	/**
	 * Creates a block for a module and its tags.
	 *
	 * @param row   row position of the block
	 * @param col   column position of the block
	 * @param slot  slot position of the block
	 * @param input block size
	 * @param mod   the module of this block
	 * @param tgs   the list of tags in this block
	 */
	public ConfigurableBlock(int row, int col, int slot, int input, AdcModule mod, List<AdcTag> tgs) {
		super(row, col, slot, input);
		this.tags = new ArrayList<AdcTag>();
		this.addressMap = new HashMap<AdcTag, Long>();
		this.configurable = (mod instanceof AdcConfigurableModule);
		// The tags are copied into this block's own list, so later changes to the caller's list do
		// not affect it.
		this.tags.addAll(tgs);
	}

	/**
	 * Sets the block base address and computes individual tag addresses
	 * using the last value parsed from each tag's system ID.
	 *
	 * @param input the base address for the block
	 */
	@Override
	public void setAddress(long input) {
		// The base is stored only for a positive size; offsets are then taken from whatever
		// address the block holds, which is 0 if it was never set.
		super.setAddress(input);
		Iterator<AdcTag> iterator = this.tags.iterator();
		while (iterator.hasNext()) {
			AdcTag tag = iterator.next();
			String systemId = tag.getSystemId();
			if (systemId != null && !systemId.isEmpty()) {
				int[] parts = TagAddressCodec.splitDottedValues(systemId);
				// The last dotted value is treated as one-based: a last value of 5 gives offset 4,
				// so the tag sits at base + 4. Tags without a system ID get no address entry.
				int index = parts[parts.length - 1] - 1;
				this.addressMap.put(tag, this.offsetOf(index));
			}
		}
	}

	/**
	 * Returns the tag-to-address mapping for this block.
	 *
	 * @return the address map
	 */
	public HashMap<AdcTag, Long> getAddressMap() {
		return this.addressMap;
	}

	/**
	 * Returns the tag-to-size mapping for this block (each tag has size 1).
	 *
	 * @return the size map with each tag mapped to 1
	 */
	public HashMap<AdcTag, Integer> getSizeMap() {
		HashMap<AdcTag, Integer> sizeMap = new HashMap<AdcTag, Integer>();
		Iterator<AdcTag> iterator = this.tags.iterator();
		while (iterator.hasNext())
			sizeMap.put(iterator.next(), Integer.valueOf(1));
		return sizeMap;
	}

	/**
	 * Two blocks are equal if their keys are equal and both modules are
	 * configurable or both are not.
	 *
	 * @param input the object to compare against
	 */
	@Override
	public boolean equals(Object input) {
		ConfigurableBlock q;
		if (input instanceof ConfigurableBlock && (q = (ConfigurableBlock) input) != null)
			return ((super.equals(q)) && this.configurable == q.configurable);
		return false;
	}

	/**
	 * Compares two blocks by their keys; when both slots are non-zero and only
	 * one module is configurable, the configurable one sorts last.
	 *
	 * @param input the other block to compare with
	 * @return negative, zero, or positive integer
	 */
	@Override
	public int compareKeys(MemoryBlock input) {
		ConfigurableBlock q = (ConfigurableBlock) input;
		int slot = this.getKey().getSlot();
		int slot2 = q.getKey().getSlot();
		// When both slots are non-zero and exactly one module is configurable, the configurable
		// block sorts after the other regardless of row or column. Otherwise the plain key order
		// applies. Because of the cast, only ConfigurableBlocks may be compared.
		return (slot == 0 || slot2 == 0 || this.configurable == q.configurable)?
				super.compareKeys(q) : (this.configurable?
						1 : -1);
	}

	@Override
	public int compareTo(Object input) {
		return this.compareKeys((MemoryBlock) input);
	}
}
