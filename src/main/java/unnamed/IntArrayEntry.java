/*
 * An abstract entry whose value is an int array; subclasses supply the unit size.
 */
package unnamed;

import java.util.Vector;

// An IntArrayEntry is a data item holding an array of ints

public abstract class IntArrayEntry extends DataEntry
{
	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	public IntArrayEntry(String name, ConstantOperand valueTracker)
	{
		super(name, valueTracker);
	}

	/**
	 * @return the bytes of every int of the array, most significant first
	 */
	@Override
	public Vector<Byte> toBytes()
	{
		Vector<Byte> data = new Vector<Byte>();

		// Every int becomes four bytes, high byte first, in array order, so {1, 2} gives 00 00 00
		// 01 00 00 00 02.
		int[] intArrayVal =(int[])getValue();

		// The int is stored ordered by significance
		for (int index = 0; index < intArrayVal.length; index++)
			for (int offset = 0; offset < 4; offset++)
				// downcast sets the byte value
				data.add((byte)(intArrayVal[index] >> (3 - offset) * 8));

		return data;
	}

}
