/*
 * System memory: the named constants of the programs. Each constant tag used as an operand gets a
 * variable holding its value, named in the tag so that later compiles keep its place. Constants
 * live in three spaces, one per kind of setup block: 32-bit scalars (DWORD), booleans and strings
 * (BYTE) and arrays (ARRAY). allocate places the three spaces one after another; each non-empty
 * space becomes one data block whose initial image, the constants' big-endian bytes at their
 * offsets, is packed into words after the code.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

public class NamedConstAllocator extends NamedDataAllocator
{
	private HashMap<NumberedTag, AdcConstTag> owners = new HashMap<>();
	/**
	 * Start and size of each space placed by allocate, in address order.
	 */
	private EnumMap<PlcProgramCompiler.SetupStmtKind, long[]> areas = new EnumMap<>(PlcProgramCompiler.SetupStmtKind.class);

	public NamedConstAllocator(PlcProgramCompiler context)
	{
		super(context);
	}

	@Override
	protected boolean sameSpace(String storedPrefix, String prefix)
	{
		return storedPrefix.equals(prefix);
	}

	/**
	 * A stored constant keeps its place only while its value keeps its size.
	 */
	@Override
	protected boolean reusable(NumberedTag stored, int size)
	{
		return stored.getDataSize() == Math.max(size, 1);
	}

	private static PlcProgramCompiler.SetupStmtKind kindOf(AdcDataType value)
	{
		return value instanceof AdcArray ? PlcProgramCompiler.SetupStmtKind.ARRAY
				: (value instanceof AdcBoolean || value instanceof AdcString) ? PlcProgramCompiler.SetupStmtKind.BYTE
				: PlcProgramCompiler.SetupStmtKind.DWORD;
	}

	private static String prefixOf(PlcProgramCompiler.SetupStmtKind kind)
	{
		return "K" + kind.name();
	}

	/**
	 * The variable holding the value of a constant tag, named in the tag.
	 */
	public NumberedTag symbolFor(AdcConstTag constData)
	{
		AdcDataType value = constData.getConstValue();
		NumberedTag symbol = declare(constData.getTagName(), prefixOf(kindOf(value)), value.dataSize(), null);
		symbol.setInitValue(value, getContext());
		owners.put(symbol, constData);
		nameOwner(symbol);
		return symbol;
	}

	/**
	 * Moves a constant whose value changed kind to the space of its new kind.
	 */
	@Override
	public void assignPrefix(NumberedTag variable)
	{
		String prefix = prefixOf(kindOf(variable.getInitValue()));
		if (!prefix.equals(variable.getPrefix()))
		{
			renumber(variable, prefix);
			nameOwner(variable);
		}
	}

	private void nameOwner(NumberedTag symbol)
	{
		AdcConstTag owner = owners.get(symbol);
		String name = symbol.getName();
		if (owner == null || name.equals(owner.getTagName()))
			return;
		String oldName = owner.getTagName();
		PlcProgramCompiler.ProgramEdit edit = new PlcProgramCompiler.ProgramEdit(getContext())
		{
			@Override
			public void undo()
			{
				owner.setTagName(oldName);
				super.undo();
			}

			@Override
			public void redo()
			{
				owner.setTagName(name);
				super.redo();
			}
		};
		getContext().applyEdit(edit);
	}

	private int spaceSize(PlcProgramCompiler.SetupStmtKind kind)
	{
		String prefix = prefixOf(kind);
		return alignTo4(allSymbols().stream().filter(s -> s.getPrefix().equals(prefix))
				.mapToInt(s -> s.getNumber() + s.getDataSize()).max().orElse(0));
	}

	@Override
	public long allocate(long base)
	{
		long address = alignTo4Long(base);
		long start = address;
		areas.clear();
		for (PlcProgramCompiler.SetupStmtKind kind : PlcProgramCompiler.SetupStmtKind.values())
		{
			int size = spaceSize(kind);
			if (size > 0)
			{
				areas.put(kind, new long[] { address, size });
				String prefix = prefixOf(kind);
				for (NumberedTag s : allSymbols())
					if (s.getPrefix().equals(prefix))
						getAddresses().put(s, address + s.getNumber());
				address += size;
			}
		}
		setSize((int) (address - start));
		return address;
	}

	/**
	 * For each kind, the start address and byte length of its data block.
	 */
	public Map<PlcProgramCompiler.SetupStmtKind, SortedMap<Long, Integer>> getSecondaryMap()
	{
		Map<PlcProgramCompiler.SetupStmtKind, SortedMap<Long, Integer>> map = new EnumMap<>(PlcProgramCompiler.SetupStmtKind.class);
		areas.forEach((kind, area) -> {
			SortedMap<Long, Integer> blocks = new TreeMap<>();
			blocks.put(area[0], (int) area[1]);
			map.put(kind, blocks);
		});
		return map;
	}

	/**
	 * The initial image of every data block, packed into words, in address order.
	 */
	public List<List<Integer>> getSectionSizes()
	{
		List<List<Integer>> sections = new ArrayList<>();
		areas.entrySet().stream().sorted((a, b) -> Long.compare(a.getValue()[0], b.getValue()[0])).forEach(entry -> {
			byte[] image = new byte[(int) entry.getValue()[1]];
			String prefix = prefixOf(entry.getKey());
			for (NumberedTag s : allSymbols())
			{
				if (s.getPrefix().equals(prefix) && s.getInitValue() != null)
				{
					byte[] bytes = s.getInitValue().toBytes();
					System.arraycopy(bytes, 0, image, s.getNumber(), Math.min(bytes.length, image.length - s.getNumber()));
				}
			}
			Vector<Byte> imageBytes = new Vector<>();
			for (byte b : image)
				imageBytes.add(b);
			sections.add(DataSection.packBytes(new Vector<>(), imageBytes));
		});
		return sections;
	}

	@Override
	public void dump()
	{
		System.out.println("========== System Memory ==========");
		super.dump();
	}
}
