/*
 * A sized data array entry whose address is the inherited one with bit 31 set, the same mask
 * FloatEntry applies.
 */
package unnamed;

public class FlaggedPlainEntry extends SizedDataArray
{
	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	public FlaggedPlainEntry(String name, ConstantOperand valueTracker)
	{
		super(name, valueTracker);
	}

	@Override
	public long getAddress()
	{
		return super.getAddress() | 0x80000000L;
	}
}
