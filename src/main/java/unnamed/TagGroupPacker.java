/*
 * Packs tags into MonitorGroup lists for device monitoring. groupTags fills fixed 96-slot groups,
 * first-fit, with every non-constant tag. groupMonitorTags splits tags by monitor type into
 * direct, indirect and constant lists, fills each first-fit by weighted data size, and returns
 * them in that order. Direct and indirect groups draw IDs from a pool of 1 to 16. They skip IDs
 * already held by groups of the same type, either in the existing groups given to the constructor
 * or in the list being built. Constant groups number from 0x100 upward.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.monitor.MonitorGroup;
import com.renlalio.common.model.monitor.MonitorTagListGroup;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class TagGroupPacker extends TagSizes {

    static class GroupIdExhaustedException extends RuntimeException {

        GroupIdExhaustedException() {
            super("No more group ID available");
        }
    }

    private static final ArrayList<Integer> groupIds = new ArrayList<Integer>();

    static {
        for (int i = 1; i <= 16; ++i) {
            groupIds.add(i);
        }
    }

    /**
     * Starts from all 16 IDs, removes those used by groups of the same type in either list, and
     * returns the lowest one left. For example, with existing type-0 groups 1 and 2 and a new
     * type-0 group 3, the result is 4. Null lists are skipped; when all 16 are taken it logs and
     * throws GroupIdExhaustedException.
     */
    private static synchronized int findFreeGroupId(final int groupType, final List<MonitorGroup> g1, final List<MonitorGroup> g2) {
        final TreeSet<Integer> freeIds = new TreeSet<Integer>(groupIds);
        final List<List<MonitorGroup>> groupSets = Arrays.asList(g1, g2);
        for (final List<MonitorGroup> gs : groupSets) {
            if (gs != null) {
                for (final MonitorGroup g : gs) {
                    if (g.getGroupType() == groupType) {
                        freeIds.remove(g.getGroupId());
                    }
                }
            }
        }
        if (freeIds.isEmpty()) {
            final GroupIdExhaustedException ex = new GroupIdExhaustedException();
            ErrorLogger.log(ErrorLogger.ERROR, ex.getMessage());
            throw ex;
        }
        return freeIds.first();
    }

    private int monitorSize;
    private int directGroupLimit;
    private int indirectGroupLimit;
    private List<MonitorGroup> existingGroups;

    public TagGroupPacker(List<MonitorGroup> existingGroups) {
        super();
        // The limits are read once here, so later AppConfig changes do not affect this packer.
        this.monitorSize = AppConfig.getMonitorSize();
        this.directGroupLimit = AppConfig.getDirectGroupLimit();
        this.indirectGroupLimit = AppConfig.getIndirectGroupLimit();
        this.existingGroups = existingGroups;
    }

    public List<MonitorGroup> groupTags(AdcTagList list) {
        SizedGroupList groups = new SizedGroupList(96);
        for (AdcAbstractTag aat : list.getTags()) {
            if (aat.getMonitorType() != AdcAbstractTag.MonitorType.CONSTANT) {
                groups.addTag(aat);
            }
        }
        return groups;
    }

    /**
     * Only tags present in monitorList are grouped as direct or indirect, and tags of any other
     * type are skipped. Constant tags are grouped regardless of monitorList, but only when
     * DeviceRegistry reports compiler compatibility.
     */
    public List<MonitorGroup> groupMonitorTags(AdcTagList tagList, AdcTagList monitorList) {
        SlotGroupList directGroups = new SlotGroupList(0, directGroupLimit);
        SlotGroupList indirectGroups = new SlotGroupList(1, indirectGroupLimit);
        SlotGroupList constGroups = new SlotGroupList();
        List<? extends AdcAbstractTag> monitored = monitorList.getTags();
        for (AdcAbstractTag aat : tagList.getTags()) {
            AdcAbstractTag.MonitorType type = aat.getMonitorType();
            if (type == AdcAbstractTag.MonitorType.CONSTANT) {
                if (DeviceRegistry.getInstance().isCompilerCompatible()) {
                    constGroups.addTagToGroup(aat, false);
                }
            } else if (monitored.contains(aat)) {
                if (type == AdcAbstractTag.MonitorType.INDIRECT) {
                    indirectGroups.addTagToGroup(aat, true);
                } else if (type == AdcAbstractTag.MonitorType.DIRECT) {
                    directGroups.addTagToGroup(aat, true);
                }
            }
        }
        ArrayList<MonitorGroup> allGroups = new ArrayList<MonitorGroup>();
        allGroups.addAll(directGroups);
        allGroups.addAll(indirectGroups);
        allGroups.addAll(constGroups);
        return allGroups;
    }

    // Private

    private class SizedGroupList extends ArrayList<MonitorGroup> {

        protected int groupSize;

        protected SizedGroupList(int groupSize) {
            this.groupSize = groupSize;
        }

        /**
         * Offers the tag to each group in order and keeps the first group that accepts it;
         * otherwise it appends a new group of groupSize and adds the tag there.
         */
        protected void addTag(AdcAbstractTag tag) {
            for (MonitorGroup g : this) {
                if (g.addTag(tag)) {
                    return;
                }
            }
            MonitorGroup g = new MonitorGroup(groupSize);
            add(g);
            g.addTag(tag);
        }
    }

    private class SlotGroupList extends SizedGroupList {

        private int type;
        private int nextId;

        protected SlotGroupList() {
            super(Integer.MAX_VALUE);
            this.type = 9; // group type used for constant tags
            // Constant groups take sequential IDs starting at 0x100 and never consult the shared
            // pool; a negative nextId marks the lists that do.
            this.nextId = 0x100;
        }

        protected SlotGroupList(final int type, final int groupSize) {
            super(groupSize);
            this.type = type;
            this.nextId = -1;
        }

        protected void addTagToGroup(AdcAbstractTag tag, boolean isMonitored) {
            final int dataSize = TagSizes.getTagDataSize(tag);
            for (MonitorGroup g : this) {
                if (g.addTagWeighted(tag, dataSize, isMonitored)) {
                    return;
                }
            }
            int id;
            if (nextId < 0) {
                // Passing this list lets the search exclude IDs given to groups created earlier in
                // the same run, not only those in existingGroups.
                id = findFreeGroupId(type, existingGroups, this);
            } else {
                id = nextId++;
            }
            final MonitorGroup g;
            if (type == 9) {
                g = new MonitorTagListGroup(id, groupSize, monitorSize);
            } else {
                g = new MonitorGroup(type, id, groupSize, monitorSize);
            }
            add(g);
            g.addTagWeighted(tag, dataSize, isMonitored);
        }

    }

}
