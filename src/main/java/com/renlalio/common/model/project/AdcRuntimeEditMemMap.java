/*
 * Keeps one AdcRuntimeEditMemData per known data type in a TreeMap keyed by type number. The
 * inherited Vector holds the same objects sorted by data type, so the list seen through Vector
 * methods matches the map. initDefaults builds entries for a fixed set of type codes, with unit
 * size 1 for one group and 4 for the other. Incoming RuntimeMemSize items never add types; they
 * only copy their base and runtime sizes into the existing entry of the same type. Vector
 * insertion methods go through that update, and removal methods do nothing, so the set of types
 * stays fixed once built.
 */
package com.renlalio.common.model.project;

import com.renlalio.data.UserAccountList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class AdcRuntimeEditMemMap extends Vector<UserAccountList.RuntimeMemSize> {
	/**
	 * These data type codes are given one-byte units by initDefaults.
	 */
	private static final int[] smallTypeCodes = new int[] {14, 15, 16, 113, 115, 116, 120};
	/**
	 * These data type codes are given four-byte units. Their order here does not matter, because
	 * entries are keyed and kept sorted by type.
	 */
	private static final int[] wideTypeCodes = new int[] {43, 45, 46, 63, 65, 66, 23, 25, 26, 33, 35, 36, 173, 175, 176, 93, 95, 96, 103, 105, 106};
	/**
	 * This map is the lookup by type. The vector holds the same instances in ascending type order.
	 */
	private TreeMap<Integer, AdcRuntimeEditMemData> memMapByType = new TreeMap<Integer, AdcRuntimeEditMemData>();

	public AdcRuntimeEditMemMap(boolean initialize) {
		super();
		// With false, the map and vector start empty. Because putEntry only updates existing
		// types, later additions have no effect until setMemMap fills the map.
		if (initialize)
			initDefaults();
	}

	public AdcRuntimeEditMemMap(Vector<UserAccountList.RuntimeMemSize> vec) {
		super();
		initDefaults();
		// Items whose type is not among the defaults are dropped. The rest overwrite the default
		// sizes of their type.
		vec.stream().forEach(item -> putEntry(item));
	}
	
	public AdcRuntimeEditMemData[] getMemMap() {
		return memMapByType.values().toArray(new AdcRuntimeEditMemData[0]);
	}
	
	public void setMemMap(AdcRuntimeEditMemData[] memMap) {
		for (AdcRuntimeEditMemData memData : memMap) {
			// Unlike putEntry alone, this stores the given object itself, replacing any entry for
			// that type. putEntry then puts that same object into the vector in its sorted place.
			memMapByType.put(memData.getDataType(), memData);
			putEntry(memData);
		}
	}
	
	public void resetAllUnits() {
		for (AdcRuntimeEditMemData memData : memMapByType.values()) {
			memData.resetFreeUnits();
		}
	}
	
	public int allocUnits(int typeNbr, int units) {
		AdcRuntimeEditMemData memData = memMapByType.get(typeNbr);
		// The type must already have an entry; an unknown type makes the lookup null and throws
		// NullPointerException. Free units can go negative.
		return memData.decrFreeUnits(units);
	}
	
	public int deallocUnits(int typeNbr, int units) {
		return memMapByType.get(typeNbr).incrFreeUnits(units);
	}
	
	public boolean overflows(AdcProject xProject, String[] resultInfo) {
		boolean overflows = false;
		// Types are checked in ascending order, and the loop stops at the first one that
		// overflows, so resultInfo describes only that type. resultInfo needs at least three slots
		// and is left untouched when nothing overflows.
		for (AdcRuntimeEditMemData memData : memMapByType.values()) {
			if (memData != null) {
				AdcRuntimeEditMemData.UsageInfo usageInfo = memData.getUsageInfo(xProject);
				if (usageInfo.overflows()) {
					resultInfo[0] = usageInfo.getDataTypeName();
					resultInfo[1] = String.valueOf(usageInfo.getUsedUnits());
					resultInfo[2] = String.valueOf(usageInfo.getReservedUnits()) + " " + usageInfo.getUnitLabel();
					overflows = true;
					break;
				}
			}
		}
		return overflows;
	}
	
	public int computeMaxTagMemSize(int typeNbr, boolean isNoUpdate, AdcProject xProject) {
		// A result of -1 means the type has no entry.
		int maxMemSize = -1; 
		AdcRuntimeEditMemData memData = memMapByType.get(typeNbr);
		if (memData != null) {
			if (!isNoUpdate) {
				// Unless isNoUpdate is set, the base is recomputed from the project and the
				// extended count is reset to its default before the maximum is read.
				memData.updateBytesBaseUnits(xProject);
			}
			maxMemSize = memData.getMaxBytes(); 
		}
		return maxMemSize;
	}

	/* ---------------- Data access methods ---------------- */
	
	public Vector<AdcRuntimeEditMemData> getRuntimeEditMemList() {
		return new Vector<AdcRuntimeEditMemData>(memMapByType.values());
	}
	
	public int getMapIndex(int dataType) {
		ArrayList<Integer> typeNumbers = new ArrayList<Integer>(memMapByType.keySet());
		// Returns the position in ascending type order, which is also the vector index, or -1 for
		// an unknown type.
		return typeNumbers.indexOf(dataType);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(", runtimeEditMemMap=");
		sb.append(getRuntimeEditMemList());
		return sb.toString();
	}	
	public void printTagMemSizes() {	
		for (AdcRuntimeEditMemData memData : memMapByType.values()) {
			System.out.println(memData.toString());
		}
	}

	
//	************************************************************************
//	** Vector operations mapped onto the type-keyed map
//	************************************************************************

	@Override
	public synchronized void setSize(int newSize) {
		// Not supported.
	}

	/**
	 * Here and in the overrides below, the index argument is ignored; the position is always
	 * decided by data type.
	 */
	@Override
	public synchronized void setElementAt(UserAccountList.RuntimeMemSize item, int index) {
		putEntry(item);
	}

	@Override
	public synchronized void removeElementAt(int index) {
		// Not supported.
	}

	@Override
	public synchronized void insertElementAt(UserAccountList.RuntimeMemSize item, int index) {
		putEntry(item);
	}

	@Override
	public synchronized void addElement(UserAccountList.RuntimeMemSize item) {
		putEntry(item);
	}

	@Override
	public synchronized void removeAllElements() {
		// Not supported.
	}

	@Override
	public AdcRuntimeEditMemMap clone() {
		// super.clone copies the vector's element references. A fresh TreeMap is then filled with
		// the same entry objects, so the clone shares its AdcRuntimeEditMemData instances with
		// this map.
		AdcRuntimeEditMemMap clone = (AdcRuntimeEditMemMap)super.clone();
		clone.memMapByType = new TreeMap<Integer, AdcRuntimeEditMemData>();
		for (Map.Entry<Integer, AdcRuntimeEditMemData> entry : memMapByType.entrySet()) {
			clone.memMapByType.put(entry.getKey(), entry.getValue());
			clone.putEntry(entry.getValue());
		}
		return clone;
	}

	@Override
	public synchronized UserAccountList.RuntimeMemSize set(int index, UserAccountList.RuntimeMemSize item) {
		// Returns the element that held that type in the vector, or null when the type has no
		// entry.
		return putEntry(item);
	}

	@Override
	public synchronized boolean add(UserAccountList.RuntimeMemSize item) {
		putEntry(item);
		// Returns true even when the item's type is unknown and nothing changed.
		return true;
	}

	@Override
	public synchronized UserAccountList.RuntimeMemSize remove(int index) {
		// Not supported.
		return null;
	}

	@Override
	public synchronized boolean addAll(Collection<? extends UserAccountList.RuntimeMemSize> items) {
		for (UserAccountList.RuntimeMemSize item : items) {
			putEntry(item);
		}
		return true;
	}

	@Override
	public synchronized boolean addAll(int index, Collection<? extends UserAccountList.RuntimeMemSize> items) {
		return addAll(items);
	}

	@Override
	protected synchronized void removeRange(int fromIndex, int toIndex) {
		// Not supported.
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		clear();
		for (AdcRuntimeEditMemData memData : memMapByType.values()) {
			putEntry(memData);
		}
	}
	
	/**
	 * Both views are cleared first, so any earlier sizes are lost. Each new entry starts with base
	 * 0 and its configured default extended units.
	 */
	private void initDefaults() {
		memMapByType.clear();
		clear();
		int[][] typeCodes = new int[][] { smallTypeCodes, wideTypeCodes };
		int[] typeUnits = new int[] { 1, 4 };
		for (int i = 0, itemCount = typeCodes.length; i < itemCount; ++i) {
			int unitSize = typeUnits[i];
			for (int typeCode : typeCodes[i]) {
				AdcRuntimeEditMemData defaultItem = new AdcRuntimeEditMemData(typeCode, unitSize);
				memMapByType.put(typeCode, defaultItem);
				putEntry(defaultItem);
			}
		}
	}
	
	/**
	 * Updates the entry for the item's data type and keeps it in this vector sorted by data type.
	 */
	private UserAccountList.RuntimeMemSize putEntry(UserAccountList.RuntimeMemSize item) {
		// Only types already in the map are updated. An unknown type is ignored, and null is
		// returned.
		AdcRuntimeEditMemData memData = memMapByType.get(item.getDataType());
		if (memData != null) {
			// The values are copied rather than the item stored, so the map keeps its own object
			// and the item can be any RuntimeMemSize.
			memData.setBytesBaseUnits(item.getBaseMemSize());
			memData.setExtendedUnits(item.getRtMemSize());
			Comparator<UserAccountList.RuntimeMemSize> dataTypeComparator = new Comparator<UserAccountList.RuntimeMemSize>() {
				private int compareByDataType(UserAccountList.RuntimeMemSize memSize1, UserAccountList.RuntimeMemSize memSize2) {
					return memSize1.getDataType() - memSize2.getDataType();
				}

				@Override
				public int compare(UserAccountList.RuntimeMemSize o1, UserAccountList.RuntimeMemSize o2) {
					return compareByDataType(o1, o2);
				}
			};

			// The binary search depends on the vector staying sorted by data type. A hit replaces
			// the element at that index. A miss returns -(insertion point) - 1; for example, -3
			// means insert at index 2.
			int index = Collections.binarySearch(this, memData, dataTypeComparator);
			if (index >= 0) {
				return super.set(index, memData);
			} else {
				super.insertElementAt(memData, -index - 1);
			}
		}
		return null;
	}
}
