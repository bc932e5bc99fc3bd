/*
 * Base of a program's address resolver (MemoryLayout for the main program, PeripheralUdi for a
 * user defined instruction): it lays the program's data out in memory and answers where a tag or
 * variable lives. The program's own scan variables are kept by a NamedScanAllocator, the delegate,
 * which the operands declare them in. mapAddress (or allocateFrom, for the next program in line)
 * places the data from an address and returns its end; subclasses put their own regions in front
 * and resolve tag references (toTag, addressOf). Peripheral data and references exist only in
 * programs that have peripherals, so the base gives none.
 */
package unnamed;

import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.udi.Peripheral;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class PlcDataAccessor extends LayoutBase<DataRegionType>
{
	private final NamedScanAllocator delegate;
	private long baseAddress = -1L;

	protected PlcDataAccessor(PlcProgramCompiler context)
	{
		super(context);
		delegate = new NamedScanAllocator(context);
	}

	/**
	 * @return the allocator of the program's scan variables
	 */
	public NamedScanAllocator getDelegate()
	{
		return delegate;
	}

	/**
	 * Records where the program's data begins; the first address given counts.
	 */
	protected void initLayout(long address)
	{
		if (baseAddress < 0L)
			baseAddress = alignTo4Long(address);
	}

	/**
	 * @return the address the program's data begins at, 0 before it is laid out
	 */
	public long getBaseAddress()
	{
		return baseAddress < 0L ? 0L : baseAddress;
	}

	/**
	 * Places the scan variables from address, unless they are placed already.
	 *
	 * @return the end of the variables, or address when that lies further
	 */
	protected long layoutTags(long address)
	{
		return Math.max(delegate.allocate(address), address);
	}

	/**
	 * Lays the program's data out from address.
	 *
	 * @return the end of the data
	 */
	public long mapAddress(long address)
	{
		initLayout(address);
		return allocate(address);
	}

	/**
	 * Places the program's own data from base.
	 *
	 * @return the end of the data
	 */
	public long allocate(long base)
	{
		return layoutTags(base);
	}

	/**
	 * Lays the data out behind the data of the programs before it.
	 *
	 * @return the end of the data, where the next program starts
	 */
	public long allocateFrom(long offset)
	{
		return mapAddress(offset);
	}

	/**
	 * Fixes the size of the variables before the data is laid out again.
	 */
	public void reset()
	{
		delegate.assignNumbers();
	}

	public long getAddress(DecodableDataType tag)
	{
		return delegate.getAddress(tag);
	}

	@Override
	public Class<DataRegionType> getTagClass()
	{
		return DataRegionType.class;
	}

	/**
	 * @return the tag an operand's data stands for, or null after reporting an error
	 */
	public abstract AdcAbstractTag toTag(Object data);

	/**
	 * @return for each tag the program refers to, the symbols and offsets of its reference
	 *         variables
	 */
	public LinkedHashMap<DecodableDataType, List<Map.Entry<SymbolIndex, Integer>>> getReferences()
	{
		return new LinkedHashMap<>();
	}

	/**
	 * @return the operands of the peripheral's data, one per data class
	 */
	public List<? extends AbstractOperand> getPeripheralItems(Peripheral peripheral)
	{
		return Collections.emptyList();
	}

	/**
	 * @return the operands of the peripheral's data, or null when the program has none for it
	 */
	public List<AbstractOperand> listOperands(Peripheral peripheral)
	{
		List<? extends AbstractOperand> items = getPeripheralItems(peripheral);
		return items.isEmpty() ? null : new ArrayList<>(items);
	}

	/**
	 * Stores the variables this compile made and marks the declared ones used.
	 */
	public void applyUnusedSymbols()
	{
		delegate.applyUnusedSymbols();
	}

	public void dump()
	{
		delegate.dump();
	}
}
