/*
 * Owns one DataGroup per data type key and lays them out as three content groups: the DWORD
 * tables, then the ARRAY table, then the BYTE tables. layout records each group's start and byte
 * length under its setup statement kind, and getSectionRanges exposes them. In compact form
 * entries carry default values, so removeDuplicates can merge equal byte, int and float entries
 * and getPackedSections can turn each group's bytes into big-endian words. layout addresses only
 * the items present when it runs, so merging afterwards does not shift any recorded address or
 * range.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.Function;

/**
 * This class holds the typed data tables of an instruction's data section
 * and lays them out by content group.
 */


public class DataSection extends LayoutBase
{
	/**
	 * The constant order is the layout order, and within each constant the type keys give the
	 * order in which tables are placed; every key the constructor creates appears exactly once.
	 */
	private enum ContentGroup
	{
		DWORD(PlcProgramCompiler.SetupStmtKind.DWORD, 0, 9, 1, 10, 4, 3, 17),
		ARRAY(PlcProgramCompiler.SetupStmtKind.ARRAY, 16),
		BYTE(PlcProgramCompiler.SetupStmtKind.BYTE, 2, 11, 8, 12);

		private PlcProgramCompiler.SetupStmtKind contentType;
		private Integer[] types;

		ContentGroup(PlcProgramCompiler.SetupStmtKind type, Integer... dataTypes)
		{
			contentType = type;
			types = dataTypes;
		}

	}

	private TreeMap<Integer, DataGroup> itemsByType = new TreeMap<>();
	private boolean compact;
	/**
	 * Filled by layout and empty until layout has run.
	 */
	private Map<PlcProgramCompiler.SetupStmtKind, Map.Entry<Long, Integer>> sectionRanges = new HashMap<>();

	/**
	 * Create an instance
	 *
	 * @param context owning context (used for error reporting and other utility)
	 * @param prefix  text to prepend to tag names in this section
	 */
	public DataSection(PlcProgramCompiler context, String prefix)
	{
		this(context, prefix, false);
	}

	/**
	 * @param compactForm give entries default values, so that the section can be packed and duplicates merged
	 */
	public DataSection(PlcProgramCompiler context, String prefix, boolean compactForm)
	{
		super(context);
		compact = compactForm;

		// populate the section with the instruction tag variable data types
		itemsByType.put(0x02, new ByteTagArray(context, prefix, compactForm));
		itemsByType.put(0x0B, new SizedTagFactory(context, prefix, compactForm));
		itemsByType.put(0x00, new IntGroup(context, prefix, compactForm));
		itemsByType.put(0x09, new IntPlainGroup(context, prefix, compactForm));
		itemsByType.put(0x01, new FloatGroupSized(context, prefix, compactForm));
		itemsByType.put(0x0a, new FloatGroup(context, prefix, compactForm));
		itemsByType.put(0x04, new DoubleTagArray(context, prefix, compactForm));
		itemsByType.put(0x03, new IntArrayGroup(context, prefix, compactForm));
		itemsByType.put(0x10, new AdTagArray(context, prefix, compactForm));
		// This table is built without the compact flag, unlike the others.
		itemsByType.put(0x11, new CmTagArray(context, prefix));
		itemsByType.put(0x08, new StringGroup(context, prefix, compactForm));
		itemsByType.put(0x0c, new StringPlainGroup(context, prefix, compactForm));

	}

	/**
	 * Get a table in this section that stores objects of a given type
	 */
	public DataGroup getByType(int tableKey)
	{
		return itemsByType.get(tableKey);
	}

	public void resetIndex()
	{
		for (DataGroup section : itemsByType.values())
			section.resetIndex();
	}

	/**
	 * Assign addresses to all tables, content group by content group,
	 * and record the start and size of every group
	 */
	public long layout(long startAddress)
	{
		for (ContentGroup cg : ContentGroup.values())
		{
			startAddress = this.alignTo4Long(startAddress);
			// The recorded size is measured from the aligned start, so any alignment gap before a
			// group is not counted in it.
			long contentStart = startAddress;
			for (Integer datatype : cg.types)
			{
				// The lookup has no null check, so every key listed in ContentGroup must have a
				// table.
				startAddress = itemsByType.get(datatype).layout(startAddress);
			}
			sectionRanges.put(cg.contentType, new AbstractMap.SimpleEntry<Long, Integer>(contentStart, (int)(startAddress - contentStart)));
		}

		return startAddress;
	}

	/**
	 * @return the first positive address any table reports for the item, or 0
	 */
	public long addressOf(DataEntry item)
	{
		// DataGroup's addressOf returns the item's own address for every table, so an item whose
		// address is still 0 yields 0.
		return itemsByType.values().stream().mapToLong(it -> it.addressOf(item)).filter(ad -> ad > 0).findFirst().orElse(0);
	}

	public Map<PlcProgramCompiler.SetupStmtKind, Map.Entry<Long, Integer>> getSectionRanges()
	{
		return sectionRanges;
	}

	/**
	 * Pack the bytes of each content group into big-endian words.
	 * Empty unless the section is compact.
	 */
	public Map<PlcProgramCompiler.SetupStmtKind, List<Integer>> getPackedSections()
	{
		Map<PlcProgramCompiler.SetupStmtKind, List<Integer>> words = new HashMap<>();
		if (compact)
		{
			// pack each content group separately
			for (ContentGroup group : ContentGroup.values())
			{
				Vector<Byte> allBytes = new Vector<>();
				for (Integer datatype : group.types)
				{
					DataGroup typedTable = itemsByType.get(datatype);
					allBytes.addAll(typedTable.packedBytes());
				}
				// Groups with no bytes, such as those whose tables all lack default values, get no
				// map entry.
				if (!allBytes.isEmpty())
				{
					Vector<Integer> groupWords = new Vector<>();
					packBytes(groupWords, allBytes);
					words.put(group.contentType, groupWords);
				}
			}
		}
		return words;
	}

	/**
	 * Helper to pack bytes in big-endian into an integer array
	 * that uses all bytes; a trailing partial word keeps its bytes in the high positions
	 */
	public static Vector<Integer> packBytes(Vector<Integer> words, Vector<Byte> bytes)
	{
		int byteCount = bytes.size();

		// Each pass takes up to four bytes: five bytes b0 to b4 give two words, b0 b1 b2 b3 and
		// then b4 followed by three zero bytes.
		for (int byteIndex = 0; byteIndex < byteCount; )
		{
			int word = 0;
			if (byteIndex < byteCount)
				word |= (bytes.get(byteIndex++) << 24);
			if (byteIndex < byteCount)
				word |= (bytes.get(byteIndex++) << 16 & 0xFF0000);
			if (byteIndex < byteCount)
				word |= (bytes.get(byteIndex++) << 8 & 0xFF00);
			if (byteIndex < byteCount)
				word |= (bytes.get(byteIndex++) & 0xFF);

			words.add(word);
		}
		return words;
	}

	/**
	 * removeDuplicate tags in groups that overlap in value
	 */
	public void removeDuplicates()
	{
		// only the byte, int and float tables are merged
		itemsByType.get(0x02).removeDuplicates();
		itemsByType.get(0x00).removeDuplicates();
		itemsByType.get(0x01).removeDuplicates();
	}

	@Override
	public Class<DataEntry> getTagClass()
	{
		return DataEntry.class;
	}

	/**
	 * Dump all of the groups, in the order in which they appear in layout
	 */
	public void dump()
	{
		List<DataGroup> groups = new ArrayList<DataGroup>(itemsByType.values());

		// sort by the address of the first item, ignoring the top four bits
		Function<DataGroup, Integer> grabAddress = t -> t.getSize() > 0 ? (int)((t.itemAt(0).getAddress()) & 0xFFFFFFF) : 0;
		Collections.sort(groups, (t1, t2) -> grabAddress.apply(t1) - grabAddress.apply(t2));

		for (DataGroup group : groups)
			group.dump();
	}

	@Override
	public long addressOf(DataRegionType entry)
	{
		return addressOf((DataEntry)entry);
	}
}
