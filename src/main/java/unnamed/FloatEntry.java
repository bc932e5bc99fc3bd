/*
 * A four-byte float data entry that serialises its value's bit pattern most significant byte first
 * and reports its address with bit 31 set.
 */
package unnamed;

import java.util.Vector;

/**
 * A FloatEntry is a 4 byte float data item
 */
public class FloatEntry extends DataEntry
{
	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	public FloatEntry(String name, ConstantOperand valueTracker)
	{
		super(name, valueTracker);
	}

	@Override
	public long getAddress()
	{
		return super.getAddress() | 0x80000000L;
	}

	@Override
	public int getUnitSize()
	{
		return 4;
	}

	/**
	 * get the hex data for this tag
	 *
	 * @return a vector holding the bytes of the float's bit pattern
	 */
	@Override
	public Vector<Byte> toBytes()
	{
		Vector<Byte> data = new Vector<Byte>();

		float value = ((Float)getValue()).floatValue();

		// For 1.0f the bit pattern is 0x3F800000, giving bytes 3F 80 00 00; the value must be a
		// Float or the cast fails.
		int intVal = Float.floatToIntBits(value);

		// The int is stored ordered by significance
		for (int index = 0; index < 4; index++)
			// downcast sets the byte value
			data.add((byte)(intVal >> (3 - index) * 8));

		return data;
	}
}
