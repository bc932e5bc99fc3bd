/*
 * A string data entry whose unit size is either fixed by configure or follows the length of the
 * last value set. toBytes converts the value with AdcString at that size, and its address carries
 * a 0xa0000000 mask.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcString;

import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * A StringEntry is a string data item whose size is either configured
 * or taken from the length of its value
 */
public class StringEntry extends DataEntry
{
	private boolean sizeFixed;
	private int unitSize;

	public StringEntry(String name, ConstantOperand mtx)
	{
		super(name, mtx);
	}

	@Override
	public long getAddress()
	{
		return super.getAddress() | 0xa0000000L;
	}


	/**
	 * Fix the size of this string
	 */
	@Override
	public void configure(int unitSize, int count)
	{
		this.unitSize = unitSize;
		// Once the size is fixed, later setValue calls leave it alone; DataGroup.getOrCreate
		// configures before setting the default value, so a configured size survives that default.
		sizeFixed = true;
	}

	@Override
	public int getUnitSize()
	{
		return unitSize;
	}

	/**
	 * @return a vector holding the bytes of the string's text
	 */
	@Override
	public Vector<Byte> toBytes()
	{
		byte[] array =AdcString.toBytes((String)getValue(), unitSize);

		// turn the byte array into a vector and return
		return IntStream.range(0, array.length).mapToObj(j -> array[j]).collect(Collectors.toCollection(Vector<Byte>::new) );
	}

	/**
	 * If the size of this item is not explicit, then
	 * use the length of the current String
	 */
	@Override
	public void setValue(Object data)
	{
		super.setValue(data);

		if (!sizeFixed)
			unitSize = ((String)data).length();
	}

}
