/*
 * Keeps a registry of monitor sources and turns their active data accesses into batched memory
 * read requests, which a Swing timer resends every 500 ms. refreshMonitorValues stops monitoring
 * first. It then collects row indices per pair of data access and base tag, merges them into
 * contiguous ranges, works out each range's address and byte length, and packs the ranges into
 * requests through queueTransferBlock. Each request's reply handler stores the returned bytes into
 * the accesses and notifies the sources. monitorValues remembers which accesses hold values, so
 * that removeSource and stopMonitoring can clear them.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.monitor.MonitorDataAccess;
import com.renlalio.common.model.plc.ScanModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Timer;

/**
 * Singleton class that manages monitoring of tag values.
 * Collects the data to read from the registered monitor sources, reads the monitor values from the PLC
 * on a regular interval, and clears the monitor values when monitoring stops.
 */
public class MonitorManager {

    /*- Singleton -*/

    /** The single instance of this class. */
    private static MonitorManager instance = new MonitorManager();

    /**
     * Getter method for <code>instance</code>.
     * @return the <code>instance</code> value.
     */
    public static MonitorManager getInstance() { return instance; }

    /*- Private/Constructor -*/

    /** MonitorSource (that gets monitor values) instances. */
    private Set<MonitorSource> monitorSources = new HashSet<>();
    /** Data access instances of each source whose monitor values are being read. */
    private Map<MonitorSource, Set<MonitorDataAccess>> monitorValues = new HashMap<>();
    /** Remote memory transfer requests sent on every timer tick. */
    private List<Request> pendingRequests = new ArrayList<>();
    /** Timer for sending remote memory transfer requests to the PLC at regular intervals. */
    private Timer refreshTimer = new Timer(500, e -> pendingRequests.forEach(r -> ConnectionManager2.getClient().send(r)));

    /** Private constructor. */
    private MonitorManager() {}

    /**
     * Adds a monitor source to be managed.
     * @param source monitor source to be managed
     */
    public void addSource(MonitorSource source) {
        // The new source is only read after the next refreshMonitorValues; adding it does not
        // touch the timer.
        monitorSources.add(source);
    }

    /**
     * Removes a monitor source from management.
     * @param source monitor source to remove
     */
    public void removeSource(MonitorSource source) {
        monitorSources.remove(source);
        var values = monitorValues.remove(source);
        if (values != null) {
            values.forEach(v -> v.clearMonitorValues());
        }
        // While monitoring runs, the requests are rebuilt so the timer stops reading for this
        // source.
        if (!pendingRequests.isEmpty()) {
            refreshMonitorValues();
        }
    }

    /**
     * Refreshes the monitor values of the tags of the active monitor sources
     * via remote memory transfer read requests.
     */
    public void refreshMonitorValues() {
        // Going through stopMonitoring first means every refresh rebuilds the request list from
        // nothing. With no project, or while offline, nothing is queued and the timer stays
        // stopped.
        stopMonitoring();
        AdcProject project = ProjectContext.getProject();
        if (project == null || !AppStatus.isOnline()) {
            return;
        }
        // Initialize transfer count and byte limit
        AdcProjectLink link = DeviceRegistry.getProjectLink();
        // When block transfers are off, tcount and blen are 0, so the limit check in the packing
        // loop flushes before every range after the first. Each request then carries exactly one
        // range.
        boolean monitorTags = link.getScanLib() != ScanModule.ScanLib.SCAN || link.getFirmwareVersion() > 0x1030006;
        int tcount = monitorTags ? 184 : 0;
        int blen = monitorTags ? 1476 : 0;

        // Source and row indices to read for each data access and tag
        Map<Entry<MonitorDataAccess,DecodableDataType>, Entry<MonitorSource,SortedSet<Integer>>> partnerMap = new HashMap<>();

        for(MonitorSource source : monitorSources) {
            if (!source.isActive()) {
                continue;
            }
            var monitorMap = source.getMonitorMap();
            var activeItems = monitorMap.keySet();
            // Recording the accesses here is what lets stopMonitoring and removeSource clear them
            // later.
            monitorValues.put(source, activeItems);

            for(var target : activeItems) {
                // Group the row indices by the referenced base tag
                var mergeMap = monitorMap.get(target).stream().map(t -> t.getBaseReference()).collect(
                        Collectors.groupingBy(Entry::getKey, Collectors.mapping(Entry::getValue, Collectors.toList())));

                // Each base reference pairs a base tag with a row index, so after grouping every
                // base tag maps to all the rows requested through this access.
                for(var tagEntry : mergeMap.entrySet()) {
                    var tag = tagEntry.getKey();
                    // Constants are not read; their value is set directly
                    if (tag instanceof AdcConstTag) {
                        var constTag = (AdcConstTag)tag;
                        constTag.setCurnValue(constTag.getConstValue());
                        continue;
                    }
                    // Derived tags are skipped
                    if (tag instanceof AdcAbstractTag && ((AdcAbstractTag)tag).isDerivedTag()) {
                        continue;
                    }
                    // If two sources need the same access and tag, the first one the loop reaches
                    // owns the entry and later ones only add rows. Example: rows {2,3} and {3,7}
                    // become one set {2,3,7}.
                    Entry<MonitorDataAccess,DecodableDataType> accessEntry = Map.entry(target, tag);
                    Entry<MonitorSource,SortedSet<Integer>> sourceEntry = partnerMap.get(accessEntry);
                    if (sourceEntry == null) {
                        partnerMap.put(accessEntry, sourceEntry = Map.entry(source, new TreeSet<>()));
                    }
                    sourceEntry.getValue().addAll(tagEntry.getValue());
                }
            }
        }
        // Merge contiguous row indices into ranges of (start row, number of rows)
        Set<Entry<Entry<MonitorDataAccess,DecodableDataType>, Entry<MonitorSource,Entry<Integer, Integer>>>> partnerSet = new HashSet<>();
        for(Entry<MonitorDataAccess,DecodableDataType> monitorEntry : partnerMap.keySet()) {
            Entry<MonitorSource,SortedSet<Integer>> sourceEntry = partnerMap.get(monitorEntry);
            MonitorSource source = sourceEntry.getKey();
            SortedSet<Integer> bitRowIndices = sourceEntry.getValue();

            // Scan for contiguous ranges
            int rangeStart = bitRowIndices.first();
            int rangeEnd = rangeStart;
            for(Integer bitRowIndex : bitRowIndices) {
                // Example: indices {2,3,4,7,8,10} give ranges (2,3), (7,2) and (10,1). At 7 the
                // gap 7-4 is more than 1, so (2, 4-2+1) is saved.
                if (bitRowIndex - rangeEnd > 1) {
                    // Save the range that ends before this non-consecutive index
                    partnerSet.add(Map.entry(monitorEntry,
                            Map.entry(source, Map.entry(rangeStart, rangeEnd - rangeStart + 1))));
                    // Start a new range
                    rangeStart = bitRowIndex;
                }
                rangeEnd = bitRowIndex;
            }
            // Add final range
            partnerSet.add(Map.entry(monitorEntry, Map.entry(source, Map.entry(rangeStart, rangeEnd - rangeStart + 1))));
        }
        // Read from discovered data ranges
        PlcProgramCompiler runtime = RuntimeFactory.createRuntime(project);
        PlcDataAccessor oc = runtime.getAddressResolver();
        oc.mapAddress(0L);
        long rimAddr = oc.getBaseAddress();
        int tindex = 0;
        int tlen = 0;
        // Insertion order lets queueTransferBlock build parallel lists, so the i-th result of a
        // reply matches the i-th access.
        Map<Entry<MonitorDataAccess,DecodableDataType>, Entry<Entry<Integer, Integer>, Entry<Integer, Integer>>> partners = new LinkedHashMap<>();
        for(var target : partnerSet) {
            Entry<MonitorDataAccess,DecodableDataType> access = target.getKey();
            Entry<MonitorSource, Entry<Integer, Integer>> entry = target.getValue();
            MonitorSource source = entry.getKey();
            Entry<Integer, Integer> range = entry.getValue();
            int startRow = range.getKey();
            int rowCount = range.getValue();

            // Determine final address to read from
            DecodableDataType tag = access.getValue();
            // Example: 40 bytes over 10 elements gives 4-byte rows, so a range of 3 rows needs 12
            // bytes.
            int rowSize = tag.getDataSize() / tag.getElementCount();
            int rowBytes = rowCount * rowSize;
            int addrOffset = access.getKey().getAddrOffset(tag);
            // A negative offset selects the resolver's absolute address. Otherwise a start-address
            // source uses the memory target start plus the tag's index, and any other source uses
            // rimAddr plus offset; each then adds startRow times rowSize. Example: 0x1000 + 16 +
            // 2*4 = 0x1018.
            boolean absoluteAddressing = addrOffset < 0;
            int addr = (absoluteAddressing ? (int)oc.getAddress(tag)
                    : source.usesStartAddress() ? (int)source.getMemoryTarget().getStartAddress() + tag.getAddrIndex()
                    : (int)rimAddr + addrOffset) + startRow * rowSize;

            // The block is flushed before adding a range that would exceed tcount ranges or blen
            // bytes, or whose access is already in it. Example: with 1000 bytes queued, a 600-byte
            // range passes 1476, so it starts a new block. Because of the non-empty test, a single
            // oversized range still goes out on its own.
            if (!partners.isEmpty() && (tindex + 1 > tcount || tlen + rowBytes > blen || partners.containsKey(access))) {
                // Count or byte limit reached, or access repeated: queue the ranges collected so far
                queueTransferBlock(link, tindex, false, monitorTags, partners);
                tindex = tlen = 0;
                partners.clear();
            }
            tindex += 1;
            tlen += rowBytes;
            addr = addr & 0xfffffff; // Keep the low 28 address bits
            partners.put(access, Map.entry(Map.entry(addr, rowBytes), Map.entry(startRow, rowCount)));
        }
        // Only this final block is flagged last, so only its reply notifies the sources.
        if (!partners.isEmpty()) {
            queueTransferBlock(link, tindex, true, monitorTags, partners);
        }
        if (!pendingRequests.isEmpty()) {
            refreshTimer.restart();
        }
    }

    /**
     * Builds one request from a block of ranges and appends it to pendingRequests. raw, pinfo and
     * minfo are parallel lists of access pairs, (address, byte length) pairs and (start row, row
     * count) pairs. Blocks other than the last capture an empty source set, so their replies store
     * values without notifying anyone.
     */
    private void queueTransferBlock(AdcProjectLink link, int tcount, boolean last, boolean monitorTags,
                                    Map<Entry<MonitorDataAccess, DecodableDataType>, Entry<Entry<Integer, Integer>, Entry<Integer, Integer>>> partnerMap) {
        List<Entry<MonitorDataAccess,DecodableDataType>> raw = partnerMap.keySet().stream().toList();
        List<Entry<Integer,Integer>> pinfo = partnerMap.values().stream().map(e -> e.getKey()).toList();
        List<Entry<Integer,Integer>> minfo = partnerMap.values().stream().map(e -> e.getValue()).toList();
        Set<MonitorSource> sources = last ? monitorSources : Collections.emptySet();
        Request request = new Request();
        if (monitorTags) {
            request.setCommand(Command.CommandType.TRANSFER_MEMORY_BLOCKS);
            // The parameters are the range count and the address list. Element 1 of the reply
            // holds one byte array per range, and the loop stops at whichever list is shorter.
            request.setParameters(Stream.<Object>of(tcount, pinfo).collect(Collectors.toCollection(Vector::new)));
            request.setReplyHandler((componentCtx, reply) -> {
                // A failed status leaves the earlier cached values as they were and skips
                // notification.
                if (reply.getStatus() != 0) {
                    return;
                }
                List<byte[]> results = (List<byte[]>)((Vector)reply.getData()).get(1);
                for(int i = 0, n = Math.min(raw.size(), results.size()); i < n; i++) {
                    var target = raw.get(i);
                    var extent = minfo.get(i);
                    // Cache transfer result to data
                    target.getKey().setMonitorValues(target.getValue(), results.get(i), extent.getKey(), extent.getValue(), link.isBigEndian());
                }
                // Notify the sources of the read data
                sources.forEach(s -> s.onValuesChanged());
            });
        }
        else {
            // Single-transfer mode reads only the first range, which matches the one-range blocks
            // made when the limits are 0. The bytes come from element 3 of the reply.
            var target = raw.get(0);
            var region = target.getKey();
            int startRow = minfo.get(0).getKey();
            int rowCount = minfo.get(0).getValue();
            request.setCommand(Command.CommandType.TRANSFER_MEMORY_DATA);
            request.setParameters(new Vector<>(Arrays.asList(1, pinfo.get(0).getKey(), pinfo.get(0).getValue())));
            request.setReplyHandler((catx, reply) -> {
                if (reply.getStatus() == 0) {
                    Vector<byte[]> results = (Vector)reply.getData();
                    if (results == null) {
                        return;
                    }
                    // Cache transfer result to data
                    region.setMonitorValues(target.getValue(), results.get(3), startRow, rowCount, link.isBigEndian());
                    sources.forEach(s -> s.onValuesChanged());
                }
            });
        }
        // The timer resends these same request objects on every tick until the list is cleared.
        request.setTarget(link);
        pendingRequests.add(request);
    }

    /**
     * Stops the monitor value refresh timer and clears out all cached monitor values.
     */
    public void stopMonitoring() {
        refreshTimer.stop();

        // Clear monitor values.
        monitorValues.values().forEach(s -> s.forEach(v -> v.clearMonitorValues()));
        monitorValues.clear();
        // All registered sources are notified, inactive ones included, once their values are
        // cleared.
        monitorSources.forEach(s -> s.onValuesChanged());
        pendingRequests.clear();
    }

    /**
     * getMonitorMap gives the tags per access, whose base references supply row indices. isActive
     * gates inclusion, and usesStartAddress switches addressing to getMemoryTarget's start
     * address.
     */
    public interface MonitorSource {

        Map<MonitorDataAccess,Set<DecodableDataType>> getMonitorMap();

        boolean isActive();

        void onValuesChanged();

        boolean usesStartAddress();

        AssignmentScope getMemoryTarget();
    }

}
