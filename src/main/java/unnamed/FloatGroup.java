/*
 * An array tag table whose names are the prefix plus "F". Its entries are FlaggedPlainEntry
 * objects, so each one reports its address with bit 31 set.
 */
package unnamed;

public class FloatGroup extends ArrayTagBase
{
	public FloatGroup(PlcProgramCompiler pc, String prefix, boolean simulation)
	{
		super(pc, prefix + "F", simulation);
	}

	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	@Override
	public DataEntry createItem(String name, ConstantOperand valueTracker)
	{
		return new FlaggedPlainEntry(name, valueTracker);
	}
}
