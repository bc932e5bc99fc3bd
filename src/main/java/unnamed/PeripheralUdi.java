/*
 * Resolves addresses for a program with peripherals. It lays out parameter tags, the ordinary tags
 * and a DR section one after another. Lookups try parameter tags and the root's primary layout
 * before the base class. Each peripheral gets one constant operand per data class, placed in the
 * DR section.
 */
package unnamed;

import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.Peripheral;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PeripheralUdi extends PlcDataAccessor
{
	private ParamLayout paramTags;
	private DataSection drTags;
	private Map<Peripheral, List<ConstantOperand>> peripheralHds = new HashMap<>();
	private SystemRegion tagDictionary;
	/**
	 * Maps a data class to a type code; a class not listed here gives null.
	 */
	private static Map<Class<?>, Integer> TYPE_CODES = Map.of(Integer.class, 0,
			Float.class, 1,
			Boolean.class, 2,
			String.class, 8);

	public PeripheralUdi(PlcProgramCompiler context)
	{
		super(context);

		MemoryLayout rootMemoryLayout = (MemoryLayout) context.getRootContext().getAddressResolver();
		tagDictionary = rootMemoryLayout.getPrimaryLayout();

		AssignmentScope model = context.getModel();
		this.paramTags = new ParamLayout(context,
				(ParamTagDictionary) model.getActiveTagDictionary());
		this.drTags = new DataSection(context, "DR");

		model.getPeripherals().forEach(p -> peripheralHds.put(p, p.getDataClasses().stream().map(p2 -> new ConstantOperand(drTags, TYPE_CODES.get(p2))).collect(Collectors.toList())));
	}

	@Override
	public void reset()
	{
		// Parameter addresses are assigned before the base reset runs.
		paramTags.assignAddresses();
		super.reset();
	}

	@Override
	public long mapAddress(long address)
	{
		// Each region starts where the previous one ended: parameters, then tags, then the DR
		// section, then the base class.
		initLayout(address);
		long next = layoutTags(paramTags.layoutFrom(address));
		return super.mapAddress(drTags.layout(next));
	}

	@Override
	public long getAddress(DecodableDataType index)
	{
		long result = AddressResolver.Chain.withNext(paramTags,
				AddressResolver.Chain.ofSingle(tagDictionary))
				.addressOf(index);
		// A result of 0 or less from the parameter and dictionary chain falls through to the base
		// class.
		return result > 0 ? result : super.getAddress(index);
	}

	@Override
	public AdcAbstractTag toTag(Object tag)
	{
		return tag instanceof AdcAbstractTag ? (AdcAbstractTag) tag : null;
	}

	@Override
	public LinkedHashMap<DecodableDataType, List<Map.Entry<SymbolIndex, Integer>>> getReferences()
	{
		// Parameter references come first. Keys also returned by the base class take the base's
		// values but keep their earlier position.
		LinkedHashMap<DecodableDataType, List<Map.Entry<SymbolIndex, Integer>>> refs = paramTags.buildEntryMap();
		refs.putAll(super.getReferences());
		return refs;
	}

	@Override
	public List<? extends AbstractOperand> getPeripheralItems(Peripheral peripheral)
	{
		List<ConstantOperand> hds = peripheralHds.get(peripheral);
		// A peripheral with no entry gets an empty list, never null.
		return hds != null ? hds : Collections.emptyList();
	}

	@Override
	public void dump()
	{
		paramTags.dump();
		peripheralHds.forEach((p, hds) -> {
			System.out.println(hds.stream().map(hd -> String.format("0x%08X", hd.getAddress()))
					.collect(Collectors.joining(","))
					+ "\t" + p + "\t"
					+ hds.stream().map(hd -> String.valueOf(hd.getSize()))
							.collect(Collectors.joining(",")));
		});
		super.dump();
	}

	@Override
	public long addressOf(DataRegionType tag)
	{
		return getAddress((DecodableDataType) tag);
	}
}
