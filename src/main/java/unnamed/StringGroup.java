/*
 * A table of StringEntry items named with the prefix plus "S". It reports NULL_STR_SIZE whenever
 * an entry is requested with a negative size, but still creates or returns the entry.
 */
package unnamed;

public class StringGroup extends DataGroup
{
	public StringGroup(PlcProgramCompiler pc, String prefix, boolean simulation)
	{
		this(pc, prefix, simulation? new String() : null);
	}

	public StringGroup(PlcProgramCompiler pc, String prefix, String initialValue)
	{
		super(pc, prefix + "S", initialValue);
	}

	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	@Override
	public DataEntry createItem(String name, ConstantOperand valueTracker)
	{
		return new StringEntry(name, valueTracker);
	}

	@Override
	public DataEntry getOrCreate(int size, int count, ConstantOperand mtx, String key)
	{
		// The two-argument getOrCreate passes -1, so every request made through it reports this
		// error.
		if (size < 0)
			getContext().addErrorCode(CompilerException.ErrorCode.NULL_STR_SIZE, mtx.toString());
		return super.getOrCreate(size, count, mtx, key);
	}
}
