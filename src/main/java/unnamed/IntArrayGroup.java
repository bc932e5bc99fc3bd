package unnamed;

/**
 * A table of LongIntArrayEntry items named with the prefix plus "SD". In simulation each new entry
 * gets {0, 0}, and its eight serialised bytes match the entry's unit size.
 */
public class IntArrayGroup extends DataGroup
{
	public IntArrayGroup(PlcProgramCompiler pc, String prefix, boolean simulation)
	{
		// One array object is created here and DataGroup hands that same object to every entry.
		this(pc, prefix, simulation? new int[]{0, 0} : null);
	}

	public IntArrayGroup(PlcProgramCompiler pc, String prefix, int[] initialValue)
	{
		super(pc, prefix + "SD", initialValue);
	}

	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	@Override
	public DataEntry createItem(String name, ConstantOperand valueTracker)
	{
		return new LongIntArrayEntry(name, valueTracker);
	}

	/**
	 * Int array entries are never merged
	 */
	@Override
	public void removeDuplicates()
	{
	}
}
