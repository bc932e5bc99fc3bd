/*
 * Gives each non-structure parameter tag of a dictionary a 4-byte-aligned offset and turns offsets
 * into addresses. The constructor fixes the order and assignAddresses writes the offsets into the
 * tags. getSize, layoutFrom and addressOf rely on those offsets already being assigned.
 */
package unnamed;

import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.ParamTagDictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParamLayout extends LayoutBase
{
	private List<ParamTag> params = new ArrayList<>();
	
    public ParamLayout(PlcProgramCompiler ctx, ParamTagDictionary dict)
    {
    	super(ctx);
    	dict.getParamTags().stream().filter(p -> !p.isStructure()).forEach(p -> params.add(p));
		Collections.sort(params, (a, b) ->
		{
			ParamTag.Scope x = a.getScope(), y = b.getScope();
			int tx = a.getDataType(), ty = b.getDataType();
			int index_a = a.getAddrIndex(), index_b = b.getAddrIndex();
			// Order is higher scope ordinal first, then lower data type, then lower address index,
			// with a negative index placed after a non-negative one.
			return x != y ? y.ordinal() - x.ordinal() : tx != ty ? tx - ty:index_a == index_b ? 0:index_b < 0 ? -1:index_a < 0 ? 1:index_a - index_b;
		});    	
    }

	public void assignAddresses()
	{
		int addrIndex = 0;
		for (ParamTag p: params)
		{
			p.setAddrIndex(addrIndex);
			// Sizes 2 then 4 get offsets 0 and 4, and the next tag would start at 8.
			addrIndex = alignTo4(addrIndex + p.getDataSize()); // re-align
		}
	}
	
	public int getSize()
	{
		ParamTag p = params.isEmpty() ? null:params.get(params.size()-1);
		// The end of the last parameter, not rounded up to 4.
		return p == null ? 0:p.getAddrIndex() + p.getDataSize();
	}
	
	public long layoutFrom(long xbase)
	{
		getContext().getModel().setStartAddress(xbase);
    	// The model gets the raw base while this layout keeps the aligned one, and only the first
    	// call fixes it.
    	return alignedStart(xbase) + getSize(); // (end address of this sub-layout)
	}
	
	/**
	 * Addition binds before bitwise OR, so the result is (start + offset) OR-ed with the region
	 * base.
	 */
	public long addressOf(ParamTag tag)
	{
		// offset within the layout, combined with the tag's region base
		return getStartAddress() + tag.getAddrIndex() | tag.getRegionBase();
	}


	@Override
	public Class<ParamTag> getTagClass()
	{
		return ParamTag.class;
	}
	
	public LinkedHashMap<DecodableDataType,List<Map.Entry<SymbolIndex, Integer>>> buildEntryMap()
	{
    	LinkedHashMap<DecodableDataType,List<Map.Entry<SymbolIndex, Integer>>> slotMap = new LinkedHashMap<>();
    	// Each parameter maps to a one-entry list pairing it with -1.
    	params.stream().forEach(p -> slotMap.put(p, Arrays.asList(Map.entry(p, -1))));
    	return slotMap;
	}	

	public void dump()
	{
		System.out.println("========== Parameters ==========");
		for (ParamTag tag: params)
		{
			System.out.printf("0x%08X\t%s\t%s\t%d\n", addressOf(tag), tag.getTagName(),AdcTagDefine.TagDataType.getEnum(tag.getDataType()).name(), tag.getDataSize());
		}
	}

	@Override
	public long addressOf(DataRegionType y)
	{
		return addressOf((ParamTag)y);
	}
}
