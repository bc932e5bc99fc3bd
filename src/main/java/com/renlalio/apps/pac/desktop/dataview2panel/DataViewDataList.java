/*
 * Holds the data view's named groups of table rows, graph legends and UDI jump-instruction maps,
 * and converts them to and from the stored DataViewData form. nameList and dataList are parallel:
 * index i of one names the rows at index i of the other, and addData keeps them aligned. The
 * DataViewData constructor expands each stored entry into one row per copy and resolves UDI labels
 * to project jump instructions by name. getDataViewData reverses this, merging adjacent matching
 * rows back into counted entries and storing instructions by name. convertOldDataViewList appends
 * groups read from the older AdcDataViewDataList form.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.common.chartfactory.charts.TagLegend;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.monitor.AdcDataViewDataList;
import com.renlalio.common.model.monitor.DataViewData;
import com.renlalio.common.model.monitor.DataViewEntry;
import com.renlalio.common.model.monitor.DataViewLegend;
import com.renlalio.common.model.project.AdcProject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.stream.Collectors;

public class DataViewDataList {
    private Vector<String> nameList = new Vector<String>();
    private Vector<Vector<DataViewRow>> dataList = new Vector<Vector<DataViewRow>>();
    private Vector<TagLegend> legends = new Vector<TagLegend>();
    /**
     * For each UDI tag, maps an integer key to its jump instruction. The LinkedHashMap keeps tags
     * in insertion order, and the TreeMap inner maps keep keys sorted.
     */
    private LinkedHashMap<String, SortedMap<Integer, AdcJumpInstruction>> udiViewData = new LinkedHashMap<String, SortedMap<Integer, AdcJumpInstruction>>();

    public DataViewDataList() {
    }

    /**
     * data.getNames() must have at least as many elements as data.getEntries(), since each entry
     * group takes the next name and next() throws when the names run out.
     */
    public DataViewDataList(DataViewData data, AdcProject project) {
        // Copy the stored entries into rows, one row per copy
        Iterator<String> nameIterator = data.getNames().iterator();
        for (Vector<DataViewEntry> entries : data.getEntries()) {
            Vector<DataViewRow> rows = new Vector<DataViewRow>();
            for (DataViewEntry entry : entries) {
                // An entry with 3 copies yields 3 rows built from that same entry, and 0 copies
                // yields none.
                int count = entry.getCopies();
                for (int i = 0; i < count; ++i) {
                    DataViewRow r = null;
                    try {
                        r = new DataViewRow(entry);
                    } catch (Exception e) {
                    }
                    // A row that fails to build is still added as null, so the group keeps its row
                    // count and the position of every entry.
                    rows.add(r);
                }
            }
            addData(nameIterator.next(), rows);
        }

        Vector<TagLegend> legendList = new Vector<TagLegend>();
        for (DataViewLegend item : data.getLegends()) {
            legendList.add(new TagLegend(item));
        }
        setLegends(legendList);

        LinkedHashMap<String, SortedMap<Integer, String>> udi = data.getUDIData();
        // The jump-instruction lookup is built only when there is UDI data to resolve.
        if (!udi.isEmpty()) {
            // Keyed by instruction name. Two active jump instructions with the same name make
            // Collectors.toMap throw IllegalStateException.
            Map<String, AdcJumpInstruction> instructions = project.getActiveInstructions(AdcJumpInstruction.class)
                    .stream()
                    .collect(Collectors.toMap(i -> i.getName(), i -> i));

            for (String udiTag : udi.keySet()) {
                SortedMap<Integer, String> udiLabels = udi.get(udiTag);
                SortedMap<Integer, AdcJumpInstruction> viewUdiData = udiViewData.get(udiTag);
                if (viewUdiData == null) {
                    viewUdiData = new TreeMap<Integer, AdcJumpInstruction>();
                    udiViewData.put(udiTag, viewUdiData);
                }

                for (Integer x : udiLabels.keySet()) {
                    // A label that names no active jump instruction is dropped, so its key is
                    // missing from the view map.
                    AdcJumpInstruction instr = instructions.get(udiLabels.get(x));
                    if (instr != null) {
                        viewUdiData.put(x, instr);
                    }
                }
            }
        }
    }

    public Vector<String> getNameList() {
        return nameList;
    }

    public Vector<Vector<DataViewRow>> getDataList() {
        return dataList;
    }

    public void setNameList(Vector<String> nameList) {
        this.nameList = nameList;
    }

    public void setDataList(Vector<Vector<DataViewRow>> dataList) {
        this.dataList = dataList;
    }

    /**
     * Counts groups by name. This equals dataList's size as long as both vectors are filled only
     * through addData.
     */
    public int size() {
        return this.nameList.size();
    }

    public void addData(String name, Vector<DataViewRow> rows) {
        nameList.add(name);
        dataList.add(rows);
    }

    /**
     * Replaces the whole legend list, exactly as setLegends does, rather than appending to it.
     */
    public void addLegends(Vector<TagLegend> legends) {
        this.legends = legends;
    }
    
    public void setLegends(Vector<TagLegend> legends) {
        this.legends = legends;
    }

    public Vector<TagLegend> getLegends() {
        return legends;
    }

    public void addUDIViewData(String jumpInstrTag, SortedMap<Integer, AdcJumpInstruction> jumpInstrs) {
        udiViewData.put(jumpInstrTag, jumpInstrs);
    }

    public LinkedHashMap<String, SortedMap<Integer, AdcJumpInstruction>> getUDIViewData() {
        return udiViewData;
    }

    /**
     * Each old group becomes one new group under the name at the same index. Rows are rebuilt from
     * tag names only, and a row that fails to build is kept as null.
     */
    public void convertOldDataViewList(AdcDataViewDataList oldViewData) {
        Vector<String> oldNames = oldViewData.getNameList();
        Vector<AdcDataViewDataList.AdcDataViewRows> oldRows = oldViewData.getDataList();
        
        int nameIndex = 0;
        Vector<DataViewRow> newRows = new Vector<DataViewRow>();
        for (AdcDataViewDataList.AdcDataViewRows tagRows : oldRows) {
            for (AdcDataViewDataList.AdcDataViewRow row : tagRows.getRows()) {
                DataViewRow r = null;
                try {
                    r = new DataViewRow(row.getTagName());
                } catch (Exception e) {
                }
                newRows.add(r);
            }
            addData(oldNames.get(nameIndex++), newRows);
            // A fresh vector per group is needed because the previous one now belongs to dataList.
            newRows = new Vector<DataViewRow>();
        }
    }

    public DataViewData getDataViewData() {
        DataViewData dataViewData = new DataViewData();

        // Copy the dataview data over
        Iterator<String> nameIterator = getNameList().iterator();
        for (Vector<DataViewRow> rows : getDataList()) {
            Vector<DataViewEntry> entries = new Vector<DataViewEntry>();

            // Merge all adjacent data rows for the same tag; create a DataViewEntry for 
            // each set of adjacent rows (so even if you had a non-adjacent TagA that'd
            // be a separate entry. Only adjacent).
            DataViewEntry prev = null;
            // Merges runs of matching rows. For example, rows A, A, B, A give entries A
            // (incremented once), B, then A again, because prev is only compared with the row just
            // before it.
            for (DataViewRow row : rows) {
                // A null row, left by a failed build, is stored as an empty DataViewEntry so the
                // group's length is kept.
                DataViewEntry e = row == null
                        ? new DataViewEntry()
                        : new DataViewEntry(row.getTag(), row.getRow(), row.getColumn(),
                        row.getMaxRowFromXML(), row.getMaxColumnFromXML());

                if (prev == null) {
                    prev = e;
                } else {
                    if (prev.matches(e)) {
                        prev.incrCopies();
                    } else {
                        entries.add(prev);
                        prev = e;
                    }
                }
            }
            // prev is still null only for an empty group, which is stored with no entries.
            if (prev != null) {
                entries.add(prev);
            }
            dataViewData.addEntries(nameIterator.next(), entries);
        }

        // Copy the legend data over
        for (TagLegend tl : getLegends()) {
            // The legend color is stored as its packed RGB int.
            dataViewData.addLegend(tl.getTag(),
                tl.getColor().getRGB(), tl.getOffset(), tl.getStrokeThickness(),
                tl.getPointSize(), tl.getStrokePatternName(), tl.getPointShapeName(),
                tl.isFillLine());
        }

        LinkedHashMap<String, SortedMap<Integer, String>> dataViewUDIData = dataViewData.getUDIData();
        // Stores each instruction by its name, the reverse of the constructor's lookup. Null
        // instructions are skipped.
        for (String jumpTag : udiViewData.keySet()) {
            SortedMap<Integer, AdcJumpInstruction> copyFrom = udiViewData.get(jumpTag);
            SortedMap<Integer, String> copyTo = dataViewUDIData.get(jumpTag);
            if (copyTo == null) {
                copyTo = new TreeMap<Integer, String>();
                dataViewUDIData.put(jumpTag, copyTo);
            }

            for (Integer x : copyFrom.keySet()) {
                AdcJumpInstruction instr = copyFrom.get(x);
                if (instr != null) {
                    copyTo.put(x, instr.getName());
                }
            }
        }

        return dataViewData;
    }
}
