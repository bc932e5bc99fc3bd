/*
 * Collects what a compilation produced: the return code, compiler results, command output, size
 * counters and memory layouts. It then answers address and rung-location queries from them.
 * Producers fill it through the setters, initLayouts and indexTags. The layout queries assume
 * initLayouts has run, and the rung lookups assume indexTags has run. indexTags builds several
 * views of one RungLocation list, which resolveTags and findFirstTag combine through binary
 * searches: grouped by program, key by location, location by key, child keys by location, and a
 * sorted key list.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.tag.AdcForceTagEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Holds the result of a program compilation: the return code, the compiler
 * results, the generated output, the memory layouts and an index of
 * {@link RungLocation} objects by integer key.
 */
public class CompilationResult {
	/** Compiler return code. */
	private int returnCode = 1;

	private AdcRllProgram program = null;

	private ResultHandler handler = null;

	/** The generated output. */
	private CommandSequence output = null;

	/** Compiler results (errors, warnings, faults). */
	private List<CompilerException> results;

	/** Human-readable status message. */
	private String message = "";

	/** Program file name shown by {@link #toString()}. */
	private String progFileName = null;

	private PlcDataAccessor compileSource;

	private SystemRegion moduleLayout;

	private ModuleTagLayout programLayout;

	private SystemTagLayout memoryLayout;

	private NamedScanAllocator areaLayout;

	private NamedConstAllocator forceLayout;

	private int totalSize;

	private int dataSize;

	private int offsetSum;

	private SortedSet<TagSlot> tagGroups;

	/** Force data entries. */
	private Vector<AdcForceTagEntry> forceData;

	/** Map from program name to the rung locations of that program. */
	private Map<String, List<RungLocation>> tagsByProgram;

	/** Sorted list of all integer keys for binary search. */
	private List<Integer> sortedKeys = new ArrayList<>();

	/** Map from rung location to its integer key. */
	private Map<RungLocation, Integer> tagToKey = new TreeMap<>();

	/** Map from integer key to rung location. */
	private Map<Integer, RungLocation> keyToTag = new TreeMap<>();

	/** Map from rung location to the keys of its child locations. */
	private Map<RungLocation, List<Integer>> tagToChildKeys = new TreeMap<>();

	/**
	 * Default constructor creating an empty compilation result.
	 */
	public CompilationResult() {}

	/**
	 * Constructor with a status message.
	 *
	 * @param message human-readable status message
	 */
	public CompilationResult(String message) {
		this.message = message;
	}

	/**
	 * Returns the compilation return code.
	 *
	 * @return the return code
	 */
	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * Returns the list of compiler results.
	 *
	 * @return list of compiler exception objects
	 */
	public List<CompilerException> getResults() {
		return results;
	}

	/**
	 * Returns true if no compiler results have been recorded.
	 *
	 * @return true if the results list is null or empty
	 */
	public boolean hasNoResults() {
		return results == null || results.isEmpty();
	}

	/**
	 * Searches the results for the first fault-level compiler exception.
	 *
	 * @return the first fault, or null if there is none
	 */
	public CompilerException findFaultResult() {
		// Unlike hasNoResults, this needs setResults to have been given a non-null list; it
		// returns the first fault in list order.
		return results.stream()
				.filter(r -> r.getLevel() == CompilerException.ErrorLevel.fault)
				.findFirst()
				.orElse(null);
	}

	/**
	 * Returns the project from the compilation data source.
	 *
	 * @return the project, or null if no data source is available
	 */
	public AdcProject getProject() {
		return compileSource == null ? null : compileSource.getProject();
	}

	/**
	 * Returns the generated output.
	 *
	 * @return the command sequence
	 */
	public CommandSequence getOutput() {
		return output;
	}

	/**
	 * This and the next two methods forward to the program layout and need initLayouts first.
	 */
	public List<TagBlock> selectBlocks(int row, int col, int slot) {
		return programLayout.findTags(row, col, slot);
	}

	public int getOffsetOf(int blockIndex) {
		return programLayout.getTagStartAddress(blockIndex);
	}

	public int getSizeOf(int blockIndex) {
		return programLayout.getTagSizeTotal(blockIndex);
	}

	/**
	 * Retrieves a tag group by index from the module layout if it has it,
	 * otherwise from the memory layout.
	 *
	 * @param index the tag group index
	 * @return the tag group
	 */
	public TagGroup getBlock(int index) {
		// The module layout wins when it holds the index; the memory layout is asked only as the
		// fallback.
		return (moduleLayout.hasBlock(index) ? moduleLayout : memoryLayout).getBlock(index);
	}

	/**
	 * Returns a sorted set of tag entries for the identified block,
	 * combining the entries of the module layout and the memory layout.
	 *
	 * @param index the block identifier
	 * @return sorted set of tag entries
	 */
	public SortedSet<TagEntry> getTagGroups(int index) {
		TreeSet<TagEntry> tags = new TreeSet<>();
		// Module entries go in first, and a TreeSet never replaces an element that compares equal,
		// so when both layouts hold equal entries the module layout's entry is the one kept.
		tags.addAll(moduleLayout.getBlockTags(index));
		tags.addAll(memoryLayout.getBlockTags(index));
		return tags;
	}

	/**
	 * Returns the force data vector.
	 *
	 * @return vector of force data entries
	 */
	public Vector<AdcForceTagEntry> getForceData() {
		return forceData;
	}

	/**
	 * Returns the start address of the module layout.
	 *
	 * @return the start address of the module layout
	 */
	public int getBlockTotal() {
		return (int) moduleLayout.getStartAddress();
	}

	/**
	 * Calculates two usage percentages from the data and total sizes.
	 *
	 * @return integer array of two percentages
	 */
	public int[] getUsagePercent() {
		// Both values share the numerator dataSize + offsetSum. The first scales it by 100 against
		// totalSize, the second by 200 against totalSize + dataSize. Example: dataSize 200,
		// offsetSum 0 and totalSize 1000 give 200*100/1000 = 20 and 200*200/1200 = 33 after
		// truncation. The long arithmetic keeps the products from overflowing int. totalSize must
		// be non-zero or the first division throws ArithmeticException.
		long data = this.dataSize;
		return new int[] {
			(int) ((data + (long) this.offsetSum) * 100 / (long) this.totalSize),
			(int) ((data + (long) this.offsetSum) * 200 / ((long) this.totalSize + data))
		};
	}

	/**
	 * Returns the data size.
	 *
	 * @return the data size
	 */
	public int getDataSize() {
		return this.dataSize;
	}

	/**
	 * Returns the total size.
	 *
	 * @return total size
	 */
	public int getTotalSize() {
		return this.totalSize;
	}

	/**
	 * Returns the collection of tag slots.
	 *
	 * @return collection of tag slots
	 */
	public Collection<TagSlot> getGroups() {
		return this.tagGroups;
	}

	public MemoryBlock findBlock(int row, int col, int slot) {
		return programLayout.getConfigBlock(row, col, slot);
	}

	public ConfigurableBlock findConfigurableBlock(int row, int col, int slot) {
		return programLayout.getStatusBlock(row, col, slot);
	}

	/**
	 * The accessors from here to getBuffer forward to the program layout. getModuleCount and
	 * getLimit give its status address and status size. The remaining three pairs give the address
	 * and the built bytes of its SMTP, HMI and MQTT configuration.
	 */
	public int getModuleCount() {
		return programLayout.getStatusAddress();
	}

	public int getLimit() {
		return programLayout.getStatusSize();
	}

	public int getSizeBytes() {
		return programLayout.getSmtpConfigAddress();
	}

	public byte[] getDataBytes() {
		return programLayout.buildSmtpConfig();
	}

	public int getRegionSize() {
		return programLayout.getHmiConfigAddress();
	}

	public byte[] getBytesAt(int index) {
		return programLayout.buildHmiConfig(index);
	}

	public int getPadding() {
		return programLayout.getMqttConfigAddress();
	}

	public byte[] getBuffer() {
		return programLayout.buildMqttConfig();
	}

	/**
	 * Returns the start address of the area layout.
	 *
	 * @return the area layout start address
	 */
	public int getOutputSize() {
		return (int) areaLayout.getStartAddress();
	}

	/**
	 * Returns the size of the area layout.
	 *
	 * @return the size of the area layout
	 */
	public int getStoredSize() {
		return areaLayout.getSize();
	}

	/**
	 * Resolves the address of a data value through the compile source,
	 * then the force layout.
	 *
	 * @param dataValue the data value to look up
	 * @return the address of the data value, masked to 28 bits
	 */
	public long addressOf(DataValue dataValue) {
		// The mask keeps only the low 28 bits of what the chain returns; for example 0x300000010
		// becomes 0x10.
		return (AddressResolver.Chain.withNext(compileSource, AddressResolver.Chain.ofSingle(forceLayout))
				.addressOf(dataValue) & 0xfffffffL);
	}

	/**
	 * Sets the compiler return code.
	 *
	 * @param rc the return code
	 */
	public void setReturnCode(int rc) {
		this.returnCode = rc;
	}

	/**
	 * Sets the result handler.
	 *
	 * @param newHandler the result handler to associate with this result
	 */
	public void setHandler(ResultHandler newHandler) {
		this.handler = newHandler;
	}

	/**
	 * Sets the generated command sequence.
	 *
	 * @param seq the command sequence
	 */
	public void setOutput(CommandSequence seq) {
		this.output = seq;
	}

	/**
	 * Sets the list of compiler results.
	 *
	 * @param res list of compiler exception objects
	 */
	public void setResults(List<CompilerException> res) {
		this.results = res;
	}

	/**
	 * Extracts and stores the memory layout sections of the given layout
	 * for later address resolution.
	 *
	 * @param allocator the layout containing all sections
	 * @param forceDef  the force layout
	 */
	public void initLayouts(MemoryLayout allocator, NamedConstAllocator forceDef) {
		this.moduleLayout = allocator.getPrimaryLayout();
		// compileSource is the allocator itself, so getProject and the first step of addressOf
		// read the same object the sections below are taken from.
		this.compileSource = allocator;
		this.programLayout = allocator.getSecondaryLayout();
		this.memoryLayout = allocator.getTertiaryLayout();
		this.areaLayout = allocator.getDelegate();
		this.forceLayout = forceDef;
	}

	/**
	 * Sets the force data vector.
	 *
	 * @param data vector of force data entries
	 */
	public void setForceData(Vector<AdcForceTagEntry> data) {
		this.forceData = data;
	}

	/**
	 * Sets the data size used for the usage percentage calculation.
	 *
	 * @param size the data size
	 */
	public void setDataSize(int size) {
		this.dataSize = size;
	}

	/**
	 * Sets the total size used for the usage percentage calculation.
	 *
	 * @param size total size
	 */
	public void setTotalSize(int size) {
		this.totalSize = size;
	}

	/**
	 * Sets the tag slots.
	 *
	 * @param slots sorted set of tag slots
	 */
	public void setGroups(SortedSet<TagSlot> slots) {
		this.tagGroups = slots;
	}

	/**
	 * Indexes all rung locations, building lookup structures for location-to-key,
	 * key-to-location, program-to-locations and location-to-child-keys.
	 *
	 * @param tags the complete list of rung locations across all programs
	 */
	public void indexTags(List<RungLocation> tags) {
		// Group locations by program name
		this.tagsByProgram = tags.stream().collect(Collectors.groupingBy(location -> location.getProgramName()));

		// Index each location and record the keys of its children
		tags.stream()
			.peek(location -> tagToKey.put(location, location.getIndex()))
			.peek(location -> keyToTag.put(location.getIndex(), location))
			.forEach(location -> tagToChildKeys.put(location, location.getSubRungs().stream()
					.map(child -> child.getIndex())
					.toList()));
		// Keys come from a TreeMap, so sortedKeys is ascending and free of duplicates, as
		// findTagByKey's binary search needs. The per-program lists above keep input order, and
		// resolveChain binary-searches them, so the input must already be in RungLocation order
		// within each program. A later location with an earlier one's index replaces it in
		// keyToTag.
		sortedKeys.addAll(keyToTag.keySet());
	}

	/**
	 * Returns the integer key of a rung location.
	 *
	 * @param key the rung location to look up
	 * @return the key, or -1 if the location is unknown
	 */
	public int indexOf(RungLocation key) {
		Integer result = tagToKey.get(key);
		// -1 marks a location indexTags never saw; tagToKey is a TreeMap, so the lookup goes by
		// RungLocation's compareTo rather than equals.
		return (result == null)? -1 : result;
	}

	/**
	 * Resolves a chain of rung locations into an array of integer keys.
	 * Locations without a rung number are expanded to their children.
	 *
	 * @param chain sequence of rung locations
	 * @return integer keys for the resolved locations
	 */
	public int[] resolveTags(RungLocation[] chain) {
		// An empty chain or a null head yields no keys instead of reaching resolveChain.
		if (chain.length == 0 || chain[0] == null)
			return new int[0];
		return resolveChain(chain, 0);
	}

	/**
	 * Recursively resolves a chain into integer keys. A child without a rung number
	 * is resolved through the next chain element, or expanded when the chain ends.
	 *
	 * @param chain the complete chain array
	 * @param offset the current position in the chain
	 * @return integer keys for the resolved locations
	 */
	private int[] resolveChain(RungLocation[] chain, int offset) {
		List<Integer> tagKeys = new ArrayList<>();
		RungLocation cur = chain[offset];
		List<RungLocation> keys = tagsByProgram.get(cur.getProgramName());
		// Finds the chain element in its program's list, or the first location after it, and
		// clamps to the last one past the end. Example: with three locations and cur above them
		// all, insertionPoint is -4, keyIndex is 3, and the clamp makes it 2.
		int insertionPoint = Collections.binarySearch(keys, cur);
		int keyIndex = (insertionPoint >= 0)?
				insertionPoint : -insertionPoint - 1;
		if (keyIndex == keys.size())
			--keyIndex;
		List<Integer> finalTags = tagToChildKeys.get(keys.get(keyIndex));
		int tagCount = finalTags.size();
		for (int i = 0; i < tagCount; ++i) {
			int tagKey = finalTags.get(i);
			RungLocation tag = findTagByKey(tagKey);
			// A negative rung number marks a child with no rung of its own. It is replaced by the
			// keys of the next chain element, or, when the chain ends here or its next slot is
			// null, by every key expandTags finds under it. Children that do have a rung number
			// are kept at the top level, and below it only when they are the first child.
			if (tag.getRungNumber() < 0) {
				tagKeys.addAll(IntStream.of(
						(chain.length == offset + 1 || chain[offset + 1] == null)?
							expandTags(tag) : resolveChain(chain, offset + 1))
					.boxed().toList());
			} else if (offset == 0 || i == 0)
				tagKeys.add(tagKey);
		}
		return tagKeys.stream().mapToInt(Integer::intValue).toArray();
	}

	/**
	 * Recursively expands a location without a rung number into the keys
	 * of its descendants.
	 *
	 * @param tag the location to expand
	 * @return integer keys for all resolved descendants
	 */
	private int[] expandTags(RungLocation tag) {
		List<Integer> tagKeys = new ArrayList<>();
		List<Integer> finalTags = tagToChildKeys.get(tag);
		for (int tagKey : finalTags) {
			RungLocation child = findTagByKey(tagKey);
			// The identity check keeps a location that lists itself as a child from recursing
			// forever. Such a self-entry, and every child with a rung number, is added as it is.
			if (child != tag && child.getRungNumber() < 0)
				tagKeys.addAll(IntStream.of(expandTags(child)).boxed().toList());
			else
				tagKeys.add(tagKey);
		}
		return tagKeys.stream().mapToInt(Integer::intValue).toArray();
	}

	/**
	 * Binary searches for the rung location associated with the given integer key.
	 *
	 * @param key the integer key to search for
	 * @return the rung location, or the nearest lower key's location if not an exact match
	 */
	private RungLocation findTagByKey(int key) {
		// Keys must be positive; a zero or negative key, or an empty index, gives null.
		if (key <= 0 || sortedKeys.size() == 0)
			return null;
		int insertionPoint = Collections.binarySearch(sortedKeys, key);
		// Without an exact hit, the key just below the insertion point is used, except below the
		// smallest key, where the first key is used. Example with sortedKeys [10, 20, 30]: key 25
		// gives -3, index 1, location 20; key 5 gives -1, index 0, location 10; key 35 gives -4,
		// index 2, location 30.
		int keyIndex = (insertionPoint >= 0)?
				insertionPoint : ((insertionPoint == -1)?
						0 : -insertionPoint - 1 - 1);
		return keyToTag.get(sortedKeys.get(keyIndex));
	}

	/**
	 * Returns the location for the given key. If it has no rung number,
	 * the first location of its expansion is returned instead.
	 *
	 * @param key the integer key to resolve
	 * @return the rung location, or null if none exists
	 */
	public RungLocation findFirstTag(int key) {
		RungLocation location = findTagByKey(key);
		// A null location, or one with a rung number, is returned unchanged. Otherwise the first
		// key of its expansion is looked up again, and an empty expansion gives null.
		return (location == null || location.getRungNumber() >= 0)?
				location : IntStream.of(expandTags(location))
						.mapToObj(k -> findTagByKey(k))
						.findFirst().orElse(null);
	}

	/**
	 * Returns a string representation of this compilation result,
	 * including the return code, message, and program file name.
	 *
	 * @return formatted string representation
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("AdcCompilationResult::");
		buf.append("rc=");
		buf.append(returnCode);
		buf.append(", message=");
		buf.append(message);
		buf.append(", progFileName=");
		buf.append(progFileName);
		return buf.toString();
	}
}
