/*
 * Something that occupies a region of controller memory: a named value of a data size, placed in
 * the region whose base address its data type selects.
 */
package unnamed;

public interface DataRegionType
{
	public String getName();

	public int getDataSize();

	public static long regionBaseFor(int dtype)
	{
		return DataValue.regionBaseFor(dtype);
	}
}
