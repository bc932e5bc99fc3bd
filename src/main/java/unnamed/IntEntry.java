/*
 * A four-byte integer data entry that writes its value most significant byte first and reports its
 * address with 0x70000000 ORed in.
 */
package unnamed;

import java.util.Vector;

/**
 * An IntEntry is a 4 byte integer data item
 */
public class IntEntry extends DataEntry
{
	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	public IntEntry(String name, ConstantOperand valueTracker)
	{
		super(name, valueTracker);
	}

	@Override
	public long getAddress()
	{
		return super.getAddress() | 0x70000000L;
	}

	@Override
	public int getUnitSize()
	{
		return 4;
	}

	/**
	 * get the hex data for this tag
	 *
	 * @return a vector holding the bytes, most significant first
	 */
	@Override
	public Vector<Byte> toBytes()
	{
		Vector<Byte> data = new Vector<Byte>();

		// For 0x01020304 the bytes are 01 02 03 04; for -1 the arithmetic shift yields four 0xFF
		// bytes.
		int intVal = ((Integer)getValue()).intValue();

		// The int is stored ordered by significance
		for (int index = 0; index < 4; index++)
			// downcast sets the byte value
			data.add((byte)(intVal >> (3 - index) * 8));

		return data;
	}
}
