/*
 * Keeps one table of same-typed DataEntry objects. It creates them on demand through the
 * subclass's createItem and finds them again by request key or by generated name. Names are the
 * prefix followed by a counter that resetIndex rewinds, so after a reset new requests reuse the
 * entries already stored under those names. layout assigns consecutive addresses, packedBytes
 * joins each entry's bytes, and removeDuplicates merges visible entries that hold equal values and
 * redirects their operands. A null default value marks a table whose entries get no default here
 * and are neither packed nor merged.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * A table of data entries of one type. Entries are named by the table's
 * prefix and an ascending index, may be cached under a key, and are laid
 * out one after another.
 */

public abstract class DataGroup extends LayoutBase
{
	private String prefix = null;

	// the current items
	private LinkedList<DataEntry> items = new LinkedList<>();

	// items keyed by name
	private HashMap<String, DataEntry> itemsByName = new HashMap<>();

	// the next index to assign to the next anonymous tag
	private int nextIndex = 1;

	// if greater than zero, this is the number of entries to use
	private int fixedCount = 0;

	private int padding = 0;

	// items keyed by the key they were requested with
	private HashMap<String, DataEntry> itemsByKey = new HashMap<>();
	private Object defaultValue;

	/**
	 * Create the data entity
	 *
	 * @param defaultValue null for sequence only tables (no initialization)
	 */
	public DataGroup(PlcProgramCompiler owner, String prefix, Object defaultValue)
	{
		super(owner);

		this.prefix = prefix;
		this.defaultValue = defaultValue;
	}

	/**
	 * Create an entity of a specialized type
	 */
	abstract DataEntry createItem(String name, ConstantOperand mtx);

	/**
	 * @param mtx constant op that created the required entry
	 * @param key A key that uniquely identifies the created entry
	 */
	public DataEntry getOrCreate(ConstantOperand mtx, String key)
	{
		return getOrCreate(-1, 1, mtx, key);
	}

	/**
	 * get an item given its key. This method will only return a new instance
	 * if an instance is not already cached under its key or its next name
	 */
	public DataEntry getOrCreate(int size, int count, ConstantOperand mtx, String key)
	{
		String name = null;
		DataEntry item = itemsByKey.get(key);
		if (item == null)
		{
			// The counter advances on every key miss, even when the name already exists; after
			// resetIndex the first miss yields the prefix plus 1 and returns the entry already
			// stored under that name.
			name = prefix + nextIndex++;

			item = itemsByName.get(name);
			if (item == null)
			{
				item = createItem(name, mtx);
				// A non-positive size skips configure, as with the -1 passed by the two-argument
				// overload.
				if (size > 0)
					item.configure(size, count);

				// all new items start with the table's default value, if it has one
				if (defaultValue != null)
					item.setValue(defaultValue);

				items.add(item);
				itemsByName.put(item.getName(), item);
			}
			// A null key is never stored, so every null-key request takes a fresh name.
			if (key != null)
			{
				// if the key is specific, cache the item for next time ...
				itemsByKey.put(key, item);
			}
		}

		return item;
	}

	/**
	 * Restart the naming of new items at index 1
	 */
	public void resetIndex()
	{
		nextIndex = 1;
	}

	protected int itemCount()
	{
		// A fixedCount of 0 means all items; a positive value limits layout and dump to the first
		// that many items.
		int count = fixedCount;
		if (count == 0)
			count = items.size();
		return count;
	}

	/**
	 * Assign consecutive addresses to the items, starting at offset
	 *
	 * @return the address following the last item
	 */
	public long layout(long offset)
	{
		// if fixed count is not zero, only that many items are laid out
		int itemcount = itemCount();

		this.alignedStart(offset);

		// Each item starts where the previous one ended: two four-byte entries laid out from 0x100
		// get 0x100 and 0x104, and 0x108 is returned.
		for (int index = 0; index < itemcount; index++)
		{
			DataEntry item = itemAt(index);
			item.setAddress(offset);
			offset += item.getDataSize();
		}
		return offset;
	}

	protected DataEntry itemAt(int index)
	{
		return items.get(index);
	}

	/**
	 * @return the summed data size of all items
	 */
	public int getSize()
	{
		// Unlike layout, this sums every item regardless of fixedCount.
		return items.stream().mapToInt(item -> item.getDataSize()).sum();
	}

	public long addressOf(DataEntry item)
	{
		return item.getAddress();
	}

	/**
	 * Collect the bytes of all items; empty when the table has no default value
	 */
	public Collection<Byte> packedBytes()
	{
		Vector<Byte> bytes = new Vector<>();
		if (defaultValue != null)
		{
			int count = fixedCount;
			if (count == 0)
				count = items.size();
			for (int index = 0; index < count; index++)
			{
				DataEntry item = items.get(index);
				bytes.addAll(item.toBytes());
			}
		}
		return bytes;
	}

	/**
	 * Reduce table entries so that only a single visible one remains for each value
	 */
	public void removeDuplicates()
	{
		if (defaultValue == null)
			return;

		// the first visible item for every distinct value survives, keyed by value
		Map<Object, DataEntry> sharedTags = items.stream().filter(t -> t.isVisible()).collect(Collectors.toMap(t -> t.getValue(), t -> t, (t, u) -> t));

		for (Iterator<DataEntry> it = items.iterator(); it.hasNext(); )
		{
			DataEntry item = it.next();
			// Hidden entries are neither merged nor used as survivors.
			if (item.isVisible())
			{
				DataEntry sharedEntry = sharedTags.get(item.getValue());
				// duplicates hand their listeners to the surviving entry
				if (item != sharedEntry)
				{
					itemsByName.remove(item.getName());
					itemsByKey.replaceAll((k, v) -> v == item ? sharedEntry : v);
					item.notifyAndClear(sharedEntry);
					// Removal goes through the iterator, so the list can change during the loop
					// without a ConcurrentModificationException.
					it.remove();
				}
			}
		}
	}

	private String nameOf(DataEntry item)
	{
		// Reverse lookup of the request key by identity; it is linear in the number of keys and
		// returns any one key if several map to the item.
		for (String key : itemsByKey.keySet())
			if (itemsByKey.get(key) == item)
				return key;
		return null;
	}

	@Override
	public Class<DataEntry> getTagClass()
	{
		return DataEntry.class;
	}

	/**
	 * Dump this entire layout including address, key, and data size
	 */
	public void dump()
	{
		int count = itemCount();
		for (int c = 0; c < count; c++)
		{
			DataEntry item = itemAt(c);
			String name = item.getName();
			String key = nameOf(item);
			if (key != null)
				name = item.getName() + "(" + key + ")";
			System.out.println("0x" + CommandSequence.formatHex(item.getAddress()) + "\t" + name + "\t" + item.getDataSize());
		}
	}

	@Override
	public long addressOf(DataRegionType entry)
	{
		return addressOf((DataEntry)entry);
	}
}
