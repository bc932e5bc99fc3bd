/*
 * Lays out the internal system tags as a fixed series of blocks, one per system data type, each
 * starting where the space reserved for the previous one ends. Tags are first grouped by system
 * data type and kept sorted by system id, and structure tags with a blank type name or an unknown
 * structure are reported. placeBlock builds a TagGroup for each non-empty type, registers its
 * tags, addresses and indexes with the base map, and returns the next free address. Address
 * lookups resolve array elements from their base tag's address.
 */
package unnamed;

import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

public class SystemTagLayout extends TagAddressMap {

    private TreeSet<TagGroup> sortedBlocks = new TreeSet<>();
    private TreeMap<Integer,TagGroup> blocksByType = new TreeMap<>();

    private String label;

    /**
     * Creates an empty layout that only carries the label used by dump.
     */
    public SystemTagLayout(PlcProgramCompiler ctx, String label) {
        super(ctx);
        this.label = label;
    }

    public SystemTagLayout(PlcProgramCompiler ctx, long startAddr) {
        super(ctx);
        this.label = "Internal";

        // Each call passes a block type, used as the key in blocksByType, and a system data type,
        // used to pick the tags. The order of the calls is the address order, and each call starts
        // at the end returned by the previous one.
        Map<Integer, Vector<AdcAbstractTag>> tagMap = collectTagsBySystemType();
        long addrEnd = placeBlock(tagMap, 1, 14, startAddr);
        addrEnd = placeBlock(tagMap, 2, 1, addrEnd);
        addrEnd = placeBlock(tagMap, 65, 15, addrEnd);
        addrEnd = placeBlock(tagMap, 66, 16, addrEnd);
        addrEnd = placeBlock(tagMap, 17, 173, addrEnd);
        addrEnd = placeBlock(tagMap, 81, 175, addrEnd);
        addrEnd = placeBlock(tagMap, 82, 176, addrEnd);
        addrEnd = placeBlock(tagMap, 83, 113, addrEnd);
        addrEnd = placeBlock(tagMap, 85, 115, addrEnd);
        addrEnd = placeBlock(tagMap, 86, 116, addrEnd);
        addrEnd = placeBlock(tagMap, 33, 23, addrEnd);
        addrEnd = placeBlock(tagMap, 97, 25, addrEnd);
        addrEnd = placeBlock(tagMap, 98, 26, addrEnd);
        addrEnd = placeBlock(tagMap, 35, 33, addrEnd);
        addrEnd = placeBlock(tagMap, 101, 35, addrEnd);
        addrEnd = placeBlock(tagMap, 102, 36, addrEnd);
        addrEnd = placeBlock(tagMap, 34, 93, addrEnd);
        addrEnd = placeBlock(tagMap, 103, 95, addrEnd);
        addrEnd = placeBlock(tagMap, 104, 96, addrEnd);
        addrEnd = placeBlock(tagMap, 49, 43, addrEnd);
        addrEnd = placeBlock(tagMap, 113, 45, addrEnd);
        addrEnd = placeBlock(tagMap, 114, 46, addrEnd);
        addrEnd = placeBlock(tagMap, 51, 63, addrEnd);
        addrEnd = placeBlock(tagMap, 117, 65, addrEnd);
        addrEnd = placeBlock(tagMap, 118, 66, addrEnd);
        addrEnd = placeBlock(tagMap, 50, 103, addrEnd);
        addrEnd = placeBlock(tagMap, 115, 105, addrEnd);
        addrEnd = placeBlock(tagMap, 116, 106, addrEnd);

        // The size runs from getStartAddress to the end of the last reservation.
        setSize((int)(addrEnd - getStartAddress()));
    }

    // Collect the tags and make sure they are in the correct order
    protected Map<Integer, Vector<AdcAbstractTag>> collectTagsBySystemType() {
        Map<Integer, Vector<AdcAbstractTag>> tagsByType = new HashMap<>();

        // Do a collection and put in order pass through project tags
        List<String> missingStructureName = new ArrayList<>();
        Map<String, List<String>> missingStructureDef = new HashMap<>();
        // Null tags are skipped. Structure tags are checked first, and then every tag, structure
        // or not, is filed by type.
        for (AdcAbstractTag tag:getProjectTags())
        {
            if (tag == null)
                continue;

            if (tag.isStructure())
            {
                String structType = tag.getStructureTypeName();

                // A blank or missing structure type name and an unknown structure are collected
                // separately, so each can be reported once after the pass.
                if ((structType == null) || structType.isBlank())
                    missingStructureName.add(tag.getTagName());
                else
                {
                    if (ProjectDataUtils.findStructure(structType) == null)
                    {
                        List<String> tagNames = missingStructureDef.get(structType);
                        if (tagNames == null)
                        {
                            tagNames = new ArrayList<>();
                            missingStructureDef.put(structType, tagNames);
                        }
                        tagNames.add(tag.getTagName());
                    }
                }
            }

            int position;
            int systemDataType = tag.getSystemDataType();
            Vector<AdcAbstractTag> legacyTagsByType = tagsByType.get(systemDataType);

            if (legacyTagsByType == null) {
                legacyTagsByType = new Vector<>();
                tagsByType.put(systemDataType, legacyTagsByType);
            }
            // A binary search by system id finds the insert point, which keeps each vector sorted.
            // Example: with ids 3 and 7, a new 5 yields -2, so it goes in at index 1. An equal id
            // returns its own index, and the new tag goes in front of it.
            position = Collections.binarySearch(legacyTagsByType, tag,
                    new Comparator() {
                        public int compareSystemIds(AdcAbstractTag o1, AdcAbstractTag o2) {
                            return o1.getSystemId().compareTo(o2.getSystemId());
                        }

                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareSystemIds((AdcAbstractTag)o1, (AdcAbstractTag)o2);
                        }
                    });
            legacyTagsByType.add(position < 0 ? -position - 1 : position, tag);
        }

        PlcProgramCompiler c = getContext();
        // All tags without a structure type name go into a single error, with their names joined
        // by commas.
        if (!missingStructureName.isEmpty())
            c.addErrorCode(CompilerException.ErrorCode.STRUCTURE_NOT_SET, missingStructureName.stream()
                    .collect(Collectors.joining(", ")));
        DefinitionRegistry alt = c.getLocationTracker();
        // The location tracker carries the UDS definitions only while the missing-definition
        // errors are added, one per structure type, and is cleared afterwards.
        alt.setDefinitions(UDSDefinitions.getInstance());
        missingStructureDef.forEach((struct, tagNames) ->
                c.addErrorCode(CompilerException.ErrorCode.STRUCTURE_DEFINITION_NOT_FOUND, struct,
                tagNames.stream().collect(Collectors.joining(", "))));
        alt.setDefinitions(null);

        return tagsByType;
    }

    public long placeBlock(Map<Integer, Vector<AdcAbstractTag>> tagMap, int blockType, int sysCode, long address) {
        return placeBlock(tagMap, blockType, sysCode, address, Collections.emptyList());
    }

    /**
     * Places the block for one system data type at the given address and returns the address after
     * the space reserved for it.
     */
    public long placeBlock(Map<Integer, Vector<AdcAbstractTag>> tagMap, int blockType, int sysCode, long address, List<Integer> extraColumns) {
        Vector<AdcAbstractTag> tags = tagMap.get(sysCode);

        registerTags(tags);

        TagGroup b = null;
        if ((tags != null) && (!tags.isEmpty())) {
            AdcAbstractTag firstTag = tags.firstElement();
            // Only blocks whose first tag is neither boolean nor string are aligned; boolean and
            // string blocks start at the unaligned address.
            if (!TagUtil.isBooleanTag(firstTag) && !TagUtil.isStringTag(firstTag))
                address = alignTo4Long(address);
            trackStartAddress(address);
            b = new TagGroup(blockType, sysCode, tags, address, extraColumns);
            sortedBlocks.add(b);
            blocksByType.put(blockType, b);
            addAddresses(b.getAddressMap());
            addIndexes(b.getSizeMap());
        }

        // When the project's maximum memory size for the type is 0 or more, it decides the
        // reserved space, even for an empty or absent type. Otherwise the block's own size is
        // used, or nothing. Example: address 100, maximum -1 and a 24-byte block return 124.
        int maxSize = getProject().computeMaxTagMemSize(sysCode, getContext().getEditMode() == 1);
        return address + ((maxSize >= 0) ? maxSize : (b != null) ? b.getTotalSize() : 0);
    }

    public boolean hasBlock(int blockType)
    {
        return blocksByType.containsKey(blockType);
    }

    public TagGroup getBlock(int blockType)
    {
        return blocksByType.get(blockType);
    }

    /**
     * Returns an empty set rather than null for an unknown block type.
     */
    public SortedSet<TagEntry> getBlockTags(int blockType) {
        TagGroup block = blocksByType.get(blockType);
        return (block == null) ? new TreeSet<>() : block.getTagSet();
    }

    /**
     * Non-array tags use the base map's address. An array element adds the element size times its
     * offset from the base tag, with 1-based indexes. Example: element size 4, first dimension 10
     * and indexes [2, 3] give 4 * (1 * 10 + 2) = 48.
     */
    public long getArrayElementAddress(AdcAbstractTag at) {
        if (!(at instanceof AdcArrayTag)) return super.getAddress(at);

        AdcArrayTag avt = (AdcArrayTag)at;
        AdcAbstractTag base = avt.getArrayTagRef().getData();
        int[] index = ArrayElementOperand.resolveIndexes(avt, getContext());

        // Non-constant indexes are reported, but the address is still computed from them.
        if( index[0] < 0 || index[1] < 0 )
            getContext().addErrorCode(CompilerException.ErrorCode.INDEX_NOT_CONST, at.getTagName());

        long address = super.getAddress(base);
        // A base address of 0 or less is returned unchanged.
        if (address > 0)
            address += (base.getElementSize() * ((index[0] - 1) * base.getDimension(0) + index[1] - 1));
        return address;
    }

    @Override
    public Class<AdcAbstractTag> getTagClass() {
        return AdcAbstractTag.class;
    }

    public void printBlocks()
    {
        for (TagGroup block: blocksByType.values()) {
            System.out.println("------ Sys ID Code " + block.getIndex() + ": # of Tags " + block.getLastIndex() + ", Size of Tags " + block.getTotalSize() + ", Addr " + block.getAddressValue() + " ------");

            for (TagEntry entry: block.getTagSet())
                System.out.println(entry.getSysId() + "," + entry.getSize() + "," + entry.getNumRows() + "," + entry.getNumCols() + "," + entry.getTotalSize() + "," + entry.getAddress());
        }
    }

    @Override
    public void dump(){
        System.out.println("========== " + label + " Tags ==========");
        super.dump();
    }

    /**
     * Both lookups route through getArrayElementAddress, so the argument must be an
     * AdcAbstractTag.
     */
    @Override
    public long getAddress(DecodableDataType tagRef) {
        return getArrayElementAddress((AdcAbstractTag)tagRef);
    }

    @Override
    public long addressOf(DataRegionType tagRef) {
        return getArrayElementAddress((AdcAbstractTag)tagRef);
    }
}
