/*
 * A table of FloatEntry items named with the prefix plus "F". In simulation mode every new entry
 * starts at 0.0f. Otherwise the default is null, which leaves new entries without a value and
 * makes packedBytes return nothing.
 */
package unnamed;

public class FloatGroupSized extends DataGroup
{
	public FloatGroupSized(PlcProgramCompiler pc, String prefix, boolean simulation)
	{
		this(pc, prefix, simulation? Float.valueOf(0.0f) : null);
	}

	public FloatGroupSized(PlcProgramCompiler pc, String prefix, Object defaultValue)
	{
		super(pc, prefix + "F", defaultValue);
	}

	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	@Override
	public DataEntry createItem(String name, ConstantOperand valueTracker)
	{
		return new FloatEntry(name, valueTracker);
	}
}
