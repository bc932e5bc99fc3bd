/*
 * Tracks runtime-edit memory for one tag data type. It keeps a base size in bytes
 * (bytesBaseUnits), a count of extended units of unitSize bytes each, and a freeUnits counter that
 * allocation lowers and release raises. The maximum size is the base plus extended units times
 * unit size. The default extended count is read from the core/conf/AdcTagMemory resource, keyed by
 * data type name. updateBytesBaseUnits sets the base to the bytes the project's tags already use,
 * as measured by the inner UsageInfo, which also tests that use against the extended allowance.
 */
package com.renlalio.common.model.project;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.data.UserAccountList;

import java.util.Arrays;
import java.util.SortedSet;
import java.util.Vector;

import unnamed.BitFields;
import unnamed.NumberedTag;
import unnamed.ResourceLookup;
import unnamed.TagUtil;

public class AdcRuntimeEditMemData extends UserAccountList.RuntimeMemSize implements Copyable {
	private int extendedUnits;
	private int freeUnits;
	private int unitSize;
	private int bytesBaseUnits;
	
	public AdcRuntimeEditMemData() {
	}

	public AdcRuntimeEditMemData(int xDataType, int xUnitSize) {
		super();
		setDataType(xDataType);
		unitSize = xUnitSize;
		// The data type must be set first, because the default unit count is looked up by that
		// type's name. Free units then start equal to the full extended allowance.
		extendedUnits = getDefaultExtendedUnits();
		freeUnits = extendedUnits;
		bytesBaseUnits = 0;
	}

	public int getExtendedUnits() {
		return extendedUnits;
	}
	
	public int getFreeUnits() {
		return freeUnits;
	}
	
	public int getUnitSize() {
		return unitSize;
	}
	
	public int getBytesBaseUnits() {
		return bytesBaseUnits;
	}
	
	public void setExtendedUnits(int xExtendedUnits) {
		extendedUnits = xExtendedUnits;
	}
	
	public void setFreeUnits(int xFreeUnits) {
		freeUnits = xFreeUnits;
	}
	
	public void setUnitSize(int xUnitSize) {
		unitSize = xUnitSize;
	}
	
	public void setBytesBaseUnits(int xBytesBaseUnits) {
		bytesBaseUnits = xBytesBaseUnits;
	}
	
	public void resetFreeUnits() {
		freeUnits = extendedUnits;
	}
	
	public int decrFreeUnits(int xAllocUnits) {
		// No lower bound is enforced, so taking more than remain goes negative. For example, 5
		// free minus 8 gives -3.
		freeUnits -= xAllocUnits;
		return freeUnits;
	}
	
	public int incrFreeUnits(int xDeallocUnits) {
		freeUnits += xDeallocUnits;
		return freeUnits;
	}
	
	public UsageInfo getUsageInfo(AdcProject xProject) {
		return new UsageInfo(xProject);
	}
	
	public void updateBytesBaseUnits(AdcProject xProject) {
		UsageInfo usageInfo = getUsageInfo(xProject);
		// This also discards any extended count set earlier and returns it to the configured
		// default.
		bytesBaseUnits = usageInfo.getUsedBytes();
		extendedUnits = getDefaultExtendedUnits(); 
	}
	
	public int getMaxBytes() {
		// Example: 40 base bytes plus 10 extended units of 4 bytes gives 40 + 10 * 4 = 80.
		return bytesBaseUnits + extendedUnits * unitSize;
	}
	
	public final int getDefaultExtendedUnits() {
		int units = 0;
		// The enum constant's name is the key into the resource, so renaming a TagDataType
		// constant changes which entry is read.
		String dataTypeName = AdcTagDefine.TagDataType.getEnum(getDataType()).name();
		if (dataTypeName != null) {
			units = ResourceLookup.getInt("core/conf/AdcTagMemory", dataTypeName);
		}
		return units;
	}
	
	/**
	 * The inherited base and runtime sizes map onto bytesBaseUnits and extendedUnits. The runtime
	 * size is therefore a count of units, not bytes, which is how AdcRuntimeEditMemMap copies
	 * values in.
	 */
	@Override
	public int getBaseMemSize() {
		return bytesBaseUnits;
	}

	@Override
	public int getRtMemSize() {
		return extendedUnits;
	}

	@Override
	public void setBaseMemSize(int memSize) {
		bytesBaseUnits = memSize;
	}

	@Override
	public void setRtMemSize(int memSize) {
		extendedUnits = memSize;
	}

	@Override
	public AdcRuntimeEditMemData clone() {
		return (AdcRuntimeEditMemData)super.clone();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("dataType=");
		sb.append(AdcTagDefine.TagDataType.getEnum(getDataType()).name());
		sb.append(", extendedUnits=");
		sb.append(getExtendedUnits());
		sb.append(", freeUnits=");
		sb.append(getFreeUnits());
		sb.append(", unitSize=");
		sb.append(getUnitSize());
		sb.append(", bytesBaseUnits=");
		sb.append(getBytesBaseUnits());
		return sb.toString();
	}
	
	/**
	 * Memory usage of this data type in a project.
	 */
	class UsageInfo {
		private int usedBytes;

		private UsageInfo(AdcProject xProject) {
			int typeNbr = getDataType();
			AdcTagDefine.TagDataType tagType = AdcTagDefine.TagDataType.getEnum(typeNbr);
			// Categorized types measure their use from the project's tags of that type. Other
			// types measure it from persisted symbols keyed by the type name.
			if (tagType.isCategorized()) {
				Vector<AdcTag> tagVector = (Vector) TagUtil.filterTagsByType(xProject.getTags(), typeNbr);
				if (!tagVector.isEmpty()) {
					AdcTag[] tagArray = tagVector.toArray(new AdcTag[0]);
					// After sorting by system id, the last tag has the highest id, and the middle
					// bit field of that id is used as the number of units. For example, a value of
					// 12 with a 4-byte unit gives 48 used bytes.
					Arrays.sort(tagArray, new TagUtil.SystemIdComparator());
					long sysId = tagArray[tagArray.length - 1].getTagSystemId().getLongValue();
					int lastId = BitFields.extractMiddle(sysId);
					if (TagUtil.isArrayDataType(typeNbr) || TagUtil.isStringType(typeNbr)) {
						// Array and string types instead sum each tag's own data size.
						for (AdcTag tag : tagArray) {
							usedBytes += tag.getDataSize();
						}
					} else {
						usedBytes = lastId * unitSize; 
					}
				}
			} else {
				String typeName = tagType.name();
				SortedSet<NumberedTag> sortedTags = xProject.getPersistSymbols().subSet(
				    new NumberedTag(typeName, 0), new NumberedTag(typeName + "\uFFFF", 0));
				if (!sortedTags.isEmpty()) {
					NumberedTag lastTag = sortedTags.stream().sorted((nt1, nt2) -> {
						// Sorting by number and keeping the last element picks the
						// highest-numbered symbol. Its number plus its data size is the used byte
						// count; for example, number 120 with size 4 gives 124.
						return nt1.getNumber() - nt2.getNumber(); }).reduce(null, (acc, el) -> el);
					usedBytes = lastTag.getNumber() + lastTag.getDataSize();
				}
			}
		}

		int getUsedBytes() {
			return usedBytes;
		}
		
		boolean overflows() {
			// Only bytes beyond the base count against the extended allowance. For example, with
			// base 40, 10 units of 4 bytes and 90 bytes used, 50 > 40 is an overflow.
			return usedBytes - bytesBaseUnits > extendedUnits * unitSize; 
		}
		
		String getDataTypeName() {
			return AdcAbstractTag.getDisplayDataType(getDataType());
		}
		
		int getReservedUnits() {
			return extendedUnits;
		}
		
		int getUsedUnits() {
			// Integer division drops a partial unit, so 50 bytes over the base at 4 bytes per unit
			// reports 12.
			return (usedBytes - bytesBaseUnits) / unitSize;
		}
		
		String getUnitLabel() {
			String label;
			int typeNbr = getDataType();
			if (typeNbr == AdcTagDefine.TagDataType.SCAN.getTypeNumber().intValue()) {
				label = "bytes";
			} else if (TagUtil.isStringType(typeNbr)) {
				label = "characters";
			} else if (TagUtil.isArrayDataType(typeNbr)) {
				label = "elements";
			} else {
				label = "tags";
			}
			return label;
		}
	}
}
