/*
 * Base of the allocators that give compiler-made variables a persistent name. A variable is a
 * NumberedTag: its prefix names the space it lives in and its number is its byte offset there, so
 * a name such as "SCANL256-0000000012" keeps its place from one compile to the next. Names already
 * stored in the symbol store are reused; a new variable takes the lowest free offset of its space,
 * past every stored and every newly declared variable. allocate then places the space at an
 * address and answers address queries for the variables declared in this compile.
 */
package unnamed;

import com.renlalio.common.model.NamedSymbolStore;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class NamedDataAllocator extends LayoutBase
{
	/**
	 * Variables declared in this compile, in declaration order, with the tag name each stands for
	 * (null when none).
	 */
	private LinkedHashMap<NumberedTag, String> symbols = new LinkedHashMap<>();
	private Map<DecodableDataType, Long> addresses = new HashMap<>();
	private int size = 0;

	protected NamedDataAllocator(PlcProgramCompiler ctx)
	{
		super(ctx);
	}

	/**
	 * Whether a variable with the given prefix shares the offsets of the space named by prefix.
	 */
	protected abstract boolean sameSpace(String storedPrefix, String prefix);

	/**
	 * Returns the stored variable called name when it has the given prefix and this compile has
	 * not declared it yet; otherwise a new variable of the given size at the lowest free offset.
	 */
	protected NumberedTag declare(String name, String prefix, int size, String tagName)
	{
		NumberedTag symbol = null;
		if (name != null && name.indexOf('-') > 0)
		{
			NumberedTag stored = getSymbolStore().getSymbolByName(name);
			if (stored != null && stored.getPrefix().equals(prefix) && !isDeclared(stored) && reusable(stored, size))
				symbol = stored;
		}
		if (symbol == null)
		{
			symbol = new NumberedTag(prefix, freeNumber(prefix, size), size);
			symbol.setNew(true);
		}
		symbols.put(symbol, tagName);
		return symbol;
	}

	/**
	 * Whether a stored variable may serve a new declaration of the given size.
	 */
	protected boolean reusable(NumberedTag stored, int size)
	{
		return true;
	}

	protected boolean isDeclared(NumberedTag symbol)
	{
		return symbols.keySet().stream().anyMatch(s -> s == symbol);
	}

	/**
	 * The lowest offset, rounded up to 4, at which size bytes overlap no stored or declared
	 * variable of the same space.
	 */
	protected int freeNumber(String prefix, int size)
	{
		TreeMap<Integer, Integer> used = new TreeMap<>();
		List<NumberedTag> all = new ArrayList<>(getSymbolStore().getPersistSymbols());
		all.addAll(symbols.keySet());
		for (NumberedTag t : all)
		{
			if (sameSpace(t.getPrefix(), prefix))
				used.merge(t.getNumber(), t.getNumber() + t.getDataSize(), Math::max);
		}
		int candidate = 0;
		for (Map.Entry<Integer, Integer> range : used.entrySet())
		{
			if (range.getKey() >= candidate + Math.max(size, 1))
				break;
			candidate = Math.max(candidate, alignTo4(range.getValue()));
		}
		return candidate;
	}

	/**
	 * Gives a variable a new prefix, and so a new offset in that prefix's space.
	 */
	protected void renumber(NumberedTag symbol, String prefix)
	{
		String tagName = symbols.remove(symbol);
		symbol.setPrefix(prefix);
		symbol.setNumber(freeNumber(prefix, symbol.getDataSize()));
		symbol.setNew(true);
		symbols.put(symbol, tagName);
	}

	public Collection<NumberedTag> allSymbols()
	{
		return symbols.keySet();
	}

	protected Map<DecodableDataType, Long> getAddresses()
	{
		return addresses;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	/**
	 * The end of the highest variable declared, 0 when there is none.
	 */
	protected int getUsedSize()
	{
		return symbols.keySet().stream().mapToInt(s -> s.getNumber() + s.getDataSize()).max().orElse(0);
	}

	/**
	 * The tag data type of a variable, from its initial value: float, boolean, string, array, or
	 * a 32-bit integer for any other value.
	 */
	public int typeCode(NumberedTag variable)
	{
		return typeCodeOf(variable.getInitValue());
	}

	protected int typeCodeOf(AdcDataType value)
	{
		AdcTagDefine.TagDataType type = value instanceof AdcFloat32 ? AdcTagDefine.TagDataType.F32
				: value instanceof AdcBoolean ? AdcTagDefine.TagDataType.C
				: value instanceof AdcString ? AdcTagDefine.TagDataType.STR
				: value instanceof AdcArray ? AdcTagDefine.TagDataType.AR1S32
				: AdcTagDefine.TagDataType.S32;
		return type.getTypeNumber();
	}

	/**
	 * Moves a variable to the space its current initial value belongs in; the base keeps it where
	 * it is.
	 */
	public void assignPrefix(NumberedTag variable)
	{
	}

	/**
	 * Puts the tag name each declared variable stands for into the alias map.
	 */
	protected void syncAliases()
	{
		Map<String, String> aliases = getSymbolStore().getAliasTagNameMap();
		if (aliases != null)
			symbols.forEach((symbol, tagName) -> {
				if (tagName != null)
					aliases.put(symbol.getName(), tagName);
			});
	}

	/**
	 * Grows the size to cover every declared variable.
	 */
	public void assignNumbers()
	{
		syncAliases();
		size = Math.max(size, getUsedSize());
	}

	/**
	 * Places the space at the aligned base and every variable at its offset; returns the end of
	 * the space.
	 */
	public long allocate(long base)
	{
		long start = alignedStart(base);
		symbols.keySet().forEach(s -> addresses.put(s, start + s.getNumber()));
		return alignTo4Long(start + getSize());
	}

	public long getAddress(DecodableDataType dt)
	{
		Long address = addresses.get(dt);
		return address == null ? 0L : address;
	}

	@Override
	public long addressOf(DataRegionType y)
	{
		return getAddress((DecodableDataType) y);
	}

	@Override
	public Class<NumberedTag> getTagClass()
	{
		return NumberedTag.class;
	}

	/**
	 * Stores the variables this compile made, as one undoable edit, and marks every declared
	 * variable used, so that the store's unused symbols are those no program needs any more.
	 */
	public void applyUnusedSymbols()
	{
		assignNumbers();
		NamedSymbolStore store = getSymbolStore();
		List<NumberedTag> created = symbols.keySet().stream().filter(NumberedTag::isNew).toList();
		PlcProgramCompiler.ProgramEdit edit = new PlcProgramCompiler.ProgramEdit(getContext())
		{
			@Override
			public void undo()
			{
				created.forEach(store::removeSymbol);
				super.undo();
			}

			@Override
			public void redo()
			{
				created.forEach(store::addSymbol);
				super.redo();
			}
		};
		edit.significant = !created.isEmpty();
		getContext().applyEdit(edit);
		symbols.keySet().forEach(s -> s.setUsed(true));
	}

	public void dump()
	{
		symbols.keySet().forEach(s -> System.out.printf("0x%08X\t%s\t%d\n", getAddress(s), s.getName(), s.getDataSize()));
	}
}
