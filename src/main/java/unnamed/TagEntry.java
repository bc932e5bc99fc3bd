/*
 * Pairs a tag with its numeric value, address and element size, and with optional row and column
 * counts for array tags, where -1 means unset. Sorting and equality use the tag's system id
 * string, not the numeric value.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

public class TagEntry implements Comparable
{
	private AdcTag tag;
	private long tagValue = 0;
	private long address;
	private int size;
	private int numRows = -1;
	private int numCols = -1;
	
	public TagEntry(AdcTag tag, long tagValue, long address, int size, int numRows, int numCols)
	{
		this(tag, tagValue, address, size);
		this.numRows = numRows;
		this.numCols = numCols;
	}

	public TagEntry(AdcTag tag, long tagValue, long address, int size)
	{
		this.tag = tag;
		this.tagValue = tagValue;
		this.address = address;
		this.size = size;
	}
	
	public AdcTag getTag()
	{
		return tag;
	}
	
	public String getSysId()
	{
		return tag.getSystemId();
	}

	public long getTagValue()
	{
		return tagValue;
	}
	
	public int getAddress()
	{
		// The cast keeps only the low 32 bits of the stored long address.
		return (int)address;
	}
	
	public int getSize()
	{
		return size;
	}
	
	public int getTotalSize()
	{
		// Only numCols is checked: size 4 with 3 rows and 5 columns gives 60, and when numCols is
		// -1 the result is just size.
		return numCols > 0 ? size * numRows * numCols : size;
	}
	
	public int getNumRows()
	{
		return numRows;
	}
	
	public int getNumCols()
	{
		return numCols;
	}
	
	public int compareTo(Object another)
	{
		return tag.getSystemId().compareTo(((TagEntry)another).tag.getSystemId());
	}
	
	public boolean equals(Object another)
	{
		if (another instanceof TagEntry)
			return tag.getSystemId().equals(((TagEntry)another).tag.getSystemId());
		return false;
	}
	
	public int hashCode()
	{
		return tag.getSystemId().hashCode();
	}
}
