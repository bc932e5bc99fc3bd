/*
 * Records a tag's system id and numeric value together with its address and size. layout places
 * the tag at a start offset, rounded up to a four-byte boundary unless the tag is boolean or
 * string. Equality and ordering use only the tag value.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

public class TagSlot implements Comparable
{
	private boolean needsAlign;
	private String sysId;
	private long tagValue;
	private long address;
	private int size;
	private int alignedStart;
	
	public TagSlot(AdcTag tag, long address, int size)
	{
		needsAlign = !(TagUtil.isBooleanTag(tag) || TagUtil.isStringTag(tag));
		AdcTagSystemId sysTagId = tag.getTagSystemId();
		sysId = sysTagId.getSysId();
		tagValue = sysTagId.getLongValue();
		this.address = address;
		this.size = size;
	}
	
	public long getTagValue()
	{
		return tagValue;
	}
	
	public int layout(int start)
	{
		// For example, start 5 and size 2 on an aligned tag give rem 1. The start moves to 8,
		// alignedStart becomes 8 and 10 is returned as the next free offset.
		if (needsAlign)
		{
			int rem = start % 4;
			if (rem > 0)
				start += 4 - rem;
		}
		alignedStart = start;
		return start + size;
	}

	public boolean equals(Object obj) {
		if (obj instanceof TagSlot)
			return (tagValue == ((TagSlot)obj).tagValue);
		else
			return false;
	}

	public int hashCode() {
		return Long.hashCode(tagValue);
	}

	public int compareWith(TagSlot another) {
		// Uses the sign of the long difference instead of casting it to int, because the
		// difference can exceed the int range.
		long diff = tagValue - another.tagValue;
		return diff == 0 ? 0 : (diff > 0 ? 1 : -1);
	}
	
	public int compareTo(Object another) {
        return compareWith((TagSlot) another);
    }
}
