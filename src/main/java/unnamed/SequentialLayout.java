/*
 * Gives each symbol a byte address in one pass and answers address queries from the resulting map.
 * The project's symbol store is replaced by a stub whose changes are ignored and whose aliases
 * come from the compiler model. getAddress returns 0 until allocate has run.
 */
package unnamed;

import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.NamedSymbolStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeSet;

/*
 * Places all symbols one after another, each aligned to a 4-byte boundary.
 */
public class SequentialLayout extends NamedScanAllocator
{
	private AssignmentScope aliasSource;
	/**
	 * Add, remove and reset do nothing; the persist and unused sets are static, so every instance
	 * returns the same two sets.
	 */
	private NamedSymbolStore symbolStore = new NamedSymbolStore()
	{
		private static final TreeSet<NumberedTag> persistSet = new TreeSet<NumberedTag>();
		private static final HashSet<NumberedTag> unusedSet = new HashSet<NumberedTag>();
		
		@Override
		public void addSymbol(NumberedTag tag)
		{
		}

		@Override
		public void removeSymbol(NumberedTag tag)
		{
		}

		@Override
		public HashMap<String, String> getAliasTagNameMap()
		{
			return aliasSource.getAliasTagNameMap();
		}

		@Override
		public void resetSymbolsUsed()
		{
		}

		@Override
		public TreeSet<NumberedTag> getPersistSymbols()
		{
			return persistSet;
		}

		@Override
		public HashSet<NumberedTag> getUnusedSymbols()
		{
			return unusedSet;
		}
	};

	public SequentialLayout(PlcProgramCompiler context)
	{
		super(context);
		aliasSource = context.getModel();
	}

	@Override
	protected NamedSymbolStore getSymbolStore()
	{
		return symbolStore;
	}

	@Override
	public void assignNumbers()
	{
		syncAliases();
		// Sorting by number and keeping the last element finds the highest-numbered symbol; the
		// size is its number plus its data size, so number 12 with size 4 gives 16, and no symbols
		// give 0.
		NumberedTag el = allSymbols().stream().sorted((o1, o2) -> o1.getNumber() - o2.getNumber()).reduce(null, (u, v) -> v);
		setSize(el == null ? 0:el.getNumber() + el.getDataSize());
	}

    @Override
    public long allocate(long baseAddress) 
    {
    	// an already placed layout keeps its addresses
        if (getStartAddress() > 0L) {
            return baseAddress;
        }
        baseAddress = alignedStart(baseAddress); // align the base address to a 4-byte boundary
        Map<DecodableDataType, Long> addresses = getAddresses();
        for (DecodableDataType tag : allSymbols())
        {
            addresses.put(tag, baseAddress);
            // Each tag starts where the previous one ended, rounded up: from 0x1004 a 2-byte tag
            // ends at 0x1006, so the next starts at 0x1008, and a 6-byte tag there moves it to
            // 0x1010.
            baseAddress = alignTo4Long(baseAddress + tag.getDataSize());
        }
        return baseAddress;
    }
    
	@Override
	public long getAddress(DecodableDataType dt)
	{
		Long address = getAddresses().get(dt);
		// 0 means the tag was not placed, which lets a resolver chain try its next link.
		return address == null ? 0: address;
	}

	@Override
	public long addressOf(DataRegionType y)
	{
		return getAddress((DecodableDataType)y);
	}
}
