/*
 * Builds a tree of address tables for a compiled program. Each node maps data types to
 * scan-reference operands taken from a compilation's address resolver, and has one child per
 * subtask call instruction, built recursively by the constructors. Lookups check a node's own
 * tables first and then its children in order, with 0 meaning not found. mapAddresses walks two
 * trees of the same shape side by side to pair their addresses. In a root context each entry is
 * handled on its own; in a non-root context a node acts as one block.
 */
package unnamed;

import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.tag.ParamTag;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class UdiInstance implements AddressResolver<DataRegionType>
{
	private PlcProgramCompiler context;
	private String label;
	/**
	 * Primary operand per data type. Only the first reference for each key is kept, and insertion
	 * order follows the resolver's order.
	 */
	private Map<DecodableDataType, VariableOperand> addressMap = new LinkedHashMap<>();
	/**
	 * Holds a second operand for array and string types only, so every key here is also a key in
	 * addressMap; its presence marks a type that has separate data storage.
	 */
	private Map<DecodableDataType, VariableOperand> dataAddressMap = new LinkedHashMap<>();
	/**
	 * One child per subtask call, kept in listing order; mapAddresses pairs children with another
	 * tree's by this position.
	 */
	private LinkedHashMap<SubtaskCallInstruction, UdiInstance> children = new LinkedHashMap<>();

	public UdiInstance(PlcProgramCompiler context)
	{
		this.context = context;
		label = "[Main]";

		// The context must also be an RllCompilation, or this cast throws ClassCastException.
		RllCompilation task = (RllCompilation) context;

		if (!context.isRoot())
		{
			LinkedHashMap<DecodableDataType, List<Map.Entry<SymbolIndex, Integer>>> rootPlatformReferences = context
					.getAddressResolver()
					.getReferences();
			for (DecodableDataType refKey : rootPlatformReferences.keySet())
			{
				for (Map.Entry<SymbolIndex, Integer> entry : rootPlatformReferences.get(refKey))
				{
					// Only the first entry of each reference list is used; later entries for the
					// same key are skipped.
					if (!addressMap.containsKey(refKey))
					{
						SymbolIndex symbolIndex = entry.getKey();
						int offset = entry.getValue();
						addressMap.put(refKey, new ScanReferenceOperand(task, symbolIndex, offset, null, null));
						int addrType = refKey.getDataType();
						if (TagUtil.isArrayTypeCode(addrType) || TagUtil.isStringType(addrType))
						{
							dataAddressMap.put(refKey, new ScanReferenceOperand(task, symbolIndex, offset, null, null));
						}
					}
				}
			}
		}

		task.udiInstructions().forEach(
				p -> children.put(
						p,
						new UdiInstance(context, p.getInstructionName(),
								p.getSubtask(),
								p)));
	}

	/**
	 * Builds a child from subtask x's references and tags each operand with the call instruction;
	 * refKey is passed on only when the context is the root.
	 */
	private UdiInstance(PlcProgramCompiler context, String instructionName, RllCompilation x,
			SubtaskCallInstruction subtaskCallInstruction)
	{
		this.context = context;
		this.label = instructionName;
		LinkedHashMap<DecodableDataType, List<Map.Entry<SymbolIndex, Integer>>> references = x.getAddressResolver()
				.getReferences();
		for (DecodableDataType refKey : references.keySet())
		{
			for (Map.Entry<SymbolIndex, Integer> entry : references.get(refKey))
			{
				if (!addressMap.containsKey(refKey))
				{
					SymbolIndex symbolIndex = entry.getKey();
					int offset = entry.getValue();
					addressMap.put(refKey, new ScanReferenceOperand(this.context, symbolIndex, offset,
							subtaskCallInstruction, context.isRoot() ? refKey : null));
					int addrType = refKey.getDataType();
					if (TagUtil.isArrayTypeCode(addrType) || TagUtil.isStringType(addrType))
					{
						dataAddressMap.put(refKey, new ScanReferenceOperand(this.context, symbolIndex, offset,
								subtaskCallInstruction, null));
					}
				}
			}
		}

		// Recursion stops at a subtask whose chain has a parent. Nested children receive the call
		// instruction passed in here, not their own.
		if (!x.hasParentInChain())
		{
			x.udiInstructions().forEach(p -> {
				children.put(p, new UdiInstance(this.context, p.getInstruction().getName(), p.getSubtask(), // subtask call
																											// instruction
						subtaskCallInstruction)); // parent subtask call
													// instruction
			});
		}
	}

	/**
	 * In a root context, returns all own and data entries plus every descendant's count. In a
	 * non-root context, any node with entries counts as 1: for example, a child with three address
	 * entries and one data entry adds 1.
	 */
	public int countEntries()
	{
		int count = addressMap.keySet().size();
		count += dataAddressMap.size();
		count += children.values().stream().mapToInt(p -> p.countEntries()).sum();
		return context.isRoot() ? count : count > 0 ? 1 : 0;
	}

	/**
	 * Precondition: other has the same children in the same order, since children are paired by
	 * index; a shorter child list in other throws IndexOutOfBoundsException.
	 */
	public SortedMap<Long, Map.Entry<Long, Integer>> mapAddresses(UdiInstance other)
	{
		SortedMap<Long, Map.Entry<Long, Integer>> map = new TreeMap<>();
		// Keeps the low 28 bits and sets the top nibble to 7; for example, 0x12345678 becomes
		// 0x72345678.
		Function<Long, Long> mask = x -> 0x70000000L | x & 0xfffffffL;
		if (context.isRoot())
		{
			for (DecodableDataType dt : addressMap.keySet())
			{
				VariableOperand p = addressMap.get(dt);
				map.put(p.getAddress(), Map.entry(mask.apply(other.addressOf(dt)), 4));
				VariableOperand dp = dataAddressMap.get(dt);
				if (dp != null)
				{
					map.put(p.getEncodedAddress(), Map.entry(mask.apply(other.getDataAddress(dt)), 4));
				}
			}
			List<UdiInstance> children = this.children.values().stream().toList();
			List<UdiInstance> otherChildren = other.getChildList();
			IntStream.range(0, children.size()).forEach(i -> map.putAll(children.get(i).mapAddresses(otherChildren.get(i))));
		}
		else
		{
			// A non-root node maps as one block that starts at its lowest address. Its length is
			// getSize()/4; for example, two address entries and one data entry give 12/4 = 3.
			map.put(mask.apply(this.getFirstAddress()), Map.entry(mask.apply(other.getFirstAddress()), this.getSize() / 4));
		}
		return map;
	}

	public int countParams()
	{
		return addressMap.size();
	}

	/**
	 * A null whitelist keeps every entry. For array and string types the data operand's address is
	 * used as the key. Numeric sizes are divided by 4, so a size of 8 gives 2.
	 */
	public SortedMap<Long, Map.Entry<Long, Integer>> collectSizes(List<VariableOperand> whitelist)
	{
		SortedMap<Long, Map.Entry<Long, Integer>> map = new TreeMap<>();
		for (DecodableDataType dt : addressMap.keySet())
		{
			VariableOperand p = addressMap.get(dt);
			if (whitelist != null && !whitelist.contains(p))
			{
				// ignore tags that are not included in the given list
				continue;
			}
			VariableOperand dp = dataAddressMap.get(dt);
			if (dp != null)
			{
				p = dp;
			}
			map.put(p.getAddress(),
					Map.entry(context.getTagAddress(dt),
							dt.getDataSize()
									/ (dt instanceof DecodableDataType
											&& TagUtil.isNumericType(dt.getDataType()) ? 4 : 1)));
		}
		return map;
	}

	public void resetParams()
	{
		if (context.isRoot())
		{
			// Each pass calls applyParamFrame on this node with no call instruction. That skips
			// the frame reset here and only walks the children with the resolver's base address.
			children.values().forEach(p -> applyParamFrame(null, context.getAddressResolver().getBaseAddress()));
		}
	}

	/**
	 * Fills the jump instruction's frame with this node's ParamTag entries, each at its encoded
	 * address (low 28 bits) minus baseAddress. It then recurses so each child fills its own call's
	 * frame, and nests that frame into this one.
	 */
	private void applyParamFrame(AdcJumpInstruction callInstruction, long baseAddress)
	{
		if (callInstruction != null)
		{
			callInstruction.resetParamFrame();
			addressMap.entrySet().stream()
					.map(e -> Map.entry(e.getValue().getEncodedAddress() & 0xfffffffL, e.getKey()))
					.filter(e -> e.getValue() instanceof ParamTag)
					.forEach(e -> callInstruction.addParam((int) (e.getKey() - baseAddress),
							e.getValue()));
		}

		for (SubtaskCallInstruction cx : children.keySet())
		{
			AdcJumpInstruction ji = (AdcJumpInstruction) cx.getInstruction();
			children.get(cx).applyParamFrame(ji, baseAddress);
			if (callInstruction != null)
			{
				callInstruction.addChildParamFrame(ji.getParamFrame());
			}
		}
	}

	public VariableOperand getAddressEntry(DataRegionType tag)
	{
		return addressMap.get(tag);
	}

	@Override
	public long addressOf(DataRegionType tag)
	{
		// Checks this node's own entry first; otherwise the first child that returns a positive
		// address wins, in child order.
		return addressMap.containsKey(tag) ? addressMap.get(tag).getAddress()
				: children.values().stream().mapToLong(p -> p.addressOf(tag)).filter(p -> p > 0).findFirst().orElse(0);
	}

	public long getAltAddress(DataRegionType dataType)
	{
		return addressMap.containsKey(dataType) ? addressMap.get(dataType).getEncodedAddress()
				: children.values().stream().mapToLong(p -> p.getAltAddress(dataType)).filter(p -> p > 0).findFirst()
						.orElse(0);
	}

	public long getDataAddress(DataRegionType dt)
	{
		// Children are searched with addressOf, so a data address not held here falls back to a
		// descendant's primary address.
		return dataAddressMap.containsKey(dt) ? dataAddressMap.get(dt).getAddress()
				: children.values().stream().mapToLong(p -> p.addressOf(dt)).filter(p -> p > 0).findFirst().orElse(0);
	}

	/**
	 * The address to use when a parameter has no separate data storage (it is not an array or a
	 * string): its own address, held here or by a descendant, or 0.
	 */
	public long getFallbackAddress(DataRegionType dt)
	{
		return addressOf(dt);
	}

	public long getFirstAddress()
	{
		// Returns the lowest own or data address. With no entries it returns the first child's
		// first address, and 0 for an empty leaf.
		Long value = Stream.of(addressMap, dataAddressMap)
				.flatMap(p -> p.values().stream())
				.map(p -> p.getAddress())
				.sorted()
				.findFirst().orElse(null);
		return value != null ? value : children.isEmpty()
				? 0
				: children.values().iterator().next().getFirstAddress();
	}

	public int getSize()
	{
		// In a root context each entry adds its data size; otherwise each adds 4. Descendants'
		// sizes are added on top.
		return Stream.of(addressMap, dataAddressMap)
				.flatMap(p -> p.keySet().stream())
				.mapToInt(p -> context.isRoot() ? p.getDataSize()
						: 4)
				.sum()
				+ children.values().stream().mapToInt(p -> p.getSize()).sum();
	}

	@Override
	public Class<DataRegionType> getTagClass()
	{
		return DataRegionType.class;
	}

	public List<UdiInstance> getChildList()
	{
		return this.children.values().stream().toList();
	}

	public UdiInstance getChild(SubtaskCallInstruction instruction)
	{
		return children.get(instruction);
	}

	public void dump()
	{
		System.out.println("          ########## Start UDI instance " + label + " ##########");
		// The TreeMap sorts the printout by address; an entry at an address already present
		// replaces the earlier one.
		Map<Long, DataRegionType> fixedMap = new TreeMap<>();
		for (DecodableDataType dt : addressMap.keySet())
		{
			VariableOperand ref = addressMap.get(dt);
			// Uses the tag's address from its context, falling back to the operand address when
			// that is not positive.
			long address = ref.getContext().getTagAddress(ref.getTag());
			fixedMap.put(address > 0 ? address : ref.getAddress(), dt);
		}

		dataAddressMap.values().forEach(dt -> fixedMap.put(dt.getAddress(), dt.getRegion()));

		for (long addr : fixedMap.keySet())
		{
			DataRegionType dt = fixedMap.get(addr);
			System.out.println(String.format("0x%08X\t%s\t%s", addr, dt.getName(), dt.getDataSize()));
		}
		children.values().forEach(child -> child.dump());
		System.out.println("          ########## End UDI instance ##########");
	}
}
