/*
 * Models a call that jumps into a program source and keeps a tree of parameter frames for live
 * monitoring. The instruction owns one ParamFrame that maps address offsets to data types, and
 * nested calls hang child frames below it, each linked back to its parent so call stacks and
 * display paths can be built upward. setMonitorValues fills a current value map,
 * clearMonitorValues moves it into a previous map, and getMonitorValue reads current first, then
 * previous. XmlParamFrameAdapter stores parameters as offset-to-name pairs, and updateParams later
 * swaps those for dictionary entries of the program source.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.monitor.MonitorDataAccess;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.ParamAssignment;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.DecodableDataType;
import unnamed.BaseTagDictionary;

/**
 * Base class of instructions that jump to a program source. Holds the
 * parameter frame of the call.
 */
public abstract class AdcJumpInstruction extends AdcFunctionBlock
{
	/** External name of the function */
	private String name = "";

	/**
	 * Transient and not carried by copy; it stays null after construction until setParamFrame or
	 * resetParamFrame runs, and addParam and addChildParamFrame dereference it, so one of those
	 * must be called first.
	 */
	private transient ParamFrame paramFrame;

	/**
	 * No argument constructor.
	 */
	public AdcJumpInstruction()
	{
	}

	/**
	 * Constructor for subclass use.
	 * 
	 * @param name
	 *            Name of the instruction.
	 */
	public AdcJumpInstruction(String name)
	{
		super(name);
	}

	/**
	 * Returns the program source being referenced.
	 * 
	 */
	public abstract ProgramSource getProgramSource();

	/**
	 * Indicates if the program source still exists.
	 */
	public abstract boolean existsProgramSource();

	/**
	 * Returns the external name of the referenced instruction.
	 * 
	 */
	@Override
	@XmlElement
	public String getName()
	{
		return name;
	}

	/**
	 * Returns the parameter frames for this call.
	 */
	@XmlElement
	public ParamFrame getParamFrame()
	{
		return paramFrame;
	}

	/**
	 * Sets external name of the referenced block.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the parameter symbol names of this function block.
	 */
	public Set<String> getSymbolNames()
	{
		return getSymbolNames(-1);
	}

	/**
	 * Adds a parameter symbol name to this function block.
	 */
	public void addSymbolName(String s)
	{
		addSymbolName(-1, s);
	}

	public void setParamFrame(ParamFrame frame)
	{
		this.paramFrame = frame;
	}

	public void resetParamFrame()
	{
		// Replaces any earlier frame, dropping its parameters and children, with an empty frame
		// bound to this instruction so its name and program source resolve.
		this.paramFrame = new ParamFrame(this);
	}

	/** Adds a parameter reference to the frame. */
	public void addParam(int offset, DecodableDataType dataType)
	{
		paramFrame.addParam(offset, dataType);
	}

	public void addChildParamFrame(ParamFrame child)
	{
		paramFrame.addChild(child);
	}

	public List<? extends ParamAssignment> getTagAssignments()
	{
		return Collections.emptyList();
	}

	@Override
	public Object copy(Object dest)
	{
		// Only the name is copied here; the parameter frame is not carried over, and the remaining
		// state is left to the superclass copy.
		if (dest instanceof AdcJumpInstruction)
		{
			((AdcJumpInstruction) dest).name = this.name;
		}
		return super.copy(dest);
	}

	public Map<ParamTag, AdcAbstractTag> getExpandedAssignments()
	{
		// LinkedHashMap keeps the order of getTagAssignments; if one ParamTag appears twice, the
		// later tag wins but the key keeps its first position.
		Map<ParamTag, AdcAbstractTag> assignmentMap = new LinkedHashMap<ParamTag, AdcAbstractTag>();
		for (ParamAssignment assignment : getTagAssignments())
		{
			ParamTag paramTag = assignment.getParamTag();
			AdcDataOperand dataOp = assignment.getAssignedTag();
			// Deleted and structure parameters and parameters with no assigned operand are
			// skipped, so only leaf assignments appear.
			if (!paramTag.isDeleted() && !paramTag.isStructure() && dataOp != null)
			{
				assignmentMap.put(paramTag, dataOp.getTag());
			}
		}
		return assignmentMap;
	}

	public abstract boolean isSelfContained();

	/**
	 * Gets the program source name from the calls or declarations of this
	 * instruction.
	 */
	public abstract String getDefinitionName();

	public static class ParamFrame implements MonitorDataAccess
	{
		private Map<Integer, DecodableDataType> params;
		private List<ParamFrame> children;
		private transient ParamFrame parent;
		private AdcJumpInstruction instruction;
		/**
		 * Gates whether setMonitorValues also pushes each decoded value into the data type itself;
		 * it starts false.
		 */
		private transient boolean paramsUpdated;
		/** Current (index 0) and previous (index 1) monitor values per data type and offset. */
		private transient List<Map<DecodableDataType, Map<Integer, Object>>> monitorValues = List.of(new HashMap<>(), new HashMap<>());

		public ParamFrame()
		{
			params = new LinkedHashMap<>();
			children = new ArrayList<>();
		}

		private ParamFrame(AdcJumpInstruction instruction)
		{
			this();
			this.instruction = instruction;
		}

		private void addParam(int offset, DecodableDataType dataType)
		{
			params.put(offset, dataType);
		}

		@XmlElement
		@XmlJavaTypeAdapter(XmlParamFrameAdapter.class)
		public Map<Integer, DecodableDataType> getParams()
		{
			return params;
		}

		@XmlElement
		@XmlJavaTypeAdapter(ContainerAdapter.class)
		public List<ParamFrame> getChildren()
		{
			return children;
		}

		public void setParams(Map<Integer, DecodableDataType> params)
		{
			this.params = params;
		}

		public void setChildren(List<ParamFrame> children)
		{
			this.children = children;
			// The parent link is transient, so each child is pointed back at this frame whenever a
			// whole list is installed.
			children.forEach(c -> c.parent = this);
		}

		public String getName()
		{
			return instruction == null ? "" : instruction.getName();
		}

		public ProgramSource getProgramSource()
		{
			return instruction == null ? null : instruction.getProgramSource();
		}

		public String getType()
		{
			return instruction == null ? null : instruction.getProgramSource().getName();
		}

		public boolean isLocked()
		{
			return instruction == null ? false : instruction.getProgramSource().isLocked();
		}

		public List<String> getCallStack()
		{
			// Builds the stack innermost first, own name then the parent's stack: a frame Sub
			// under root Main gives [Sub, Main], while toString reads the other way, "Main ->
			// Sub".
			List<String> stack = parent == null ? Collections.emptyList() : parent.getCallStack();
			return Stream.concat(Stream.of(getName()), stack.stream()).toList();
		}

		public boolean hasParams()
		{
			return !params.isEmpty();
		}

		private void addChild(ParamFrame child)
		{
			children.add(child);
			child.parent = this;
		}

		public boolean hasChildren()
		{
			return !children.isEmpty();
		}

		public int getChildCount()
		{
			return children.size();
		}

		public ParamFrame getChildFrame(int i)
		{
			return i < children.size() ? children.get(i) : null;
		}

		@Override
		public int getAddrOffset(DecodableDataType dataType)
		{
			// Linear search by identity, not equals: returns the key of the first entry in map
			// order whose value is this exact data type object, or -1 when none matches.
			return params.entrySet().stream().filter(e -> e.getValue() == dataType).mapToInt(Map.Entry::getKey).findFirst().orElse(-1);
		}

		/**
		 * Rebinds this frame and its subtree to the given instruction. typeMap resolves the
		 * program source whose active tag dictionary supplies, by name, the data type for every
		 * stored offset, with key order kept through a LinkedHashMap. Child i is then updated with
		 * the i-th jump instruction of that source, recursively, so the pairing is purely
		 * positional.
		 */
		public void updateParams(AdcJumpInstruction instruction, Function<AdcJumpInstruction, ProgramSource> typeMap)
		{
			this.instruction = instruction;
			ProgramSource sourceType = typeMap.apply(instruction);
			BaseTagDictionary dict = sourceType.getActiveTagDictionary();
			this.params = params.entrySet().stream().filter(e -> dict.get(e.getValue().getName()) != null).collect(Collectors.toMap(Map.Entry::getKey, e -> dict.get(e.getValue().getName()), (a, b) -> a, LinkedHashMap::new));
			List<AdcJumpInstruction> jumps = sourceType.getInstructions(AdcJumpInstruction.class);
			IntStream.range(0, Math.min(children.size(), jumps.size())).forEach(i -> Stream.of(jumps.get(i))
					.forEach(j -> children.get(i).updateParams(j, typeMap)));
		}

		@Override
		public String toString()
		{
			return (parent == null ? "" : parent.toString() + " -> ") + getName();
		}

		public void setParamsUpdated(boolean paramsUpdated)
		{
			this.paramsUpdated = paramsUpdated;
		}

		public Object getMonitorValue(DecodableDataType dataType)
		{
			var ref = dataType.getBaseReference();
			// Current values are checked before the previous snapshot, so after clearMonitorValues
			// the last known value is still returned until new data arrives; a null stored value
			// counts as missing.
			for(var map : monitorValues)
			{
				var vMap = map.get(ref.getKey());
				var v = vMap == null ? null : vMap.get(ref.getValue());
				if(v != null)
				{
					return v;
				}
			}
			return null;
		}

		@Override
		public void setMonitorValues(DecodableDataType dataType, byte[] data, int unit, int stride, boolean reverse)
		{
			var map = monitorValues.get(0);
			var vMap = map.get(dataType);
			if(vMap == null)
			{
				map.put(dataType, vMap = new HashMap<>());
			}
			int[] dimIndices = dataType.getDimensions();
			Object[] values = dataType.decode(data, 0, stride, reverse);
			for(int i = 0; i < values.length; i++)
			{
				int pos = unit + i;
				Object monVal = values[i];
				vMap.put(pos, monVal);
	            // Positions become 1-based index pairs from the first dimension: with dims[0] = 4,
	            // pos 6 gives {6 % 4 + 1, 6 / 4 + 1} = {3, 2}; a type without dimensions gets an
	            // empty array.
	            if(paramsUpdated) 
					dataType.setMonitorValue(monVal, dimIndices.length > 0 ? new int[] {pos % dimIndices[0] + 1, pos / dimIndices[0] + 1} : new int[0]);
			}
		}

		@Override
		public void clearMonitorValues()
		{
			// A non-empty current map replaces the previous snapshot before current is emptied;
			// clearing twice in a row keeps the older snapshot, since an empty map never
			// overwrites it.
			var map = monitorValues.get(0);
			if(!map.isEmpty())
			{
				var prev = monitorValues.get(1);
				prev.clear();
				prev.putAll(map);
			}
			map.clear();
		}
	}

	public static class XmlParamFrameAdapter extends ContainerAdapter
	{
		@Override
		public Object unmarshal(Object name)
		{
			// Rebuilds parameters as offset-sorted entries whose data type only carries the stored
			// name and a data size of 0, until updateParams resolves them by name.
			return ((Map<Integer, String>) super.unmarshal(name))
					.entrySet().stream()
					.collect(Collectors.toMap(Map.Entry::getKey, e -> new DecodableDataType() {
						@Override
						public String getName()
						{
							return e.getValue();
						}

						@Override
						public int getDataSize()
						{
							return 0;
						}
					}, (a, b) -> a, TreeMap::new));
		}

		@Override
		public Object marshal(Object dbParams)
		{
			Map<Integer, String> tmpMap = ((Map<Integer, DecodableDataType>) dbParams)
					.entrySet().stream()
					.collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getName(), (a, b) -> a, TreeMap::new));
			return super.marshal(tmpMap);
		}
	}
}
