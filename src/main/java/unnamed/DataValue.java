package unnamed;

/**
 * Describes a named value with a data size and an optional tag data type, and maps that type to
 * the base address of a memory region. The default type 0 maps to base 0.
 */
public interface DataValue extends DataRegionType
{
	public String getName();

	public int getDataSize();
	
	/**
	 * Returns the tag data type of this value, or 0 if it is not a tag.
	 * 
	 * @return data type value
	 */
	default public int getDataType()
	{
		return 0;
	}
	
	default public long getRegionBase()
	{
		int dtype = getDataType();
		return regionBaseFor(dtype);
	}
	
	// Maps a data type to the base address of its region
	static public long regionBaseFor(int dtype)
	{
		// Types are tested in order and the first match wins; non-positive or unmatched types give
		// base 0.
		return dtype <= 0
				? 0x0000_0000L : (
			TagUtil.isInt32Type(dtype)
				? 0x7000_0000L : (
			TagUtil.isFloat32Type(dtype)
				? 0x8000_0000L : (
			TagUtil.isBcd32Type(dtype)
				? 0x1000_0000L : (
			TagUtil.isInt16Type(dtype)
				? 0x2000_0000L : (
			TagUtil.isUint16Type(dtype)
				? 0x3000_0000L : (
			TagUtil.isBcd16Type(dtype)
				? 0x5000_0000L : (
			TagUtil.isByteType(dtype)
				? 0x6000_0000L : (
			TagUtil.isStringType(dtype)
				? 0xA000_0000L
				: 0x0000_0000L
			))))))));
	}
}
