/*
 * An array tag table named with the prefix plus "I" whose entries are IntPlainEntry objects. The
 * simulation flag is passed to ArrayTagBase unchanged, and the "I" suffix is the same one IntGroup
 * uses.
 */
package unnamed;

public class IntPlainGroup extends ArrayTagBase
{
	/**
	 * @param pc         the context in which this data layout in built.
	 * @param prefix     the prefix of all entry names in this data area
	 * @param simulation whether entries get a default value
	 */
	public IntPlainGroup(PlcProgramCompiler pc, String prefix, boolean simulation)
	{
		super(pc, prefix + "I", simulation);
	}

	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	@Override
	public DataEntry createItem(String name, ConstantOperand valueTracker)
	{
		return new IntPlainEntry(name, valueTracker);
	}
}
