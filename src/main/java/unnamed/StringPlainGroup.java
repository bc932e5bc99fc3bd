package unnamed;

/**
 * An array tag table named with the prefix plus "S" that creates StringPlainEntry items. The
 * simulation flag goes to ArrayTagBase unchanged, and StringGroup uses the same "S" suffix.
 */
public class StringPlainGroup extends ArrayTagBase
{
	/**
	 * @param pc         the context in which this data layout in built.
	 * @param prefix     the prefix of all entry names in this data area
	 * @param simulation whether entries get a default value
	 */
	public StringPlainGroup(PlcProgramCompiler pc, String prefix, boolean simulation)
	{
		super(pc, prefix + "S", simulation);
	}

	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	@Override
	public DataEntry createItem(String name, ConstantOperand valueTracker)
	{
		return new StringPlainEntry(name, valueTracker);
	}
}
