/*
 * Base of the tag layouts that place tags in blocks of data memory. Subclasses register the tags
 * they lay out, then hand over each block's tag-to-address and tag-to-size maps; lookups answer
 * from those maps, and a tag that was never placed gives address 0 so that a resolver chain can
 * ask its next link. The start is the first address tracked, and the size is set by the subclass
 * once the last block is placed.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class TagAddressMap<T extends AdcAbstractTag> extends LayoutBase<T>
{
	private List<T> tags = new ArrayList<>();
	private HashMap<DecodableDataType, Long> addresses = new HashMap<>();
	private HashMap<DecodableDataType, Integer> indexes = new HashMap<>();
	private long startAddress = -1L;
	private int size = 0;

	protected TagAddressMap(PlcProgramCompiler ctx)
	{
		super(ctx);
	}

	/**
	 * Keeps the first address given as the start of this layout; later calls are ignored.
	 */
	protected void trackStartAddress(long address)
	{
		if (startAddress < 0L)
			startAddress = address;
	}

	@Override
	public long getStartAddress()
	{
		return startAddress < 0L ? 0L : startAddress;
	}

	public int getSize()
	{
		return size;
	}

	protected void setSize(int size)
	{
		this.size = size;
	}

	/**
	 * Adds the tags laid out here; a null collection adds nothing.
	 */
	protected void registerTags(Collection<? extends T> newTags)
	{
		if (newTags != null)
			tags.addAll(newTags);
	}

	public List<T> getTags()
	{
		return tags;
	}

	protected void addAddresses(Map<? extends T, Long> addressMap)
	{
		addresses.putAll(addressMap);
	}

	protected void addIndexes(Map<? extends T, Integer> sizeMap)
	{
		indexes.putAll(sizeMap);
	}

	/**
	 * The tags of the project, from which a layout picks those it places.
	 */
	protected AdcAbstractTag[] getProjectTags()
	{
		return getProject().getTags().toArray(new AdcAbstractTag[0]);
	}

	public long getAddress(DecodableDataType tag)
	{
		Long address = addresses.get(tag);
		return address == null ? 0L : address;
	}

	/**
	 * The size in bytes recorded for the tag, or 0 when it was not placed here.
	 */
	public int getIndex(DecodableDataType tag)
	{
		Integer index = indexes.get(tag);
		return index == null ? 0 : index;
	}

	@Override
	public long addressOf(T tag)
	{
		return getAddress(tag);
	}

	/**
	 * Prints every placed tag in address order.
	 */
	public void dump()
	{
		TreeMap<Long, List<DecodableDataType>> byAddress = new TreeMap<>();
		addresses.forEach((tag, address) -> byAddress.computeIfAbsent(address, a -> new ArrayList<>()).add(tag));
		byAddress.forEach((address, list) -> list.forEach(tag ->
			System.out.printf("0x%08X\t%s\t%d\n", address, tag.getName(), getIndex(tag))));
	}
}
