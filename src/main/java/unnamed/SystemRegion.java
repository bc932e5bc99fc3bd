/*
 * Lays out the controller's system tags (the system data types that TagUtil.isSystemDataType
 * accepts) in the region between the system memory start and the project memory start. Each
 * system data type gets one block, keyed by its type code and sorted by system id, placed where
 * the previous block ends; the block API, address lookups and dump come from SystemTagLayout. A
 * region that grows past the project memory start is reported with its size and the room there is.
 * printLayout prints the region's bounds and blocks.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class SystemRegion extends SystemTagLayout
{
	/**
	 * Type codes of the system data types, in the order their blocks are placed.
	 */
	private static final int[] SYSTEM_TYPES = { 141, 142, 151, 152, 160 };

	/** The project memory start, where the region must end. */
	private long end;

	public SystemRegion(PlcProgramCompiler ctx, long start, long end)
	{
		super(ctx, "System");

		Set<AdcAbstractTag> tags = new LinkedHashSet<>(TagUtil.filterSystemTags(Arrays.asList(getProjectTags())));
		tags.addAll(TagUtil.filterSystemTags(TagUtil.getSystemTags()));

		Map<Integer, Vector<AdcAbstractTag>> tagsByType = new TreeMap<>();
		for (AdcAbstractTag tag : tags) {
			tagsByType.computeIfAbsent(tag.getDataType(), type -> new Vector<>()).add(tag);
		}
		tagsByType.values().forEach(list -> list.sort(Comparator.comparing(AdcAbstractTag::getSystemId)));

		trackStartAddress(start);
		long address = start;
		for (int type : SYSTEM_TYPES) {
			address = placeBlock(tagsByType, type, type, address);
		}
		setSize((int) (address - start));

		this.end = end;
		if (address > end) {
			ctx.addErrorCode(CompilerException.ErrorCode.SIZE_ERR_DATA, (int) (address - start), (int) (end - start));
		}
	}

	public void printLayout()
	{
		System.out.printf("------ System region 0x%08X to 0x%08X, %d bytes used ------%n", getStartAddress(), end, getSize());
		printBlocks();
	}
}
