/*
 * Extends DataValue with decoding hooks whose defaults describe one element with no decoding, no
 * prefix, no dimensions and no random access. Implementations override only what they support;
 * NumberedTag, for example, supplies its own getPrefix.
 */
package unnamed;

import java.util.Map;

public interface DecodableDataType extends DataValue
{
	public static long regionBaseFor(int dtype)
	{
		// Static interface methods are not inherited, so this makes DataValue's mapping callable
		// under this interface's name too.
		return DataValue.regionBaseFor(dtype);
	}

	/**
	 * Decodes values from the given buffer.
	 * If not overridden, the default implementation returns null.
	 */
	default public Object[] decode(byte[] srcBuf, int srcOff, int uCode, boolean inFlash)
	{
		return null;
	}
	
	/**
	 * @return Number of addressable elements of this DecodableDataType, 1 by default
	 */
	default public int getElementCount()
	{
		return 1;
	}

	/**
	 * @return The prefix used for this decoder entry
	 */
	default public String getPrefix()
	{
		return null;
	}
	
	/**
	 * @return The base subscript index for this decoder entry
	 */
	default public int getAddrIndex()
	{
		return 0;
	}
	
	default public Map.Entry<? extends DecodableDataType, Integer> getBaseReference()
	{
		// By default a value refers to itself at offset 0, as an unmodifiable pair.
		return Map.entry(this, 0);
	}
	
	default public boolean isRandomAccessible()
	{
		return false;
	}
	
	default public int[] getDimensions()
	{
		return new int[] {};
	}
	
	/**
	 * The default ignores the value and indices.
	 */
	default public void setMonitorValue(Object value, int... indices)
	{}
}
